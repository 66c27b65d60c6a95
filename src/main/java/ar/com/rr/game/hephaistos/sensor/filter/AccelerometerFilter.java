/*
 * Passes an accelerometer reading on only when the magnitude of one chosen axis exceeds a
 * tolerance. When the display is rotated by 90 or 270 degrees, it first swaps the X and Y values
 * in place.
 */
package ar.com.rr.game.hephaistos.sensor.filter;

import android.hardware.SensorEvent;
import android.view.Surface;

import ar.com.rr.game.hephaistos.state.GameDisplayMetrics;

public class AccelerometerFilter implements SensorFilter {
	
	public float tolerance = 1;
	
	/**
	 * 0,1,2 -> X,Y,Z
	 */
	public int index;
	
	@Override
	public boolean keepProcessing(SensorEvent event) {
		boolean keep = false;
		
		int orientation = GameDisplayMetrics.orientation;
		
		switch (orientation) {
			case Surface.ROTATION_90: 
	        case Surface.ROTATION_270: 
				// The swap writes into the event's own array, so any later reader of this event
				// sees the swapped axes.
				float s = event.values[0];
				event.values[0] = event.values[1];
				event.values[1] = s;
	        break;
		}
		
		float value = event.values[this.index];
		if (value < 0) {
			// Get absolute value
			value *= -1;
		}
		
		// Example: with tolerance 1, a reading of -1.5 becomes 1.5 and is kept, while exactly 1 is
		// dropped.
		if (value > this.tolerance) {
			keep = true;
		}
		
		return keep;
	}
}
