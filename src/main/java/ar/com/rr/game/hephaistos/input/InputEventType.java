/*
 * Integer codes for the four raw input kinds DefaultEventProcessor switches on; each must stay
 * distinct.
 */
package ar.com.rr.game.hephaistos.input;

public interface InputEventType {
    
    public static final int TOUCH_EVENT     = 0x00001;
    public static final int TRACKBALL_EVENT = 0x00002;
    public static final int KEY_DOWN_EVENT  = 0x00003;
    public static final int KEY_UP_EVENT    = 0x00004;
    
}
