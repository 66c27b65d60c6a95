package ar.com.rr.game.hephaistos.util;

import java.util.Random;

/**
 * Math helpers shared by the game code.
 */
public class FastMath {

    private static final Random random = new Random();

    /**
     * A random int from 0 to n - 1.
     */
    public static int nextInt(int n) {
        return random.nextInt(n);
    }
}
