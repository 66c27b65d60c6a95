/*
 * Pooled event carrying one trackball action with its x and y values and time.
 */
package ar.com.rr.game.hephaistos.event;

public class InputTrackBallEvent extends Event {
	public int action;
	public long time;
	public int x;
	public int y;
}
