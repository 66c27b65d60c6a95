package ar.com.rr.game.hephaistos.input;

import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Reusable copy of a key, touch or trackball input. GameView fills it on the UI thread and the
 * game thread reads it; each event holds the pool it returns itself to after use.
 */
public class InputEvent {

    private ConcurrentLinkedQueue<InputEvent> pool;

    private int  type;
    private int  action;
    private long time;
    private int  x;
    private int  y;
    private int  keyCode;
    private char keyChar;

    public InputEvent(ConcurrentLinkedQueue<InputEvent> pool) {
        this.pool = pool;
    }

    public void populateFromKeyEvent(KeyEvent event) {
        action = event.getAction();
        time = event.getEventTime();
        keyCode = event.getKeyCode();
        keyChar = (char) event.getUnicodeChar();
    }

    public void populateFromTouchEvent(MotionEvent event) {
        action = event.getAction();
        time = event.getEventTime();
        x = (int) event.getX();
        y = (int) event.getY();
    }

    /**
     * Takes the batched sample at pos, which is older than the event's current values.
     */
    public void populateFromEventHistory(MotionEvent event, int pos) {
        action = event.getAction();
        time = event.getHistoricalEventTime(pos);
        x = (int) event.getHistoricalX(pos);
        y = (int) event.getHistoricalY(pos);
    }

    public void returnToPool() {
        pool.add(this);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getAction() {
        return action;
    }

    public long getTime() {
        return time;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getKeyCode() {
        return keyCode;
    }

    public char getKeyChar() {
        return keyChar;
    }
}
