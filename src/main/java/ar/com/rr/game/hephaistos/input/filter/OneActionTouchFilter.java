package ar.com.rr.game.hephaistos.input.filter;

import android.view.MotionEvent;

/**
 * Passes only motion events whose raw action equals the configured one, which is ACTION_DOWN by
 * default.
 */
public class OneActionTouchFilter implements TouchInputFilter {
	
	private int action =  MotionEvent.ACTION_DOWN;

	/**
	 * Returns true if motion event action matches the one set.
	 * @see ar.com.rr.game.hephaistos.input.filter.TouchInputFilter#keepProcessing(android.view.MotionEvent)
	 */
	@Override	
	public boolean keepProcessing(MotionEvent event) {
		return event.getAction() == action;
	}
	
	public void setAction(int action) {
		this.action = action;
	}

}
