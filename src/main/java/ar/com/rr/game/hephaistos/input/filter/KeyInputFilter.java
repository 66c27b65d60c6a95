package ar.com.rr.game.hephaistos.input.filter;

import android.view.KeyEvent;

/**
 * Gate applied to each key event before it is processed.
 */
public interface KeyInputFilter {

	/**
	 * Returns true if key event should be processed.
	 * @param keyCode The keycode of the event.
	 * @param event The event to be tested.
	 * @return true if key event should be processed.
	 */
	public boolean keepProcessing(int keyCode, KeyEvent event);
}
