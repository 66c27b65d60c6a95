package ar.com.rr.game.hephaistos.event.listener;

/**
 * LifeCycleListener is a generic interface to receive events from an Android Activity life cycle.
 */
public interface LifeCycleListener {
	public void onStart();
	public void onStop();
	public void onPause();
	public void onResume();
	/**
	 * onUpdate has no Activity counterpart, unlike the four callbacks above.
	 */
	public void onUpdate();
}
