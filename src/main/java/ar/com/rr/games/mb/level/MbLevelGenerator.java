/*
 * Singleton level generator that builds, restores and saves the game's levels. populateLevel
 * resets and pauses the clock, builds the fruits for the level number, the background, the monkey
 * and the four borders, wires collision listeners per partition, enables single-action touch and
 * accelerometer input, then shows the stats and adds the time bar. buildFirstLevel resets the
 * stats and runs populateLevel on a new MbLevel. readFrom redoes only the input wiring and
 * restores the level and the stats from a buffer, and writeTo saves them in the same order, level
 * first and stats second, which readFrom depends on.
 */
package ar.com.rr.games.mb.level;

import android.hardware.Sensor;

import ar.com.rr.game.hephaistos.event.EventManager;
import ar.com.rr.game.hephaistos.graphics.GraphicsManager;
import ar.com.rr.game.hephaistos.input.InputManager;
import ar.com.rr.game.hephaistos.input.filter.OneActionTouchFilter;
import ar.com.rr.game.hephaistos.level.Level;
import ar.com.rr.game.hephaistos.level.LevelGenerator;
import ar.com.rr.game.hephaistos.model.Background;
import ar.com.rr.game.hephaistos.model.ExternalBorder;
import ar.com.rr.game.hephaistos.model.ExternalBorderEnum;
import ar.com.rr.game.hephaistos.model.builder.BackgroundBuilder;
import ar.com.rr.game.hephaistos.model.builder.ExternalBorderBuilder;
import ar.com.rr.game.hephaistos.model.builder.GameObjectBuilderSet;
import ar.com.rr.game.hephaistos.persistence.PersistenceBuffer;
import ar.com.rr.game.hephaistos.sensor.SensorEventManager;
import ar.com.rr.game.hephaistos.sensor.filter.AccelerometerFilter;
import ar.com.rr.game.hephaistos.state.GameClock;
import ar.com.rr.games.mb.global.GameBorders;
import ar.com.rr.games.mb.global.GamePartitions;
import ar.com.rr.games.mb.listener.MbAccelerometerEventListener;
import ar.com.rr.games.mb.listener.MbTouchEventListener;
import ar.com.rr.games.mb.model.MbGameStats;
import ar.com.rr.games.mb.model.Monkey;
import ar.com.rr.games.mb.model.TimeBar;
import ar.com.rr.games.mb.model.builder.FruitsFactory;
import ar.com.rr.games.mb.model.builder.MonkeyBuilder;

public class MbLevelGenerator extends LevelGenerator {

	/**
	 * Created eagerly in the static block, so getInstance never returns null.
	 */
	private static MbLevelGenerator instance;
	
	private InputManager inputManager;
	private EventManager eventManager;
	private SensorEventManager sensorEventManager;
	private GraphicsManager graphicsManager;
	
	static {
		instance = new MbLevelGenerator();
	}
	
	public static MbLevelGenerator getInstance() {
		return instance;
	}
	
	private MbLevelGenerator() {
		inputManager = InputManager.getInstance();
		eventManager = EventManager.getInstance();
		sensorEventManager = SensorEventManager.getInstance();
		graphicsManager = GraphicsManager.getInstance();
	}
	
