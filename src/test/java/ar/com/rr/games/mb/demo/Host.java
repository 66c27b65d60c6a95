package ar.com.rr.games.mb.demo;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import ar.com.rr.game.hephaistos.control.GameThread;
import ar.com.rr.game.hephaistos.collection.FastUnorderedArray;
import ar.com.rr.game.hephaistos.model.GameObjectManager;
import ar.com.rr.game.hephaistos.model.GameStats;
import ar.com.rr.game.hephaistos.sound.SoundManager;
import ar.com.rr.games.mb.model.Apple;
import ar.com.rr.games.mb.model.Banana;
import ar.com.rr.games.mb.model.Cherry;
import ar.com.rr.games.mb.model.Fruit;
import ar.com.rr.games.mb.model.Grape;
import ar.com.rr.games.mb.model.Lemon;
import ar.com.rr.games.mb.model.MbGameStats;
import ar.com.rr.games.mb.model.Orange;
import ar.com.rr.games.mb.model.Pineapple;

/**
 * The host's part of a phone that Robolectric leaves out, shared by the tests and the play run:
 * a surface that hands out a canvas, an accelerometer, media info for the music, and the touch
 * and tilt of a player.
 */
public class Host {

    /**
     * The window system's part: a holder whose canvas draws on a bitmap of the view's size.
     */
    @Implements(SurfaceView.class)
    public static class HostSurfaceView extends ShadowSurfaceView {
        private CanvasHolder holder;

        @Implementation
        @Override
        protected SurfaceHolder getHolder() {
            if (holder == null) {
                holder = new CanvasHolder(realView);
            }
            return holder;
        }
    }

    public static class CanvasHolder extends ShadowSurfaceView.FakeSurfaceHolder {
        private final View view;
        private final ReentrantLock lock = new ReentrantLock();
        private Bitmap bitmap;

        CanvasHolder(View view) {
            this.view = view;
        }

        @Override
        public Canvas lockCanvas() {
            lock.lock();
            if (bitmap == null) {
                bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            }
            return new Canvas(bitmap);
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            lock.unlock();
        }

        /** What the surface shows now, or null before the first frame. */
        public Bitmap screenshot() {
            lock.lock();
            try {
                return bitmap == null ? null : bitmap.copy(Bitmap.Config.ARGB_8888, false);
            } finally {
                lock.unlock();
            }
        }

        void create() {
            for (SurfaceHolder.Callback callback : getCallbacks()) {
                callback.surfaceCreated(this);
            }
        }
    }

    /**
     * The phone's accelerometer and the music file's media info; before the app starts.
     */
    public static void install(Context context) {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) == null) {
            shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        }
        ShadowMediaPlayer.addMediaInfo(
                DataSource.toDataSource("android.resource://" + context.getPackageName() + "/" + R.raw.music),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    /**
     * Lays the game screen out and creates its surface, which starts the game thread.
     */
    public static CanvasHolder createSurface(MbGameActivity activity) {
        idle();
        CanvasHolder holder = (CanvasHolder) activity.gameView.getHolder();
        holder.create();
        return holder;
    }

    /** Tilts the phone sideways: x is the accelerometer's X reading. */
    public static void tilt(Context context, float x) {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensor).setValues(new float[] { x, 0f, 9.8f }).setTimestamp(System.nanoTime()).build());
    }

    /** A finger put down and lifted on the view. */
    public static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Pauses the game and holds the surface until the game thread waits for it to draw its next
     * frame: until go, the thread stands still and the scene may change.
     */
    public static void stop(MbGameActivity activity) {
        activity.gameView.gameThread.setPause(true);
        ReentrantLock surface = ((CanvasHolder) activity.gameView.getHolder()).lock;
        surface.lock();
        waitFor(surface::hasQueuedThreads, 2000);
    }

    /** Lets the game thread draw and play on after stop. */
    public static void go(MbGameActivity activity) {
        ((CanvasHolder) activity.gameView.getHolder()).lock.unlock();
        activity.gameView.gameThread.setPause(false);
    }

    /** Runs change on the scene between two frames. */
    public static void betweenFrames(MbGameActivity activity, Runnable change) {
        stop(activity);
        change.run();
        go(activity);
    }

    /** Opens the game screen with its surface; the game thread starts on level 1. */
    public static ActivityController<MbGameActivity> startGame() {
        install(RuntimeEnvironment.getApplication());
        ActivityController<MbGameActivity> controller = Robolectric.buildActivity(MbGameActivity.class).setup();
        createSurface(controller.get());
        return controller;
    }

    /** Leaves the game screen as the system does once it finishes. */
    public static void endGame(ActivityController<MbGameActivity> controller) {
        ReentrantLock surface = ((CanvasHolder) controller.get().gameView.getHolder()).lock;
        if (surface.isHeldByCurrentThread()) {
            surface.unlock();
        }
        if (!controller.get().isFinishing()) {
            controller.get().finish();
        }
        controller.pause().stop().destroy();
    }

    /** The fruit left in the grid or falling. */
    @SuppressWarnings("unchecked")
    public static List<Fruit> fruits() {
        List<Fruit> all = new ArrayList<>();
        for (Class<?> type : new Class<?>[] { Apple.class, Banana.class, Cherry.class, Grape.class, Lemon.class,
                Orange.class, Pineapple.class }) {
            FastUnorderedArray<Fruit> used = GameObjectManager.getInstance().getUsedObjects((Class<Fruit>) type);
            for (int i = 0; used != null && i < used.getSize(); i++) {
                all.add(used.get(i));
            }
        }
        return all;
    }

    /** Whether an options toggle shows its "on" image (green) rather than "off" (grey). */
    public static boolean toggleShows(ImageButton toggle) {
        int colour = ((BitmapDrawable) toggle.getDrawable()).getBitmap().getPixel(5, 25);
        if (colour != 0xFF66BB6A && colour != 0xFF9E9E9E) {
            throw new AssertionError("neither on nor off");
        }
        return colour == 0xFF66BB6A;
    }

    /** The pool that the game's sounds play in. */
    public static SoundPool soundPool() throws ReflectiveOperationException {
        Field field = SoundManager.class.getDeclaredField("soundPool");
        field.setAccessible(true);
        return (SoundPool) field.get(SoundManager.getInstance());
    }

    /** The score or level text that the game shows: scoreArray or levelArray. */
    public static String shown(String name) {
        try {
            Field field = GameStats.class.getDeclaredField(name);
            field.setAccessible(true);
            return new String((char[]) field.get(MbGameStats.getInstance())).trim();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs what the UI thread has due. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits in real time, running the UI thread's work meanwhile, until condition holds; false
     * once millis have passed without it.
     */
    public static boolean waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return true;
    }

    /** Lets the game play for millis of real time. */
    public static void play(long millis) {
        waitFor(() -> false, millis);
    }
}
