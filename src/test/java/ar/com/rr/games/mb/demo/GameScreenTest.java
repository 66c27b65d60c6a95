/*
 * Plays the game end to end under Robolectric with the game thread running in real time. Each test
 * opens level 1 through Host, plays it by tilting, tapping and waiting, and checks the surface's
 * bitmap, objects in the shared GameObjectManager, the score and level texts, and dialogs. Changes
 * to the scene go through Host.betweenFrames or a Host.stop/go pair, so they land while the thread
 * is held before a frame. Host.waitFor polls with a time limit, so a rule that never comes true
 * fails its assertion instead of hanging.
 */
package ar.com.rr.games.mb.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.TreeSet;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import ar.com.rr.game.hephaistos.collision.Partition;
import ar.com.rr.game.hephaistos.model.GameObjectManager;
import ar.com.rr.game.hephaistos.sound.MusicManager;
import ar.com.rr.game.hephaistos.sound.SoundManager;
import ar.com.rr.game.hephaistos.state.GameClock;
import ar.com.rr.games.mb.graphics.MonkeyLeftAnimation;
import ar.com.rr.games.mb.graphics.MonkeyRightAnimation;
import ar.com.rr.games.mb.level.MbLevelGenerator;
import ar.com.rr.games.mb.model.Fruit;
import ar.com.rr.games.mb.model.Monkey;
import ar.com.rr.games.mb.model.MonkeyState;
import ar.com.rr.games.mb.model.Stone;
import ar.com.rr.games.mb.model.TimeBar;

