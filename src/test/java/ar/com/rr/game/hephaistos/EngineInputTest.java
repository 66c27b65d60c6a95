/*
 * Checks the engine's input, option and sensor paths on a game screen that Robolectric creates,
 * resumes and finishes for each test. Platform events enter through the GameView's handlers, land
 * on InputManager's queue and reach the listeners that listen registers on EventManager. Those
 * listeners turn each delivery into one string in heard, so a test compares order and values in a
 * single assertion. Both managers are singletons, so a pause or a filter set by one test stays
 * unless listen clears it. Sensor readings take their own route through SensorEventManager and are
 * checked with a platform thread and a game thread.
 */
package ar.com.rr.game.hephaistos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import ar.com.rr.game.hephaistos.activity.GameView;
import ar.com.rr.game.hephaistos.event.EventManager;
import ar.com.rr.game.hephaistos.input.InputManager;
import ar.com.rr.game.hephaistos.input.filter.OneActionTouchFilter;
import ar.com.rr.game.hephaistos.persistence.options.BooleanGameOption;
import ar.com.rr.game.hephaistos.persistence.options.GameOption;
import ar.com.rr.game.hephaistos.persistence.options.GameOptionsManager;
import ar.com.rr.game.hephaistos.persistence.options.IntGameOption;
import ar.com.rr.game.hephaistos.persistence.options.LongGameOption;
import ar.com.rr.game.hephaistos.persistence.options.StringGameOption;
import ar.com.rr.game.hephaistos.sensor.SensorEventManager;
import ar.com.rr.game.hephaistos.sensor.filter.AccelerometerFilter;
import ar.com.rr.game.hephaistos.state.GameDisplayMetrics;
import ar.com.rr.games.mb.demo.Host;
import ar.com.rr.games.mb.demo.MbGameActivity;

