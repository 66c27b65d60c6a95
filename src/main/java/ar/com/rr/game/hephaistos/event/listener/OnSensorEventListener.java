/*
 * Callback that processEvents calls for sensor events of the registered type.
 */
package ar.com.rr.game.hephaistos.event.listener;

import ar.com.rr.game.hephaistos.event.SensorEvent;

public interface OnSensorEventListener {
	public void onSensorEvent(SensorEvent event);
}
