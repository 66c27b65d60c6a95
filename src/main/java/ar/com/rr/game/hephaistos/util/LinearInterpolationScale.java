package ar.com.rr.game.hephaistos.util;

/**
 * Maps a value linearly from the range [0, from] onto [0, to]: with 10 and 20, 3 gives 6.
 */
public class LinearInterpolationScale {

    private final float factor;

    public LinearInterpolationScale(float from, float to) {
        factor = to / from;
    }

    public float scaleValue(float value) {
        return value * factor;
    }
}
