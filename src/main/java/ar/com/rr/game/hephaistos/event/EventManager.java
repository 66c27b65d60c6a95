/*
 * Central event hub: addEvent queues input and sensor events, and processEvents later drains them,
 * hands each one to the listeners for its type and then releases it to the Event pool. Sensor
 * listeners are grouped by sensor type, and the first listener of a type turns that sensor on
 * through the SensorEventManager. Collision objects live in Partition objects indexed by number.
 * evaluatePartitions checks them, and writeTo and readFrom save and restore them. removeAll clears
 * the listeners, the queue and the contents of each partition.
 */
package ar.com.rr.game.hephaistos.event;

import android.hardware.Sensor;

import ar.com.rr.game.hephaistos.collection.FastElementLocator;
import ar.com.rr.game.hephaistos.collection.FastSynchronizedQueue;
import ar.com.rr.game.hephaistos.collision.Partition;
import ar.com.rr.game.hephaistos.event.listener.OnInputKeyEventListener;
import ar.com.rr.game.hephaistos.event.listener.OnInputTouchEventListener;
import ar.com.rr.game.hephaistos.event.listener.OnInputTrackBallEventListener;
import ar.com.rr.game.hephaistos.event.listener.OnSensorEventListener;
import ar.com.rr.game.hephaistos.model.GameObject;
import ar.com.rr.game.hephaistos.persistence.Persistable;
import ar.com.rr.game.hephaistos.persistence.PersistenceBuffer;
import ar.com.rr.game.hephaistos.persistence.PersistenceUtil;
import ar.com.rr.game.hephaistos.sensor.SensorEventManager;

import java.util.ArrayList;

/**
 * EventManager is the singleton class that centralizes event processing
 */
public class EventManager implements Persistable {
	/**
	 * Created lazily by getInstance, which also wires in the SensorEventManager singleton.
	 */
	private static EventManager instance;
	private SensorEventManager sensorEventManager;
	private ArrayList<OnInputTouchEventListener> inputTouchEventListeners = new ArrayList<OnInputTouchEventListener>();
	private ArrayList<OnInputKeyEventListener> inputKeyEventListeners = new ArrayList<OnInputKeyEventListener>();
	private ArrayList<OnInputTrackBallEventListener> inputTrackBallEventListeners = new ArrayList<OnInputTrackBallEventListener>();
	/**
	 * Listener lists indexed by sensor type; once created, a list is kept even after it is
	 * emptied.
	 */
	private FastElementLocator<ArrayList<OnSensorEventListener>> sensorListeners = new FastElementLocator<ArrayList<OnSensorEventListener>>(); 
	/**
	 * Partitions indexed by their own index field, created on first use by the collision
	 * registration methods.
	 */
	private FastElementLocator<Partition> partitions = new FastElementLocator<Partition>();
	private FastSynchronizedQueue<Event> eventQueue = new FastSynchronizedQueue<Event>();
	
	/**
	 * Synchronized so that concurrent first calls build a single instance; sensorEventManager is
	 * set here because the constructor is private and empty.
	 */
	public static synchronized EventManager getInstance() {
		if (instance == null) {
			instance = new EventManager();
			instance.sensorEventManager = SensorEventManager.getInstance();
		}
		return instance;
	}
	
	private EventManager() {
		
	}
	
	public void addInputKeyEventListener(OnInputKeyEventListener listener) {
		inputKeyEventListeners.add(listener);
	}
	
	public void removeInputKeyEventListener(OnInputKeyEventListener listener) {
		inputKeyEventListeners.remove(listener);
	}
	
	public void addInputTrackBallEventListener(OnInputTrackBallEventListener listener) {
		inputTrackBallEventListeners.add(listener);
	}
	
	public void removeInputTrackBallEventListener(OnInputTrackBallEventListener listener) {
		inputTrackBallEventListeners.remove(listener);
	}
	
	public void addInputTouchEventListener(OnInputTouchEventListener listener) {
		inputTouchEventListeners.add(listener);
	}
	
	public void removeInputTouchEventListener(OnInputTouchEventListener listener) {
		inputTouchEventListeners.remove(listener);
	}
	
	/**
	 * The sensor is activated only when its type's list goes from empty to one listener, which
	 * also happens after removeAll has cleared the list; later listeners of the same type just
	 * join the list.
	 */
	public void addSensorEventListener(Sensor sensor, OnSensorEventListener listener) {
		int sensorType = sensor.getType();
		ArrayList<OnSensorEventListener> listeners = sensorListeners.get(sensorType);
		if (listeners == null) {
			listeners = new ArrayList<OnSensorEventListener>();
			sensorListeners.put(sensorType, listeners);
		}
		if (listeners.size() == 0) {
			sensorEventManager.activateSensor(sensor);
		}
		listeners.add(listener);
	}
	
	/**
	 * Deactivates the sensor once the last listener of its type is removed; a type with no list
	 * does nothing.
	 */
	public void removeSensorEventListener(Sensor sensor, OnSensorEventListener listener) {
		ArrayList<OnSensorEventListener> listeners = sensorListeners.get(sensor.getType());
		if (listeners != null) {
			listeners.remove(listener);
			if (listeners.isEmpty()) {
				sensorEventManager.deactivateSensor(sensor);
			}
		}
	}
	
	/**
	 * Missing partitions are created with their index set, which readFrom later relies on to put
	 * restored partitions back in the same slot.
	 */
	public void addCollisionEventListener(int partition, GameObject obj1) {
		Partition part = partitions.get(partition);
		
		if (part == null) {
			part = new Partition();
			part.index = partition;
			partitions.put(partition,part);
		}
		
		part.addObject(obj1);
	}
	
