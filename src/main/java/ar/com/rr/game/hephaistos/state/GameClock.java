/*
 * Keeps a pausable game time in milliseconds and counts whole ticks of tickMilliseconds in it, all
 * in shared static state. Each frame passes wall-clock time to updateTime, then getTicks gives the
 * ticks gained at the last update that changed the counters. resume and readFrom restart prevTime
 * at now, so paused or saved spans never count. tickMilliseconds must be non-zero before
 * updateTime.
 */
package ar.com.rr.game.hephaistos.state;

import ar.com.rr.game.hephaistos.persistence.PersistenceBuffer;
import ar.com.rr.game.hephaistos.persistence.PersistenceUtil;

/**
 * Maintains the current state of the game clock and the ticks elapsed between updates.
 */
public class GameClock {

    public static long tickMilliseconds;

    public static long gameTime;
    private static long prevTime;
    private static int gameTicks;
    private static int prevGameTicks;
    private static boolean paused;

    public static void updateTime(long now) {
        if(!paused) {
            gameTime += now - prevTime;
            prevTime = now;
            // With 20 ms ticks: gameTime 45 gives factor 2 and getTicks 2; at 50 prevGameTicks
            // moves to 2, so getTicks is 0; at 61 factor 3 gives getTicks 1.
            int factor = (int) (gameTime / tickMilliseconds);
            if (factor - prevGameTicks > 0) {
                prevGameTicks = gameTicks;
                gameTicks = factor;
            }
        }
    }

    public static void pause(){
        paused = true;
    }

    public static void resume(){
        prevTime = System.currentTimeMillis();
        paused = false;
    }

    public static void initialize() {
        gameTime = 0;
        prevTime = System.currentTimeMillis();
        prevGameTicks = 0;
        gameTicks = 0;
    }

    public static int getTicks() {
        return (paused? 0 : gameTicks - prevGameTicks);
    }

    public static void readFrom(PersistenceBuffer buffer) {
        // The read order must match the order writeTo writes in.
        gameTime = PersistenceUtil.readLongFromByteArray(buffer);
        tickMilliseconds = PersistenceUtil.readLongFromByteArray(buffer);
        gameTicks = PersistenceUtil.readIntFromByteArray(buffer);
        prevGameTicks = PersistenceUtil.readIntFromByteArray(buffer);
        prevTime = System.currentTimeMillis();
    }

    public static void writeTo(PersistenceBuffer buffer) {
        PersistenceUtil.appendToByteArray(gameTime, buffer);
        PersistenceUtil.appendToByteArray(tickMilliseconds, buffer);
        PersistenceUtil.appendToByteArray(gameTicks, buffer);
        PersistenceUtil.appendToByteArray(prevGameTicks, buffer);
    }

}
