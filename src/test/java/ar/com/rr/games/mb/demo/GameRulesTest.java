/*
 * Tests the game's rules on the level 1 scene while the game thread is held still by Host.stop, so
 * each test changes and reads objects directly and no frame runs in between. Before each test the
 * game is started, stopped, and its level, monkey and time bar are looked up in the shared
 * GameObjectManager; after each test Host.endGame closes the screen. Only throwStone lets the
 * thread run, and only until a stone exists.
 */
package ar.com.rr.games.mb.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import ar.com.rr.game.hephaistos.collision.Partition;
import ar.com.rr.game.hephaistos.level.Level;
import ar.com.rr.game.hephaistos.model.GameObjectManager;
import ar.com.rr.game.hephaistos.state.GameClock;
import ar.com.rr.games.mb.global.GameBorders;
import ar.com.rr.games.mb.graphics.MonkeyLeftAnimation;
import ar.com.rr.games.mb.graphics.MonkeyRightAnimation;
import ar.com.rr.games.mb.level.MbLevelGenerator;
import ar.com.rr.games.mb.model.Fruit;
import ar.com.rr.games.mb.model.Monkey;
import ar.com.rr.games.mb.model.MonkeyState;
import ar.com.rr.games.mb.model.Stone;
import ar.com.rr.games.mb.model.TimeBar;

/**
 * The rules of play, on the scene of level 1 with the game thread standing still.
 */
