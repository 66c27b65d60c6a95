/*
 * Callback that processEvents calls for each queued trackball event.
 */
package ar.com.rr.game.hephaistos.event.listener;

import ar.com.rr.game.hephaistos.event.InputTrackBallEvent;

public interface OnInputTrackBallEventListener {
	public void onInputTrackBallEvent(InputTrackBallEvent event);
}
