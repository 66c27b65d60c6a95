/*
 * Collision partition ids that group collision listener registrations in MbLevelGenerator and
 * MbTouchEventListener.
 */
package ar.com.rr.games.mb.global;

public interface GamePartitions {
	
	public static final int STONE = 0;
	public static final int FRUIT_DOWN = 1;
	public static final int MONKEY_SIDES = 2;

}
