/*
 * Callback that processEvents calls for each queued key event.
 */
package ar.com.rr.game.hephaistos.event.listener;

import ar.com.rr.game.hephaistos.event.InputKeyEvent;

public interface OnInputKeyEventListener {
	public void onInputKeyEvent(InputKeyEvent event);
}
