package ar.com.rr.game.hephaistos.sensor.filter;

import android.hardware.SensorEvent;

/**
 * Implement this interface in order to be able to filter certain data on sensor events.
 * They're meant to help reducing the amount of data that is managed in a single game tick. 
 */
public interface SensorFilter {
	/**
	 * Should make a decision based on the received event.
	 * @param event the received event
	 * @return true if it should keep processing this event
	 */
	boolean keepProcessing(SensorEvent event);
}