	public void removeCollisionEventListener(int partition, GameObject obj1) {
		Partition part = partitions.get(partition);
		
		if (part != null) {
			part.removeObject(obj1);
		}
	}
	
	/**
	 * Same as addCollisionEventListener, except the object is registered through addStaticObject.
	 */
	public void addStaticCollisionEventListener(int partition, GameObject obj1) {
		Partition part = partitions.get(partition);
		
		if (part == null) {
			part = new Partition();
			part.index = partition;
			partitions.put(partition,part);
		}
		
		part.addStaticObject(obj1);
	}
	
	public void removeStaticCollisionEventListener(int partition, GameObject obj1) {
		Partition part = partitions.get(partition);
		
		if (part != null) {
			part.removeStaticObject(obj1);
		}
	}
	
	/**
	 * Events queued here wait until processEvents runs.
	 */
	public void addEvent(Event event) {
		eventQueue.addFirst(event);
	}
	
	/**
	 * Drains the queue until removeLast yields null. Listener counts are read before each loop, so
	 * a listener added during dispatch is first called for the next event. Each handled event goes
	 * back to its class's pool once its listeners return, so a listener must copy what it needs
	 * rather than keep the event; events of any other class are neither dispatched nor released.
	 */
	public void processEvents() {
		Event event;
		do {
			event = eventQueue.removeLast();
			if (event instanceof InputKeyEvent) {
				InputKeyEvent tEvent = (InputKeyEvent)event;
				for (int i = 0, len = inputKeyEventListeners.size(); i < len; i++) {
					OnInputKeyEventListener listener = inputKeyEventListeners.get(i);
					listener.onInputKeyEvent(tEvent);
				}
				event.freeEvent(tEvent,InputKeyEvent.class);
			} else if (event instanceof InputTouchEvent) {
				InputTouchEvent tEvent = (InputTouchEvent)event;
				for (int i = 0, len = inputTouchEventListeners.size(); i < len; i++) {
					OnInputTouchEventListener listener = inputTouchEventListeners.get(i);
					listener.onInputTouchEvent(tEvent);
				}
				event.freeEvent(tEvent,InputTouchEvent.class);
			} else if (event instanceof InputTrackBallEvent) {
				InputTrackBallEvent tEvent = (InputTrackBallEvent)event;
				for (int i = 0, len = inputTrackBallEventListeners.size(); i < len; i++) {
					OnInputTrackBallEventListener listener = inputTrackBallEventListeners.get(i);
					listener.onInputTrackBallEvent(tEvent);
				}
				event.freeEvent(tEvent,InputTrackBallEvent.class);
			} else if (event instanceof SensorEvent) {
				SensorEvent tEvent = (SensorEvent)event;
				// Sensor events are routed by sensor type, and they are released even when no
				// listener exists for that type.
				ArrayList<OnSensorEventListener> listeners = sensorListeners.get(tEvent.sensor.getType());
				if (listeners != null) {
					for (int i = 0, len = listeners.size(); i < len; i++) {
						OnSensorEventListener listener = listeners.get(i);
						listener.onSensorEvent(tEvent);
					}
				}
				event.freeEvent(tEvent,SensorEvent.class);
			}
		} while (event != null);
	}
	
	/**
	 * Runs collision evaluation for every existing partition slot; empty slots are skipped.
	 */
	public void evaluatePartitions() {
		if (partitions != null) {
			for (int i = 0, size = partitions.size(); i < size; i++) {
				Partition partition = partitions.get(i);
				if (partition != null) {
					partition.evaluate();
				}
			}
		}
	}
	
	/**
	 * Stops all sensors and empties the listener lists, but keeps the sensor lists and partition
	 * objects in place and only frees their contents.
	 */
	public void removeAll() {
		inputTouchEventListeners.clear();
		inputKeyEventListeners.clear();
		inputTrackBallEventListeners.clear();
		sensorEventManager.stop();
		
		for (int i = 0, size = sensorListeners.size(); i < size; i++) {
			ArrayList<OnSensorEventListener> item = sensorListeners.get(i);
			if (item != null) {
				item.clear();
			}
		}
		
		eventQueue.clearFree();
		
		if (partitions != null) {
			for (int i = 0, size = partitions.size(); i < size; i++) {
				Partition partition = partitions.get(i);
				if (partition != null) {
					partition.freeAll();
				}
			}
		}
	}

	/**
	 * Mirrors writeTo: reads the slot count, then for each slot a presence flag, followed by
	 * partition data when the flag is set.
	 */
	public void readFrom(PersistenceBuffer buffer) {
		final int size = PersistenceUtil.readIntFromByteArray(buffer);
		for (int i = 0; i < size; i++) {
			boolean hasValue = PersistenceUtil.readBooleanFromByteArray(buffer);
			if (hasValue) {
				Partition partition = new Partition();
				partition.readFrom(buffer);
				partitions.put(partition.index, partition);
			}
		}
	}

	/**
	 * For example, with a size of 3 and slot 1 empty, the buffer gets 3, then true and partition
	 * 0, then false, then true and partition 2.
	 */
	public void writeTo(PersistenceBuffer buffer) {
		final int size = partitions.size();
		PersistenceUtil.appendToByteArray(size, buffer);
		for (int i = 0; i < size; i++) {
			Partition partition = partitions.get(i);
			if (partition != null) {
				PersistenceUtil.appendToByteArray(true, buffer);
				partition.writeTo(buffer);
			} else {
				PersistenceUtil.appendToByteArray(false, buffer);
			}
		}
	}
}
