package ar.com.rr.games.mb.model;

/**
 * The values are ordered by priority. Monkey's guards compare them with < and <=, so new states
 * must keep this ranking.
 */
public class MonkeyState {
	/** Waiting for an action to start */
	public static final int IDLE = 0;
	/** Moving through the screen */
	public static final int MOVING = 1;
	/** Throwing a stone */
	public static final int THROWING = 2;
	/** The monkey has eaten a fruit */
	public static final int EATING = 3;
	/** The monkey has got hit by a stone */
	public static final int HIT = 4;
}
