/*
 * Pooled event carrying one key action, its character, code, pressed state and time.
 */
package ar.com.rr.game.hephaistos.event;

public class InputKeyEvent extends Event {
	public int action;
    public char keyChar;
    public int keyCode;
    public boolean down;
    public long time;
}