@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {

    private final GameObjectManager objects = GameObjectManager.getInstance();
    private ActivityController<MbGameActivity> controller;
    private MbGameActivity activity;
    private Host.CanvasHolder surface;

    @Before
    public void startGame() {
        controller = Host.startGame();
        activity = controller.get();
        // The cast relies on the HostSurfaceView shadow handing out a CanvasHolder, which draws to
        // a bitmap the test can read.
        surface = (Host.CanvasHolder) activity.gameView.getHolder();
    }

    @After
    public void endGame() {
        Host.endGame(controller);
    }

    @Test
    public void opensOnLevelOneWithMonkeyFruitAndTimeBar() {
        // screenshot stays null until the first frame is drawn.
        assertTrue(Host.waitFor(() -> surface.screenshot() != null, 3000));
        Host.play(200);
        Bitmap screen = surface.screenshot();
        assertEquals(0xFF81D4FA, screen.getPixel(10, 400)); // background
        Monkey monkey = monkey();
        assertEquals(192f, monkey.posX, 0f);
        assertEquals(0xFF795548, screen.getPixel(240, 700)); // idle monkey, bottom centre
        assertEquals(Color.RED, screen.getPixel(10, 790)); // time bar
        // Level 1 lays fruit out in six distinct columns, that is 5 + level as checked in the
        // level run below.
        assertEquals(6, fruitColumns().size());
        // White text is looked for within each corner box rather than at exact pixels.
        assertTrue(hasWhite(screen, 0, 0, 120, 30)); // "Level 1"
        assertTrue(hasWhite(screen, 360, 0, 480, 30)); // "Score 0"
        assertEquals("Level 1", Host.shown("levelArray"));
        assertEquals("Score 0", Host.shown("scoreArray"));
    }

    @Test
    public void tiltMovesMonkeyToEachEdge() {
        Monkey monkey = monkey();
        // A negative X reading moves the monkey right: it turns to the right animation, then goes
        // on until it touches the right edge at 480 minus its width.
        tiltUntil(-4f, () -> monkey.painter instanceof MonkeyRightAnimation && monkey.posX > 192f);
        tiltUntil(-4f, () -> monkey.posX == 480 - monkey.width);
        // Further play after reaching the edge must leave the monkey held at the edge.
        Host.play(300);
        Host.stop(activity);
        assertEquals(480f - monkey.width, monkey.posX, 0f);
        Host.go(activity);
        // A positive reading moves it back left, down to 0.
        tiltUntil(4f, () -> monkey.painter instanceof MonkeyLeftAnimation);
        tiltUntil(4f, () -> monkey.posX == 0f);
    }

    @Test
    public void tapThrowsAtMostOneStoneASecond() {
        Stone stone = throwStone();
        float thrownAt = stone.posY;
        // A second tap right after the first throw; once the first stone has risen 20 past where
        // it was thrown, still only one stone exists.
        Host.tap(activity.gameView, 240, 400);
        assertTrue(Host.waitFor(() -> stone.posY < thrownAt - 20, 2000));
        assertEquals(1, objects.getUsedObjects(Stone.class).getSize());
    }

    @Test
    public void knockedFruitFallsAndMonkeyEatsIt() {
        // The bar starts below its 480 cap, so the time a fruit adds can be seen.
        Host.betweenFrames(activity, () -> timeBar().width = 200);
        Stone stone = throwStone();
        Fruit target = lowestFruitAbove(stone);
        int fruits = fruitCount();
        Monkey monkey = monkey();
        // The score reaching the target's points means the knocked fruit fell and was eaten.
        assertTrue(Host.waitFor(() -> Host.shown("scoreArray").equals("Score " + target.getPoints()), 5000));
        Host.stop(activity);
        assertEquals(MonkeyState.EATING, monkey.state);
        assertSame(monkey.eatPainter, monkey.painter);
        assertTrue(timeBar().width > 200);
        assertEquals(fruits - 1, fruitCount());
    }

    @Test
    public void fruitReachingTheBottomIsGone() {
        Stone stone = throwStone();
        Fruit target = lowestFruitAbove(stone);
        int fruits = fruitCount();
        // The test takes a non-null updater as the sign that the fruit has been knocked loose.
        assertTrue(Host.waitFor(() -> target.updater != null, 4000));
        // With the monkey moved to the left edge, the fruit reaches the bottom uneaten, so it is
        // removed and the score stays 0.
        Host.betweenFrames(activity, () -> monkey().posX = 0);
        assertTrue(Host.waitFor(() -> fruitCount() == fruits - 1, 4000));
        assertEquals("Score 0", Host.shown("scoreArray"));
    }

    @Test
    public void fallingStoneHitsMonkeyAndCutsTime() {
        Stone stone = throwStone();
        Monkey monkey = monkey();
        // The stone is set falling at 7 from 20 above the monkey, all within one stop, so the
        // thread never sees it half placed.
        Host.betweenFrames(activity, () -> {
            timeBar().width = 300;
            stone.vY = 7;
            stone.posY = monkey.posY - 20;
        });
        assertTrue(Host.waitFor(() -> objects.getUsedObjects(Stone.class).getSize() == 0, 2000));
        Host.stop(activity);
        assertEquals(MonkeyState.HIT, monkey.state);
        assertSame(monkey.hitPainter, monkey.painter);
        // At least 48 is taken, the level 1 penalty; the bar can also shrink with time, hence <=.
        assertTrue(timeBar().width <= 300 - 48);
    }

    @Test
    public void timeRunningOutShowsGameOver() {
        // A width of 3 runs out within a couple of bar steps.
        Host.betweenFrames(activity, () -> timeBar().width = 3);
        assertTrue(Host.waitFor(() -> activity.gameOverDialog.isShowing(), 3000));
        assertTrue(activity.gameView.gameThread.pause);
        // The dialog's back button finishes the game screen.
        activity.gameOverDialog.findViewById(R.id.backBtn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void clearedLevelsAdvanceToTheGameCompleted() {
        for (int level = 1; level <= 5; level++) {
            int number = level;
            // Between levels the fruit count can be zero, so the new level is waited for until its
            // fruit exists.
            assertTrue(Host.waitFor(() -> currentLevel() == number && fruitCount() > 0, 3000));
            Host.stop(activity);
            assertEquals(5 + level, fruitColumns().size());
            // The leftmost column sits at 40 + (5 - level) * 20: 120 on level 1, 40 on level 5.
            assertEquals(40f + (5 - level) * 20, fruitColumns().first(), 0f); // centred
            assertEquals("Level " + level, Host.shown("levelArray"));
            Host.go(activity);
            clearFruits();
        }
        // Clearing level 5 shows the completed dialog and does not advance the level number.
        assertTrue(Host.waitFor(() -> activity.gameCompletedDialog.isShowing(), 3000));
        assertEquals(5, currentLevel());
        activity.gameCompletedDialog.findViewById(R.id.btn_demo_continue).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void inGameMenuResumesOpensOptionsAndEnds() {
        // Pausing and resuming the activity brings up the in-game menu with the game thread
        // paused.
        controller.pause().resume();
        assertTrue(activity.inGameMenuDialog.isShowing());
        assertTrue(activity.gameView.gameThread.pause);
        activity.inGameMenuDialog.findViewById(R.id.gameBackButton).performClick();
        assertFalse(activity.inGameMenuDialog.isShowing());
        assertFalse(activity.gameView.gameThread.pause);
        long time = GameClock.gameTime;
        // Game time advancing shows that the thread runs again after the menu's back button.
        assertTrue(Host.waitFor(() -> GameClock.gameTime > time + 200, 2000));

        controller.pause().resume();
        activity.inGameMenuDialog.findViewById(R.id.gameOptionsButton).performClick();
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(options.isShowing());
        // Each options toggle shows the current play state of its manager.
        assertEquals(MusicManager.getInstance().isPlaying(), Host.toggleShows(options.findViewById(R.id.toggleMusic)));
        assertEquals(SoundManager.getInstance().isPlaying(), Host.toggleShows(options.findViewById(R.id.toggleSound)));

        activity.inGameMenuDialog.findViewById(R.id.gameEndButton).performClick();
        assertTrue(activity.isFinishing());
    }

    private void tiltUntil(float x, BooleanSupplier reached) {
        // Tilts and plays in 100 ms steps, failing after 8 s of real time without reaching the
        // condition.
        long end = System.currentTimeMillis() + 8000;
        while (!reached.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < end);
            Host.tilt(activity, x);
            Host.play(100);
        }
    }

    private Stone throwStone() {
        // Unlike the rules test, this waits on absolute game time, which is right only because the
        // game has just started.
        assertTrue(Host.waitFor(() -> GameClock.gameTime > 1100, 3000));
        Host.tap(activity.gameView, 240, 400);
        assertTrue(Host.waitFor(() -> objects.getUsedObjects(Stone.class) != null
                && objects.getUsedObjects(Stone.class).getSize() == 1, 2000));
        return objects.getUsedObjects(Stone.class).get(0);
    }

    /** The first fruit in the stone's way up. */
    private Fruit lowestFruitAbove(Stone stone) {
        Fruit lowest = null;
        for (Fruit fruit : Host.fruits()) {
            if (fruit.posX <= stone.posX + stone.width && fruit.posX + fruit.width >= stone.posX
                    && (lowest == null || fruit.posY > lowest.posY)) {
                lowest = fruit;
            }
        }
        return lowest;
    }

    /** Knocks every fruit loose and feeds it to the monkey, between two frames. */
    private void clearFruits() {
        // Index 0 is the grid case and 1 the falling case, as in the rules test.
        Partition grid = new Partition();
        grid.index = 0;
        Partition falling = new Partition();
        falling.index = 1;
        // All fruit is knocked and eaten within one stop, so the thread never draws the level half
        // cleared.
        Host.betweenFrames(activity, () -> {
            for (Fruit fruit : Host.fruits()) {
                fruit.onCollision(new Stone(), grid);
                fruit.onCollision(monkey(), falling);
            }
        });
    }

    private int fruitCount() {
        return Host.fruits().size();
    }

    /**
     * A sorted set of distinct posX values: its size is the number of columns and first is the
     * leftmost.
     */
    private TreeSet<Float> fruitColumns() {
        TreeSet<Float> columns = new TreeSet<>();
        for (Fruit fruit : Host.fruits()) {
            columns.add(fruit.posX);
        }
        return columns;
    }

    private int currentLevel() {
        return MbLevelGenerator.getInstance().getCurrentLevel().number;
    }

    private Monkey monkey() {
        return objects.getUsedObjects(Monkey.class).get(0);
    }

    private TimeBar timeBar() {
        return objects.getUsedObjects(TimeBar.class).get(0);
    }

    /**
     * Scans the half-open box and returns at the first pixel whose three channels are all above
     * 0xF0.
     */
    private static boolean hasWhite(Bitmap screen, int left, int top, int right, int bottom) {
        for (int x = left; x < right; x++) {
            for (int y = top; y < bottom; y++) {
                int pixel = screen.getPixel(x, y);
                if (Color.red(pixel) > 0xF0 && Color.green(pixel) > 0xF0 && Color.blue(pixel) > 0xF0) {
                    return true;
                }
            }
        }
        return false;
    }
}
