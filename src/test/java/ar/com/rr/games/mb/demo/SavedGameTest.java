/*
 * Checks that the game activity saves its state when it is left, shows the saved game paused
 * behind the in-game menu when it returns or is recreated, and leaves no save once a game has
 * ended. Each test drives MbGameActivity through a controller from Host.startGame, lets time pass
 * with Host.play or Host.waitFor, and compares snapshots taken by scene() from the engine
 * singletons. restoreA and restoreB depend on running in name order: A writes the save and its
 * scene to disk, and B copies them back before starting the game. A last test sends screen off and
 * screen on broadcasts and checks painting and the menu.
 */
package ar.com.rr.games.mb.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.SoundPool;
import android.view.SurfaceHolder;
import android.widget.ImageButton;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.Properties;
import java.util.TreeSet;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import ar.com.rr.game.hephaistos.collection.FastUnorderedArray;
import ar.com.rr.game.hephaistos.graphics.GraphicsManager;
import ar.com.rr.game.hephaistos.model.GameObjectManager;
import ar.com.rr.game.hephaistos.persistence.PersistenceManager;
import ar.com.rr.game.hephaistos.sound.MusicManager;
import ar.com.rr.game.hephaistos.state.GameClock;
import ar.com.rr.games.mb.level.MbLevelGenerator;
import ar.com.rr.games.mb.model.Fruit;
import ar.com.rr.games.mb.model.Monkey;
import ar.com.rr.games.mb.model.Stone;
import ar.com.rr.games.mb.model.TimeBar;