@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {

    private final GameObjectManager objects = GameObjectManager.getInstance();
    /**
     * The partition passed to collisions for fruit still in the grid; the falling case below uses
     * a partition with index 1.
     */
    private final Partition grid = new Partition();
    private ActivityController<MbGameActivity> controller;
    private Level level;
    private Monkey monkey;
    private TimeBar bar;

    @Before
    public void levelOne() {
        controller = Host.startGame();
        // Holding the surface makes the game thread wait before its next frame, so the test body
        // runs against a still scene.
        Host.stop(controller.get());
        level = MbLevelGenerator.getInstance().getCurrentLevel();
        monkey = objects.getUsedObjects(Monkey.class).get(0);
        bar = objects.getUsedObjects(TimeBar.class).get(0);
    }

    @After
    public void endGame() {
        Host.endGame(controller);
    }

    @Test
    public void timeBarGivesLessTimeOnLaterLevels() {
        assertTimeBar(1, 48, 96, 3);
        assertTimeBar(7, 72, 48, 2);
        assertTimeBar(12, 96, 48, 1);
    }

    @Test
    public void levelIsCompletedWithoutFruitAndOverWithoutTime() {
        assertFalse(level.isCompleted());
        Partition falling = new Partition();
        falling.index = 1;
        // Each fruit is first knocked loose by a stone, then collides with the monkey while in
        // partition 1, which eats it, so no fruit remains.
        for (Fruit fruit : Host.fruits()) {
            fruit.onCollision(new Stone(), grid);
            fruit.onCollision(monkey, falling);
        }
        assertTrue(level.isCompleted());
        assertFalse(level.isGameOver());
        // A bar with no width left ends the game even on a completed level.
        bar.width = 0;
        assertTrue(level.isGameOver());
        level.number = 4;
        assertTrue(level.hasNext());
        // hasNext is false from level 5 on, making it the last level.
        level.number = 5;
        assertFalse(level.hasNext());
    }

    @Test
    public void monkeyActionsGiveWayOnlyToHigherRankedOnes() {
        // The move goes against the tilt's sign and is six times its size: an input of 2 gives vX
        // -12 and the left animation.
        monkey.actionMovement(2f);
        assertEquals(MonkeyState.MOVING, monkey.state);
        assertEquals(-12f, monkey.vX, 0f);
        assertTrue(monkey.painter instanceof MonkeyLeftAnimation);
        monkey.actionMovement(-2f);
        assertTrue(monkey.painter instanceof MonkeyRightAnimation);

        monkey.actionTakeFruit();
        assertEquals(MonkeyState.EATING, monkey.state);
        // Movement is ignored while eating, so vX keeps the 12 from the -2 input above.
        monkey.actionMovement(2f);
        assertEquals(MonkeyState.EATING, monkey.state);
        assertEquals(12f, monkey.vX, 0f);
        // A hit outranks eating, fruit does not outrank a hit, and throwing outranks a hit.
        monkey.actionTakeStone();
        assertEquals(MonkeyState.HIT, monkey.state);
        monkey.actionTakeFruit();
        assertSame(monkey.hitPainter, monkey.painter);
        monkey.actionThrowStone();
        assertEquals(MonkeyState.THROWING, monkey.state);
        assertSame(monkey.throwPainter, monkey.painter);
    }

    @Test
    public void stoneBouncesOffFruitAndBordersAndIsGoneBelow() {
        Stone stone = throwStone();
        stone.vX = -3;
        // A border flips vX only when the stone moves toward it: the second hit on the left,
        // already moving right at 3, leaves vX alone.
        stone.onCollision(GameBorders.left, grid);
        assertEquals(3f, stone.vX, 0f);
        stone.onCollision(GameBorders.left, grid);
        assertEquals(3f, stone.vX, 0f);
        stone.onCollision(GameBorders.right, grid);
        assertEquals(-3f, stone.vX, 0f);

        Fruit fruit = Host.fruits().get(0);
        // The stone is placed moving up at 7, crossing the fruit's bottom edge between its
        // previous and current positions and 5 inside its left side.
        stone.prevPosY = fruit.posY + fruit.height + 1;
        stone.posY = fruit.posY + fruit.height - 1;
        stone.prevPosX = stone.posX = fruit.posX + 5;
        stone.vY = -7;
        stone.onCollision(fruit, grid);
        assertEquals(7f, stone.vY, 0f);
        stone.vY = -7;
        stone.onCollision(GameBorders.upper, grid);
        assertEquals(7f, stone.vY, 0f);

        stone.vY = -7;
        // A rising stone passes the monkey, but a falling one (vY 7) is removed.
        assertTrue(stone.onCollision(monkey, grid));
        assertEquals(1, objects.getUsedObjects(Stone.class).getSize());
        stone.vY = 7;
        stone.onCollision(monkey, grid);
        assertEquals(0, objects.getUsedObjects(Stone.class).getSize());

        Stone second = throwStone();
        assertTrue(second.onCollision(GameBorders.lower, grid));
        assertEquals(0, objects.getUsedObjects(Stone.class).getSize());
    }

    /**
     * Trace for level 1: a full bar is 480, removeTime leaves 432, 470 plus a fruit is capped at
     * 480, and 100 plus a fruit gives 196. That value stays for two updates and the third takes 2,
     * leaving 194.
     */
    private void assertTimeBar(int number, int rock, int fruit, int updatesPerStep) {
        level.number = number;
        bar.initialize();
        assertEquals(480, bar.width);
        bar.removeTime();
        assertEquals(480 - rock, bar.width);
        bar.width = 470;
        bar.addTime();
        assertEquals(480, bar.width);
        bar.width = 100;
        bar.addTime();
        assertEquals(100 + fruit, bar.width);
        for (int i = 1; i < updatesPerStep; i++) {
            bar.onUpdate();
        }
        assertEquals(100 + fruit, bar.width);
        bar.onUpdate();
        assertEquals(100 + fruit - 2, bar.width);
    }

    private Stone throwStone() {
        Host.go(controller.get());
        long time = GameClock.gameTime;
        // The tap is made only once game time has run more than 1100 past its value at go.
        assertTrue(Host.waitFor(() -> GameClock.gameTime > time + 1100, 3000));
        Host.tap(controller.get().gameView, 240, 400);
        // getUsedObjects can be null before any stone has been registered, so null is checked
        // before the size.
        assertTrue(Host.waitFor(() -> objects.getUsedObjects(Stone.class) != null
                && objects.getUsedObjects(Stone.class).getSize() == 1, 2000));
        // The thread is held again so the caller keeps a still scene.
        Host.stop(controller.get());
        return objects.getUsedObjects(Stone.class).get(0);
    }
}
