/*
 * Hands out event objects, reusing instances from a static pool per event class, and creates new
 * ones by reflection until freeEvent has built that class's pool.
 */
package ar.com.rr.game.hephaistos.event;

import ar.com.rr.game.hephaistos.collection.Pool;

import java.util.IdentityHashMap;

public abstract class Event {
	private static final IdentityHashMap<Class<? extends Event>,Pool<? extends Event>> eventMap = new IdentityHashMap<Class<? extends Event>,Pool<? extends Event>>();
	
	/**
	 * When no pool exists the class needs an accessible no-argument constructor; reflection
	 * failures are rethrown unchecked.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Event> T getEvent(Class<T> clazz) {
		Pool<? extends Event> pool = eventMap.get(clazz);
		
		T event;
		if (pool != null) {
			event = (T) pool.get();
		} else {
			try {
				event = clazz.newInstance();
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			} catch (InstantiationException e) {
				throw new RuntimeException(e);
			}
		}
		
		return event;
	}
	
	/**
	 * Pools are keyed by class identity, so the class passed must match the one later given to
	 * getEvent for reuse.
	 */
	@SuppressWarnings("unchecked")
	protected <T extends Event> void freeEvent(T event, Class<T> clazz) {
		Pool<T> pool = (Pool<T>)(Pool)eventMap.get(clazz);
		if (pool == null) {
			pool = new Pool<T>(clazz);
			eventMap.put(clazz,pool);
		}
		pool.release(event);
	}
}
