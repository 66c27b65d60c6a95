/*
 * Turns raw InputEvents into engine events and adds them to EventManager, unless it is paused. For
 * each known type it gets an event object through Event.getEvent, copies the action and time plus
 * either coordinates or key data, and queues it. Key presses and releases share InputKeyEvent and
 * differ only in the down flag. Unknown types, and every event that arrives while paused, are
 * dropped rather than held for later.
 */
package ar.com.rr.game.hephaistos.input;

import ar.com.rr.game.hephaistos.event.Event;
import ar.com.rr.game.hephaistos.event.EventManager;
import ar.com.rr.game.hephaistos.event.InputKeyEvent;
import ar.com.rr.game.hephaistos.event.InputTouchEvent;
import ar.com.rr.game.hephaistos.event.InputTrackBallEvent;

public class DefaultEventProcessor extends EventProcessor {
    
    /**
     * False at the start; only pause and resume change it.
     */
    private boolean paused;
    private EventManager eventManager = EventManager.getInstance();
    
    @Override
    public void pause() {
        paused = true;
    }

    @Override
    public void resume() {
        paused = false;
    }

    @Override
    public void processEvent(InputEvent event) {
        // if paused we don't see events
        if (!paused) {
            // Compared against the InputEventType codes.
            switch (event.getType()) {
            
            case InputEventType.TOUCH_EVENT: {
                InputTouchEvent touchEvent = Event.getEvent(InputTouchEvent.class);
                
                touchEvent.action = event.getAction();
                touchEvent.time = event.getTime();
                touchEvent.x = event.getX();
                touchEvent.y = event.getY();
                
                eventManager.addEvent(touchEvent);
                break;
            }
            
            // Filled exactly like a touch event, but as an InputTrackBallEvent, so listeners can
            // tell the two sources apart.
            case InputEventType.TRACKBALL_EVENT: {
                InputTrackBallEvent trackballEvent = Event.getEvent(InputTrackBallEvent.class);
                
                trackballEvent.action = event.getAction();
                trackballEvent.time = event.getTime();
                trackballEvent.x = event.getX();
                trackballEvent.y = event.getY();
                
                eventManager.addEvent(trackballEvent);
                break;
            }
            
            case InputEventType.KEY_DOWN_EVENT:{
                InputKeyEvent downEvent = Event.getEvent(InputKeyEvent.class);
                
                downEvent.action = event.getAction();
                downEvent.time = event.getTime();
                downEvent.keyCode = event.getKeyCode();
                downEvent.keyChar = event.getKeyChar();
                // True marks a press; the KEY_UP branch builds the same event with false.
                downEvent.down = true;
                
                eventManager.addEvent(downEvent);
                break;
            }
                
            case InputEventType.KEY_UP_EVENT: {
                InputKeyEvent upEvent = Event.getEvent(InputKeyEvent.class);
                
                upEvent.action = event.getAction();
                upEvent.time = event.getTime();
                upEvent.keyCode = event.getKeyCode();
                upEvent.keyChar = event.getKeyChar();
                upEvent.down = false;
                
                eventManager.addEvent(upEvent);
                break;
            }
            
            // Any other type code produces no event.
            default:
            }
        }
    }
    
}
