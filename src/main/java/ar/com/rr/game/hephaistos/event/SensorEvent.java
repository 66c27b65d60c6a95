/*
 * Sensor reading event that keeps a static queue shared by every instance: setPool replaces the
 * queue for all instances, and returnToPool adds this event to it, so setPool must be called
 * first.
 */
package ar.com.rr.game.hephaistos.event;

import android.hardware.Sensor;

import java.util.concurrent.ConcurrentLinkedQueue;

public class SensorEvent extends Event {
	public Sensor sensor;
    public int accuracy;
    public long timestamp;
    public float[] values;
    
    private static ConcurrentLinkedQueue<SensorEvent> pool;
    
    public void setPool(ConcurrentLinkedQueue<SensorEvent> queue) {
    	pool = queue;
    }
    
    public void returnToPool() {
    	pool.add(this);
    }
}