/**
 * The engine's input, options and sensor filter, on the game view of the game screen with no
 * surface, so no game thread drains the queues: the test runs the thread's two input steps.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineInputTest {

    /**
     * Singletons shared with the running game screen and with every other test.
     */
    private final InputManager input = InputManager.getInstance();
    private final EventManager events = EventManager.getInstance();
    private final List<String> heard = new ArrayList<>();
    private ActivityController<MbGameActivity> controller;
    private GameView view;

    @Before
    public void listen() {
        Host.install(RuntimeEnvironment.getApplication());
        // setup takes the activity through create, start and resume, so its game view and dialogs
        // exist.
        controller = Robolectric.buildActivity(MbGameActivity.class).setup();
        view = controller.get().gameView;
        // Anything queued while the screen came up is delivered now and then forgotten, so heard
        // starts empty.
        drain();
        heard.clear();
        // An earlier test may have paused input or left filters on the shared manager; these calls
        // undo that.
        input.resume();
        input.setKeyFilter(null);
        input.setTouchFilter(null);
        input.setTrackBallFilter(null);
        // Key lines read like "down 29 a": direction, key code, then the character.
        events.addInputKeyEventListener(e -> heard.add((e.down ? "down " : "up ") + e.keyCode + " " + e.keyChar));
        // Touch lines carry the action, the position and the event time, so batched samples can be
        // told apart.
        events.addInputTouchEventListener(e -> heard.add("touch " + e.action + " " + e.x + "," + e.y + " " + e.time));
        events.addInputTrackBallEventListener(e -> heard.add("ball " + e.x + "," + e.y));
    }

    @After
    public void close() {
        controller.get().finish();
    }

    @Test
    public void inputReachesListenersInOrderWithItsValues() {
        enable(true);
        view.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        view.onKeyUp(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
        // Down time 100, event time 110, action 2 (move) at 10,20; each addBatch pushes the
        // current sample into history and makes the new one current, so the event ends with
        // history at 110 and 120 and the current sample at 130.
        MotionEvent move = MotionEvent.obtain(100, 110, MotionEvent.ACTION_MOVE, 10, 20, 0);
        move.addBatch(120, 30, 40, 1, 1, 0);
        move.addBatch(130, 50, 60, 1, 1, 0);
        view.onTouchEvent(move);
        MotionEvent ball = MotionEvent.obtain(200, 200, MotionEvent.ACTION_MOVE, 5, 6, 0);
        ball.setSource(InputDevice.SOURCE_TRACKBALL);
        view.onTrackballEvent(ball);
        drain();
        // The three touch lines come oldest first: both historical samples before the current one,
        // all with the move action 2.
        assertEquals(List.of("down 29 a", "up 29 a", "touch 2 10,20 110", "touch 2 30,40 120", "touch 2 50,60 130",
                "ball 5,6"), heard);
    }

    @Test
    public void disabledOrFilteredInputReachesNoOne() {
        // Each step adds one more way for input to be lost, and the single assertion at the end
        // needs every one of them to have dropped its event.
        enable(false);
        view.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        input.setTouchEventsEnabled(true);
        // Touch is back on, but trackball is still off.
        view.onTrackballEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1, 1, 0));
        input.setTouchFilter(new OneActionTouchFilter());
        // Touch is on, yet the one-action filter is expected to drop this move.
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1, 1, 0));
        input.setKeyEventsEnabled(true);
        // A filter returning false drops the key; B is the only key sent here.
        input.setKeyFilter((code, event) -> code != KeyEvent.KEYCODE_B);
        view.onKeyDown(KeyEvent.KEYCODE_B, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_B));
        // Paused input drops even enabled touch; the next listen resumes it.
        input.pause();
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        drain();
        assertTrue(heard.isEmpty());
    }

    @Test
    public void optionsAreSavedAndLoadedInALaterStart() {
        Context context = RuntimeEnvironment.getApplication();
        GameOptionsManager options = GameOptionsManager.getInstance();
        options.initialize(context, "engine-options");
        // The singleton may hold options registered by the game screen; clearing leaves only these
        // four.
        options.options.clear();
        BooleanGameOption flag = new BooleanGameOption("flag", false);
        IntGameOption count = new IntGameOption("count", 1);
        LongGameOption best = new LongGameOption("best", 2L);
        StringGameOption name = new StringGameOption("name", "none");
        // The returned index is used after the second start, where the flag is registered first
        // again, so the same index must find the new flag.
        int first = options.registerGameOption(flag);
        options.registerGameOption(count);
        options.registerGameOption(best);
        options.registerGameOption(name);
        flag.value = true;
        count.value = 7;
        // 2 to the 40th does not fit an int, so reading it back shows the long is stored in full.
        best.value = 1L << 40;
        name.value = "monkey";
        options.saveValues();

        // Clearing and initializing again begins a later start: new option objects with the same
        // names, each holding its default.
        options.options.clear();
        options.initialize(context, "engine-options");
        BooleanGameOption laterFlag = new BooleanGameOption("flag", false);
        IntGameOption laterCount = new IntGameOption("count", 1);
        LongGameOption laterBest = new LongGameOption("best", 2L);
        StringGameOption laterName = new StringGameOption("name", "none");
        // Nothing was ever saved under "never", so loadValues must leave its default 5.
        IntGameOption neverSaved = new IntGameOption("never", 5);
        for (GameOption option : List.of(laterFlag, laterCount,
                laterBest, laterName, neverSaved)) {
            options.registerGameOption(option);
        }
        options.loadValues();
        assertTrue(((BooleanGameOption) options.getOption(first)).value);
        assertEquals(7, laterCount.value);
        assertEquals(1L << 40, laterBest.value);
        assertEquals("monkey", laterName.value);
        assertEquals(5, neverSaved.value);
    }

    @Test
    public void accelerometerFilterKeepsTiltsPastToleranceAndSwapsAxesWhenTurned() {
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        AccelerometerFilter filter = new AccelerometerFilter();
        // Orientation is a shared static; ROTATION_0 keeps the axes as read.
        GameDisplayMetrics.orientation = Surface.ROTATION_0;
        // A tilt of -1.5 on x passes despite its sign, while 1 on x is dropped even with 5 on y:
        // at the starting index only x counts.
        assertTrue(filter.keepProcessing(reading(sensor, -1.5f, 0f)));
        assertFalse(filter.keepProcessing(reading(sensor, 1f, 5f)));
        filter.index = 1;
        // Index 1 selects y, and 2 passes.
        assertTrue(filter.keepProcessing(reading(sensor, 0f, 2f)));

        GameDisplayMetrics.orientation = Surface.ROTATION_90;
        // Turned a quarter, x and y swap inside the event's own values array; as 0.5 lies below
        // the 1 dropped above, keeping this reading shows the check reads the swapped y of 3.
        SensorEvent turned = reading(sensor, 3f, 0.5f);
        assertTrue(filter.keepProcessing(turned));
        assertArrayEquals(new float[] { 0.5f, 3f, 9.8f }, turned.values, 0f);
        // Put back so later tests see the unturned screen.
        GameDisplayMetrics.orientation = Surface.ROTATION_0;
    }

    @Test
    public void sensorReadingsKeepTheirValuesWhileTheQueueIsFullAndDrained() throws InterruptedException {
        SensorEventManager sensors = SensorEventManager.getInstance();
        sensors.resume();
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
        events.addSensorEventListener(sensor, e -> heard.add("x " + e.values[0]));
        // Android may reuse one SensorEvent for successive readings; the test does the same, so
        // each queued reading must keep the value it had when it was queued.
        SensorEvent reused = reading(sensor, 0f, 0f);
        // One more than the queue holds, so the last call can only return after the game thread
        // takes readings out.
        int count = SensorEventManager.INPUT_QUEUE_SIZE + 1;
        Thread platform = new Thread(() -> {
            for (int i = 1; i <= count; i++) {
                reused.values[0] = i;
                sensors.onSensorChanged(reused);
            }
        });
        platform.setDaemon(true);
        platform.start();
        // WAITING shows the platform thread blocked on the full queue.
        assertTrue(Host.waitFor(() -> platform.getState() == Thread.State.WAITING, 2000));
        // The game thread's pass frees room for the blocked reading.
        Thread game = new Thread(sensors::processInput);
        game.setDaemon(true);
        game.start();
        platform.join(2000);
        // Read before interrupt, so the interrupt cannot hide a thread that stayed blocked.
        boolean stuck = platform.isAlive();
        platform.interrupt();
        assertFalse(stuck);
        game.join(2000);
        // The last reading may have been queued after the game thread's pass, so one more pass and
        // a dispatch deliver everything.
        sensors.processInput();
        events.processEvents();
        assertEquals(count, heard.size());
        // The first and last lines show the order kept and the values 1 to count not overwritten
        // by the reused event.
        assertEquals("x 1.0", heard.get(0));
        assertEquals("x " + count + ".0", heard.get(count - 1));
    }

    private static SensorEvent reading(Sensor sensor, float x, float y) {
        // x and y as given, 9.8 on z, timestamp 1.
        return SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[] { x, y, 9.8f })
                .setTimestamp(1).build();
    }

    private void enable(boolean enabled) {
        input.setKeyEventsEnabled(enabled);
        input.setTouchEventsEnabled(enabled);
        input.setTrackBallEventsEnabled(enabled);
    }

    /** The game thread's input steps. */
    private void drain() {
        // Same order as the game thread: input is processed, then events go out to the listeners.
        input.processInput();
        events.processEvents();
    }
}
