/*
 * Callback that processEvents calls for each queued touch event.
 */
package ar.com.rr.game.hephaistos.event.listener;

import ar.com.rr.game.hephaistos.event.InputTouchEvent;

public interface OnInputTouchEventListener {
	public void onInputTouchEvent(InputTouchEvent event);
}
