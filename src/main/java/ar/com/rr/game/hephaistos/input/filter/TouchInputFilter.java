package ar.com.rr.game.hephaistos.input.filter;

import android.view.MotionEvent;

/**
 * Gate applied to each motion event before it is processed.
 */
public interface TouchInputFilter {

	/**
	 * Returns true if motion event should be processed.
	 * @param event The event to be tested.
	 * @return true if motion event should be processed.
	 */
	public boolean keepProcessing(MotionEvent event);
}
