package ar.com.rr.games.mb.model;

/**
 * Each value is passed to genericActionsUpdater.init when the matching action starts.
 */
public class MonkeyTiming {
	/** Timing for the monkey to throw a stone */
	public static final int THROW = 500;
	/** Time that the EATING state lasts */
	public static final int EAT = 880;
	/** Time that the HIT state lasts */
	public static final int HIT = 860;
}
