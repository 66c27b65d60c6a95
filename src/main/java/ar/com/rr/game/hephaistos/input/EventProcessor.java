/*
 * Turns raw input events into engine events, and can be paused and resumed.
 */
package ar.com.rr.game.hephaistos.input;

public abstract class EventProcessor {
    
    public abstract void processEvent(InputEvent event);
    
    public abstract void pause();
    
    public abstract void resume();
    
}
