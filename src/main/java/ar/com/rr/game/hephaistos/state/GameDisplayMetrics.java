/*
 * Stores the real surface size beside a design size and scales design-space pixel values to real
 * pixels on each axis; initialize must run before the convert methods.
 */
package ar.com.rr.game.hephaistos.state;

/**
 * Controls the conversion between the displays metrics and the expected metrics
 *
 */
public class GameDisplayMetrics {

    public static int height;
    public static int width;
    public static float scaleX;
    public static float scaleY;
    public static int expectedWidth;
    public static int expectedHeight;
    public static int orientation;

    public static void initialize(final int w, final int h, final int expW, final int expH, final int orient) {

        width = w;
        height = h;

        expectedWidth = expW;
        expectedHeight = expH;

        // A 1080-wide surface designed for 720 gives scaleX 1.5, so convertX(100) returns 150; the
        // int cast truncates toward zero.
        scaleX = ((float) width) / expectedWidth;
        scaleY = ((float) height) / expectedHeight;

        orientation = orient;
    }

    public static int convertX(final int expPixels) {
        return (int) (scaleX * expPixels);
    }

    public static int convertY(final int expPixels) {
        return (int) (scaleY * expPixels);
    }

}
