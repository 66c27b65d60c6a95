package ar.com.rr.game.hephaistos.event.listener;

import ar.com.rr.game.hephaistos.collision.Partition;
import ar.com.rr.game.hephaistos.model.GameObject;

/**
 * OnCollisionEventListener is the interface to be implemented to register
 * objects as collision checking objects.
 */
public interface OnCollisionEventListener {
	/**
	 * Gets an object and a Partition; the caller defines what the returned boolean means.
	 */
	public boolean onCollision(GameObject obj1,Partition partition);
}