/**
 * The two halves of a restore after the process ended run in two sandboxes, each with the
 * engine's static singletons of its own: the second, in legacy graphics, gets a fresh one. The
 * saved file and its flag go from one to the other through target/saved-game.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SavedGameTest {

    /**
     * restoreB writes the save under FILE and sets FLAG and SOUND_ON in PREFS directly, so these
     * names must match the ones the game's persistence reads.
     */
    private static final String FILE = "sgs_monkeybusiness_file";
    private static final String PREFS = "sgs_monkeybusiness_prefs";
    private static final String FLAG = "sgs_monkeybusiness";
    private static final String SOUND_ON = "sgs_monkeybusiness_sound_on";
    /**
     * Holds the copied save, and CARRIED plus ".properties" holds the scene that was visible when
     * it was written.
     */
    private static final File CARRIED = new File("target/saved-game");

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void leavingPausesAndSavesAndComingBackShowsTheMenu() {
        ActivityController<MbGameActivity> controller = Host.startGame();
        MbGameActivity activity = controller.get();
        Host.play(500);
        controller.pause().stop();
        assertTrue(activity.gameView.gameThread.pause);
        assertTrue(PersistenceManager.getInstance().hasSavedGameState(context));
        // The clock must not move while the screen is stopped: the time read here is still the
        // same after 300 ms of play.
        long time = GameClock.gameTime;
        Host.play(300);
        assertEquals(time, GameClock.gameTime);

        // Coming back shows the in-game menu; its back button resumes play, and the clock must
        // then pass time + 200 within 2000 ms.
        controller.restart().start().resume();
        assertTrue(activity.inGameMenuDialog.isShowing());
        activity.inGameMenuDialog.findViewById(R.id.gameBackButton).performClick();
        assertTrue(Host.waitFor(() -> GameClock.gameTime > time + 200, 2000));
        Host.endGame(controller);
    }

    @Test
    public void restoreA_savesWhenTheScreenIsLeft() throws IOException {
        ActivityController<MbGameActivity> controller = Host.startGame();
        // Waits until game time passes 1100 before tapping, and the scene saved below must hold
        // exactly one stone.
        assertTrue(Host.waitFor(() -> GameClock.gameTime > 1100, 3000));
        Host.tap(controller.get().gameView, 240, 400);
        Host.play(800);
        // The save file is read right after pause, so it must already be written by the time pause
        // returns.
        controller.pause();
        Files.write(CARRIED.toPath(), Files.readAllBytes(new File(context.getFilesDir(), FILE).toPath()));
        Properties scene = scene();
        assertEquals("1", scene.getProperty("stones"));
        try (FileOutputStream out = new FileOutputStream(CARRIED + ".properties")) {
            scene.store(out, null);
        }
        Host.endGame(controller);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public void restoreB_opensTheSavedGamePausedBehindTheMenuWithMusicAndSounds() throws Exception {
        // In the fresh sandbox the save file and its flag are put back by hand, with sound stored
        // as off, which the options dialog must reflect below.
        Files.write(new File(context.getFilesDir(), FILE).toPath(), Files.readAllBytes(CARRIED.toPath()));
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(FLAG, true)
                .putBoolean(SOUND_ON, false).commit();
        Properties saved = new Properties();
        try (FileInputStream in = new FileInputStream(CARRIED + ".properties")) {
            saved.load(in);
        }

        ActivityController<MbGameActivity> controller = Host.startGame();
        MbGameActivity activity = controller.get();
        assertTrue(activity.inGameMenuDialog.isShowing());
        Host.play(300);
        // The whole scene equals the one stored by restoreA even after 300 ms of play, which shows
        // the game stays paused behind the menu.
        assertEquals(saved, scene());
        assertTrue(MusicManager.getInstance().load(R.raw.music).getMediaPlayer().isPlaying());

        activity.inGameMenuDialog.findViewById(R.id.gameOptionsButton).performClick();
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        ImageButton sound = options.findViewById(R.id.toggleSound);
        assertTrue(Host.toggleShows(options.findViewById(R.id.toggleMusic)));
        assertFalse(Host.toggleShows(sound));
        // Sound is switched back on so the fruit_falls sound can be detected in the pool once play
        // resumes.
        sound.performClick();
        assertTrue(Host.toggleShows(sound));
        options.findViewById(R.id.backButton).performClick();

        activity.inGameMenuDialog.findViewById(R.id.gameBackButton).performClick();
        Host.tap(activity.gameView, 240, 400);
        SoundPool pool = Host.soundPool();
        assertTrue(Host.waitFor(() -> shadowOf(pool).wasResourcePlayed(R.raw.fruit_falls), 4000));
        long fell = GameClock.gameTime;
        // After the fruit falls, the clock must keep running, passing fell + 200 within 2000 ms.
        assertTrue(Host.waitFor(() -> GameClock.gameTime > fell + 200, 2000));
        Host.endGame(controller);
    }

    @Test
    public void aScreenTheSystemRecreatesOpensTheSavedGameInPlaceOfTheOldScene() throws Exception {
        ActivityController<MbGameActivity> controller = Host.startGame();
        Host.play(500);
        controller.pause().stop();
        Properties saved = scene();
        Monkey monkey = GameObjectManager.getInstance().getUsedObjects(Monkey.class).get(0);
        // Sizes of the managers' private lists are kept so the restore can be shown to replace the
        // old objects rather than add to them.
        int layers = listed(GraphicsManager.getInstance(), "layers");
        int updated = listed(GameObjectManager.getInstance(), "updatableGameObjectList");
        Host.CanvasHolder surface = (Host.CanvasHolder) controller.get().gameView.getHolder();
        // Each surface callback is told the surface was destroyed, and the old thread must reach
        // WAITING before the activity is destroyed.
        for (SurfaceHolder.Callback callback : surface.getCallbacks()) {
            callback.surfaceDestroyed(surface);
        }
        Thread old = controller.get().gameView.gameThread;
        assertTrue(Host.waitFor(() -> old.getState() == Thread.State.WAITING, 2000));
        controller.destroy();

        controller = Host.startGame();
        assertTrue(controller.get().inGameMenuDialog.isShowing());
        assertEquals(saved, scene());
        // The restored monkey is a new object while the scene stays equal, so the saved game took
        // the place of the old scene.
        assertNotSame(monkey, GameObjectManager.getInstance().getUsedObjects(Monkey.class).get(0));
        assertEquals(layers, listed(GraphicsManager.getInstance(), "layers"));
        assertEquals(updated, listed(GameObjectManager.getInstance(), "updatableGameObjectList"));
        controller.get().inGameMenuDialog.findViewById(R.id.gameBackButton).performClick();
        long time = GameClock.gameTime;
        assertTrue(Host.waitFor(() -> GameClock.gameTime > time + 200, 2000));
        Host.endGame(controller);
    }

    @Test
    public void anEndedGameLeavesNoSaveBehind() {
        ActivityController<MbGameActivity> controller = Host.startGame();
        Host.play(500);
        // The time bar is cut to 100 between frames, and pause then resume writes a save that the
        // End button must remove.
        Host.betweenFrames(controller.get(), () -> GameObjectManager.getInstance().getUsedObjects(TimeBar.class).get(0).width = 100);
        controller.pause().resume();
        assertTrue(PersistenceManager.getInstance().hasSavedGameState(context));
        controller.get().inGameMenuDialog.findViewById(R.id.gameEndButton).performClick();
        Host.endGame(controller);
        assertFalse(PersistenceManager.getInstance().hasSavedGameState(context));

        controller = Host.startGame();
        assertFalse(controller.get().inGameMenuDialog.isShowing());
        assertFalse(controller.get().gameView.gameThread.pause);
        assertEquals(1, MbLevelGenerator.getInstance().getCurrentLevel().number);
        assertEquals("Score 0", Host.shown("scoreArray"));
        // A width above 400 shows a new time bar and not the saved one cut to 100; the level is
        // back to 1 and the score to 0.
        assertTrue(GameObjectManager.getInstance().getUsedObjects(TimeBar.class).get(0).width > 400);
        Host.endGame(controller);
    }

    @Test
    public void screenOffStopsPaintingAndScreenOnShowsTheMenu() {
        ActivityController<MbGameActivity> controller = Host.startGame();
        MbGameActivity activity = controller.get();
        Host.CanvasHolder surface = (Host.CanvasHolder) activity.gameView.getHolder();
        // Waits for a first frame, since a null screenshot could not be compared.
        assertTrue(Host.waitFor(() -> surface.screenshot() != null, 3000));
        context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        Host.play(100);
        assertFalse(activity.gameView.gameThread.paint);
        Bitmap before = surface.screenshot();
        Host.play(500);
        // With painting off, 500 ms of play must leave the surface unchanged pixel for pixel.
        assertTrue(before.sameAs(surface.screenshot()));

        context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        Host.idle();
        assertTrue(activity.gameView.gameThread.paint);
        assertTrue(activity.inGameMenuDialog.isShowing());
        Host.endGame(controller);
    }

    /**
     * getDeclaredField looks only at the manager's own runtime class, so renaming the field or
     * moving it to a superclass makes this throw.
     */
    private static int listed(Object manager, String name) throws ReflectiveOperationException {
        Field field = manager.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return ((List<?>) field.get(manager)).size();
    }

    /** What the player sees of the game, read while the game thread stands still. */
    private static Properties scene() {
        GameObjectManager objects = GameObjectManager.getInstance();
        Properties scene = new Properties();
        scene.setProperty("level", "" + MbLevelGenerator.getInstance().getCurrentLevel().number);
        scene.setProperty("score", Host.shown("scoreArray"));
        // A TreeSet sorts the fruit entries, so two scenes compare equal whatever order the fruits
        // are stored in.
        TreeSet<String> fruits = new TreeSet<>();
        for (Fruit fruit : Host.fruits()) {
            fruits.add(fruit.getClass().getSimpleName() + "@" + fruit.posX + "," + fruit.posY + "," + fruit.vY);
        }
        scene.setProperty("fruits", fruits.toString());
        Monkey monkey = objects.getUsedObjects(Monkey.class).get(0);
        scene.setProperty("monkey", monkey.posX + "," + monkey.posY + "," + monkey.state);
        FastUnorderedArray<Stone> stones = objects.getUsedObjects(Stone.class);
        // A missing stone array counts as zero stones, and no stoneN entries are written then.
        scene.setProperty("stones", "" + (stones == null ? 0 : stones.getSize()));
        for (int i = 0; stones != null && i < stones.getSize(); i++) {
            scene.setProperty("stone" + i, stones.get(i).posX + "," + stones.get(i).posY + "," + stones.get(i).vY);
        }
        scene.setProperty("time", "" + objects.getUsedObjects(TimeBar.class).get(0).width);
        return scene;
    }
}
