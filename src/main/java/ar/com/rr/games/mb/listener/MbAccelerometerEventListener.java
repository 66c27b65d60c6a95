/*
 * Singleton sensor listener that feeds accelerometer readings to the monkey. On each event it
 * takes the first monkey in use and passes it the event's first value; when no monkey is in use it
 * does nothing.
 */
package ar.com.rr.games.mb.listener;

import ar.com.rr.game.hephaistos.collection.FastUnorderedArray;
import ar.com.rr.game.hephaistos.event.SensorEvent;
import ar.com.rr.game.hephaistos.event.listener.OnSensorEventListener;
import ar.com.rr.game.hephaistos.model.GameObjectManager;
import ar.com.rr.games.mb.model.Monkey;

public class MbAccelerometerEventListener implements OnSensorEventListener {

	private static MbAccelerometerEventListener instance;
	
	private GameObjectManager gameObjectManager;
	
	static {
		instance = new MbAccelerometerEventListener();
	}
	
	public static MbAccelerometerEventListener getInstance() {
		return instance;
	}
	
	/**
	 * The constructor is public, so other instances can exist besides the static one that
	 * MbLevelGenerator registers.
	 */
	public MbAccelerometerEventListener() {
		gameObjectManager = GameObjectManager.getInstance();
	}

	@Override
	public void onSensorEvent(SensorEvent sensorEvent) {
		FastUnorderedArray<Monkey> monkeys = gameObjectManager.getUsedObjects(Monkey.class);
		if (monkeys != null && monkeys.getSize() > 0) {
			Monkey monkey = monkeys.get(0);
			// X axis of the accelerometer
			monkey.actionMovement(sensorEvent.values[0]);
		}
	}
	
}