	@Override
	public void populateLevel(Level level) {
		// The clock is reset and left paused while objects are built; the touch listener's
		// timestamp is later taken from this fresh clock.
		GameClock.initialize();
		GameClock.pause();
		// The fruits depend on level.number, so the number must already be set on the level passed
		// in.
		FruitsFactory.buildFruits(level.number);
		GameObjectBuilderSet.build(Background.class, BackgroundBuilder.class, 14, true, true);
		// Only the monkey is kept in a local, because it is registered as a listener in two
		// partitions below.
		Monkey monkey = (Monkey)GameObjectBuilderSet.build(Monkey.class, MonkeyBuilder.class, null, true, true);
		// Borders are stored in GameBorders, and the registrations below read them from there.
		GameBorders.left = (ExternalBorder)GameObjectBuilderSet.build(ExternalBorder.class, ExternalBorderBuilder.class, ExternalBorderEnum.LEFTMOST, false, false);
		GameBorders.right = (ExternalBorder)GameObjectBuilderSet.build(ExternalBorder.class, ExternalBorderBuilder.class, ExternalBorderEnum.RIGHTMOST, false, false);
		GameBorders.upper = (ExternalBorder)GameObjectBuilderSet.build(ExternalBorder.class, ExternalBorderBuilder.class, ExternalBorderEnum.UPPER, false, false);
		GameBorders.lower = (ExternalBorder)GameObjectBuilderSet.build(ExternalBorder.class, ExternalBorderBuilder.class, ExternalBorderEnum.LOWER, false, false);
		
		// Monkey sides partition: the two side borders are static listeners and the monkey is the
		// collision listener.
		eventManager.addStaticCollisionEventListener(GamePartitions.MONKEY_SIDES, GameBorders.left);
		eventManager.addStaticCollisionEventListener(GamePartitions.MONKEY_SIDES, GameBorders.right);
		eventManager.addCollisionEventListener(GamePartitions.MONKEY_SIDES, monkey);
		
		// Stone partition: all four borders and the monkey are static listeners; each thrown stone
		// is added as a collision listener by MbTouchEventListener.
		eventManager.addStaticCollisionEventListener(GamePartitions.STONE, GameBorders.right);
		eventManager.addStaticCollisionEventListener(GamePartitions.STONE, GameBorders.left);
		eventManager.addStaticCollisionEventListener(GamePartitions.STONE, GameBorders.upper);
		eventManager.addStaticCollisionEventListener(GamePartitions.STONE, GameBorders.lower);
		eventManager.addStaticCollisionEventListener(GamePartitions.STONE, monkey);

		// Falling fruit partition: only the lower border and the monkey are static listeners, and
		// no collision listener is added here.
		eventManager.addStaticCollisionEventListener(GamePartitions.FRUIT_DOWN, GameBorders.lower);
		eventManager.addStaticCollisionEventListener(GamePartitions.FRUIT_DOWN, monkey);
		
		inputManager.setTouchFilter(new OneActionTouchFilter()); //Maybe this should be on the sensor event manager??
		eventManager.addInputTouchEventListener(MbTouchEventListener.getInstance());
		// Resetting after GameClock.initialize makes the touch throttle count from the new clock
		// value, so touches are ignored until gameTime has advanced by more than 1000.
		MbTouchEventListener.getInstance().resetTime();
		inputManager.setTouchEventsEnabled(true);

	    // readFrom repeats this touch and sensor setup, because a restored game does not go
	    // through populateLevel.
	    Sensor sensor = sensorEventManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
	    sensorEventManager.setSensorFilter(sensor, new AccelerometerFilter());
	    eventManager.addSensorEventListener(sensor, MbAccelerometerEventListener.getInstance());
		
	    // currentLevel must be assigned first, because setLevel is passed currentLevel rather than
	    // level.
	    currentLevel = level;
	    MbGameStats mbGameStats = MbGameStats.getInstance();
	    mbGameStats.setLevel(currentLevel);
	    graphicsManager.displayObject(mbGameStats);
	    // The time bar is built last and without a builder; until it exists, MbLevel.isGameOver
	    // returns false.
	    GameObjectBuilderSet.build(TimeBar.class, null, null, true, true);
	}
	
	@Override
	public Level buildFirstLevel() {
		// The stats are reset here and not in populateLevel.
		MbGameStats.getInstance().reset();
		Level level = new MbLevel(this);
		populateLevel(level);
		return level;
	}

	@Override
	public void readFrom(PersistenceBuffer persistenceBuffer) {
		inputManager.setTouchFilter(new OneActionTouchFilter());
		eventManager.addInputTouchEventListener(MbTouchEventListener.getInstance());
		MbTouchEventListener.getInstance().resetTime();
		inputManager.setTouchEventsEnabled(true);

	    Sensor sensor = sensorEventManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
	    sensorEventManager.setSensorFilter(sensor, new AccelerometerFilter());
	    eventManager.addSensorEventListener(sensor, MbAccelerometerEventListener.getInstance());
		
		// The level reads its state before the stats, matching writeTo; changing one order without
		// the other would misread the buffer.
		Level mbLevel = new MbLevel(this);
		mbLevel.readFrom(persistenceBuffer);
		currentLevel = mbLevel;
		MbGameStats mbGameStats = MbGameStats.getInstance();
		mbGameStats.readFrom(persistenceBuffer);
		// Unlike populateLevel, this builds no objects, borders or collision listeners and does
		// not assign GameBorders.
		graphicsManager.displayObject(mbGameStats);
	}

	@Override
	public void writeTo(PersistenceBuffer persistenceBuffer) {
		// currentLevel must already have been set by populateLevel or readFrom.
		currentLevel.writeTo(persistenceBuffer);
		MbGameStats.getInstance().writeTo(persistenceBuffer);
	}
	
}
