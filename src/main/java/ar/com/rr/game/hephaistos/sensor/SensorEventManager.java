package ar.com.rr.game.hephaistos.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import ar.com.rr.game.hephaistos.event.Event;
import ar.com.rr.game.hephaistos.event.EventManager;
import ar.com.rr.game.hephaistos.event.SensorEvent;
import ar.com.rr.game.hephaistos.sensor.filter.SensorFilter;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Singleton that buffers raw sensor readings in a bounded queue and hands copies to EventManager
 * when processInput runs.
 */
public class SensorEventManager implements SensorEventListener {
	/**
	 * Sets both the pool size and the queue capacity. Past 60 undelivered readings, events come
	 * from Event.getEvent instead of the pool.
	 */
	public static final int INPUT_QUEUE_SIZE = 60;

	private static SensorEventManager instance = new SensorEventManager();

	private SensorManager sensorManager;
	private Set<Sensor> sensors = new HashSet<Sensor>();
	private EventManager eventManager = EventManager.getInstance();
	private boolean paused;
	
	private HashMap<Sensor, SensorFilter> filterMap = new HashMap<Sensor, SensorFilter>();

	private Object mutex = new Object();

	/**
	 * Pool of reusable input events.
	 */
	ConcurrentLinkedQueue<SensorEvent> inputPool = new ConcurrentLinkedQueue<SensorEvent>();
	ArrayBlockingQueue<SensorEvent> inputQueue;

	/**
	 * In order to avoid GC overhead we're creating a fixed amount of events and reusing them.
	 */
	{
		for (int i = 0; i < SensorEventManager.INPUT_QUEUE_SIZE; i++) {
			SensorEvent se = new SensorEvent();
			se.setPool(inputPool);
			this.inputPool.add(se);
		}

		this.inputQueue = new ArrayBlockingQueue<SensorEvent>(SensorEventManager.INPUT_QUEUE_SIZE);
	}

	/**
	 * Singleton.
	 */
	private SensorEventManager() {};

	/**
	 * Retrieves a reusable SensorEvent to be filled.
	 * @return
	 */
	public SensorEvent takeInputEvent()
	{
		return this.inputPool.poll();
	}

	/**
	 * Puts an event in the marshaling queue.
	 * @param event
	 */
	public void feedInput(SensorEvent event)
	{
		// put blocks while the queue is full, until processInput drains it; if interrupted, the
		// reading is dropped.
		try {
			this.inputQueue.put(event);
		} catch (InterruptedException e) {}
	}

	/**
	 * Process all the events in the pending-to-process queue.
	 * This method can be used only by single consumer.
	 */
	public void processInput()
	{
		synchronized (this.mutex)
		{
			ArrayBlockingQueue<SensorEvent> queue = this.inputQueue;

			// Drains everything queued, including readings that feedInput adds meanwhile.
			while (!queue.isEmpty())
			{
				try {
					SensorEvent event = queue.take();
					
					if (!this.paused) {
						// Dispatches a fresh event with its own copy of values, so the pooled
						// event can go back to the pool right after.
						SensorEvent sensorEvent = Event.getEvent(SensorEvent.class);
						sensorEvent.accuracy = event.accuracy;
						sensorEvent.sensor = event.sensor;
						sensorEvent.timestamp = event.timestamp;
						int len = event.values.length;
						sensorEvent.values = new float[event.values.length];
						System.arraycopy(event.values, 0, sensorEvent.values, 0, len);
						this.eventManager.addEvent(sensorEvent);
					}
					
					// Runs even while paused, so readings that arrive then are dropped but their
					// events are still recycled.
					event.returnToPool();
				} catch (InterruptedException e)
				{
					// We are aware that this may happen, so we're handling this `silently`.
				}
			}
		}
	}

	/**
	 * Retrieves the default sensor for the given type.
	 * @param sensorType the constant representing the type of sensor to get.
	 * @return the default Sensor for the given type
	 */
	public Sensor getDefaultSensor(int sensorType) {
		return this.sensorManager.getDefaultSensor(sensorType);
	}

	/**
	 * Initializes the SensorManager.
	 * @param context
	 */
	public void initialize(Context context) {
		// Must run before any other sensor method, since they all go through sensorManager.
		this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	}

	/**
	 * Activates the given sensor.
	 * @param sensor
	 */
	public void activateSensor(Sensor sensor) {
		this.sensors.add(sensor);
		this.sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
	}
	
	/**
	 * Deactivates the given sensor.
	 * @param sensor
	 */
	public void deactivateSensor(Sensor sensor) {
		this.sensors.remove(sensor);
		this.sensorManager.unregisterListener(this, sensor);
	}

	public void resume() {
		Iterator<Sensor> iterator = this.sensors.iterator();
		while (iterator.hasNext()) {
			Sensor sensor = iterator.next();
			// Re-registers every sensor activated and not yet deactivated; pause leaves this set
			// intact.
			this.sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
		}
		this.paused = false;
	}

	public void pause() {
		this.paused = true;
		// Unregisters every sensor but keeps the set, so resume can restore them.
		this.sensorManager.unregisterListener(this);
	}

	public void stop() {
		// Unlike pause, this forgets the sensors, so a later resume registers nothing.
		this.sensors.clear();
		this.sensorManager.unregisterListener(this);
		
		ArrayBlockingQueue<SensorEvent> queue = this.inputQueue;

		// Pending readings are discarded and their events recycled, not dispatched.
		while (!queue.isEmpty())
		{
			try {
				SensorEvent event = queue.take();
				event.returnToPool();
			} catch (InterruptedException e)
			{
				// We are aware that this may happen, so we're handling this `silently`.
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) { }

	@Override
	public void onSensorChanged(android.hardware.SensorEvent event) {
		SensorFilter filter = this.filterMap.get(event.sensor);
		// With no filter for the sensor, every reading is queued.
		if (filter == null || filter.keepProcessing(event)) {
			SensorEvent se = takeInputEvent();
			if (se == null) {
				// When the pool is exhausted, this allocates an event rather than dropping the
				// reading.
				se = SensorEvent.getEvent(SensorEvent.class);
			}
			
			se.accuracy = event.accuracy;
			se.sensor = event.sensor;
			se.timestamp = event.timestamp;
			// The platform reuses its event's array, so the values are copied here.
			se.values = event.values.clone();
			
			feedInput(se);
		}
	}
	
	public void setSensorFilter(Sensor sensor, SensorFilter filter) {
		// Putting a null filter has the same effect as having no filter.
		this.filterMap.put(sensor, filter);
	}
	
	public static SensorEventManager getInstance() {
		return instance;
	}
}
