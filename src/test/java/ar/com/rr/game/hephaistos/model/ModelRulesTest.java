/*
 * Checks the game model's rules on hand-built objects: updaters that step, wait, chain and drop
 * themselves, animation frames, the game clock, the score and level text, the object manager and
 * the object container. An ExternalBorder serves as a plain game object whose onUpdate runs its
 * current updater, and step moves it one unit in x per run because its x speed is set to 1.
 * GameClock keeps its fields in statics, so 50 ms ticks and a game time of 0 are set again before
 * each test.
 */
package ar.com.rr.game.hephaistos.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Before;
import org.junit.Test;

import ar.com.rr.game.hephaistos.graphics.Animation;
import ar.com.rr.game.hephaistos.graphics.Sprite;
import ar.com.rr.game.hephaistos.memory.ManagedObject;
import ar.com.rr.game.hephaistos.memory.ManagedObjectContainer;
import ar.com.rr.game.hephaistos.model.updater.AnimationUpdater;
import ar.com.rr.game.hephaistos.model.updater.GameObjectUpdater;
import ar.com.rr.game.hephaistos.model.updater.LinearSpeedUpdater;
import ar.com.rr.game.hephaistos.model.updater.StateUpdater;
import ar.com.rr.game.hephaistos.model.updater.TimedUpdater;
import ar.com.rr.game.hephaistos.model.updater.group.GroupUpdater;
import ar.com.rr.game.hephaistos.model.updater.group.GroupUpdaterWithPost;
import ar.com.rr.game.hephaistos.model.updater.group.OnceUpdater;
import ar.com.rr.game.hephaistos.state.GameClock;

public class ModelRulesTest {

    private final ExternalBorder caller = new ExternalBorder();
    private final LinearSpeedUpdater step = new LinearSpeedUpdater();

    @Before
    public void clock() {
        // With this tick, a 100 ms interval spans two updates.
        GameClock.tickMilliseconds = 50;
        GameClock.gameTime = 0;
        caller.vX = 1;
    }

    @Test
    public void complexUpdatersFireOnTheirIntervalAndLeaveAfterTheirRuns() {
        // Every 100 ms for two runs: it moves on every second update, giving 0, 1, 1, 2, and after
        // its second run the object's updater is cleared.
        GroupUpdater timed = new GroupUpdater();
        timed.initialize();
        timed.init(step);
        timed.init(100);
        timed.init(true, 2);
        caller.updater = timed;
        int[] expected = { 0, 1, 1, 2 };
        for (int tick = 0; tick < 4; tick++) {
            caller.onUpdate();
            assertEquals(expected[tick], caller.posX, 0f);
        }
        assertNull(caller.updater);

        // Without an interval it runs on the first update; after its one run it gives the object
        // its postUpdater.
        GroupUpdaterWithPost untimed = new GroupUpdaterWithPost();
        untimed.initialize();
        untimed.init(step);
        untimed.init(true, 1);
        StateUpdater post = new StateUpdater();
        untimed.postUpdater = post;
        caller.updater = untimed;
        caller.onUpdate();
        assertEquals(3, caller.posX, 0f);
        assertSame(post, caller.updater);

        // Runs step once and then leaves.
        OnceUpdater once = new OnceUpdater();
        once.initialize();
        once.updater = step;
        caller.updater = once;
        caller.onUpdate();
        assertEquals(4, caller.posX, 0f);
        assertNull(caller.updater);

        // With no run limit it keeps moving on every second update from 4 and stays attached.
        GroupUpdater repeating = new GroupUpdater();
        repeating.initialize();
        repeating.init(step);
        repeating.init(100);
        caller.updater = repeating;
        int[] moved = { 4, 5, 5, 6 };
        for (int tick = 0; tick < 4; tick++) {
            caller.onUpdate();
            assertEquals(moved[tick], caller.posX, 0f);
        }
    }

    @Test
    public void timedUpdaterSwitchesToNextOnceItsIntervalPasses() {
        TimedUpdater timed = new TimedUpdater();
        timed.initialize();
        // The first update runs current and moves x; once the 100 ms have passed, the next update
        // runs next instead, setting state 7 without moving.
        timed.interval = 100;
        timed.current = step;
        StateUpdater next = new StateUpdater();
        next.newState = 7;
        timed.next = next;
        caller.updater = timed;
        caller.onUpdate();
        assertEquals(1, caller.posX, 0f);
        assertEquals(0, caller.state);
        caller.onUpdate();
        assertEquals(1, caller.posX, 0f);
        assertEquals(7, caller.state);
        // The switch is one-way: next is cleared, and a later update sets state 7 again.
        assertNull(timed.next);
        caller.state = 0;
        caller.onUpdate();
        assertEquals(7, caller.state);
    }

    @Test
    public void animationCyclesOrHandsBackToItsSprite() {
        Animation animation = new Animation();
        // Three empty frames; only the index is checked.
        animation.bitmapSequence = new Bitmap[3];
        animation.cycle = true;
        AnimationUpdater updater = new AnimationUpdater();
        Sprite sprite = new Sprite();
        updater.sprite = sprite;
        caller.painter = animation;
        // Cycling wraps from the last frame, 2, back to 0.
        int[] frames = { 1, 2, 0, 1 };
        for (int frame : frames) {
            updater.update(caller);
            assertEquals(frame, animation.currentBitmap);
        }
        // Without cycling, one more update still paints the animation, and the one after gives
        // painter back to the updater's sprite.
        animation.cycle = false;
        updater.update(caller);
        assertSame(animation, caller.painter);
        updater.update(caller);
        assertSame(sprite, caller.painter);
    }

    @Test
    public void clockCountsTicksAndStandsStillWhilePaused() {
        GameClock.initialize();
        GameClock.tickMilliseconds = 50;
        // 120 ms at 50 ms per tick gives 2 whole ticks.
        GameClock.updateTime(System.currentTimeMillis() + 120);
        assertEquals(2, GameClock.getTicks());
        // Pausing zeroes the ticks and keeps game time still, however far real time moves.
        GameClock.pause();
        assertEquals(0, GameClock.getTicks());
        long time = GameClock.gameTime;
        GameClock.updateTime(System.currentTimeMillis() + 5000);
        assertEquals(time, GameClock.gameTime);
        GameClock.resume();
        // After resume, 60 ms gives one tick, so the five paused seconds are not counted.
        GameClock.updateTime(System.currentTimeMillis() + 60);
        assertEquals(1, GameClock.getTicks());
    }

    @Test
    public void statsRightAlignTheScoreAndLeftAlignTheLevel() {
        // onDraw is left empty so no canvas is needed.
        GameStats stats = new GameStats("Score", "Level") {
            @Override
            public void onDraw(Canvas canvas) {
            }
        };
        stats.addToScore(42);
        // Score text is right-aligned in 16 characters: 8 spaces, then "Score 42".
        assertEquals("        Score 42", new String(stats.scoreArray));
        stats.takeFromScore(2);
        assertEquals("        Score 40", new String(stats.scoreArray));
        stats.level = 12;
        stats.buildLevelArray();
        // Level text is left-aligned in the same width, padded on the right.
        assertEquals("Level 12        ", new String(stats.levelArray));
        // reset zeroes the score but keeps level 12.
        stats.reset();
        assertEquals("Score 0", new String(stats.scoreArray).trim());
        assertEquals("Level 12", new String(stats.levelArray).trim());

        // With no labels the score is digits alone, right-aligned in 10 characters.
        GameStats digits = new GameStats(null, null) {
            @Override
            public void onDraw(Canvas canvas) {
            }
        };
        digits.addToScore(100);
        digits.reset();
        assertEquals("         0", new String(digits.scoreArray));
    }

    @Test
    public void objectManagerUpdatesTheOthersOnceWhenAnObjectUnregistersItself() {
        GameObjectManager manager = GameObjectManager.getInstance();
        // The manager is a singleton, so it is emptied here and again at the end.
        manager.freeAll();
        GameObject leaving = manager.registerObject(ExternalBorder.class);
        // This object unregisters itself during the update pass.
        leaving.updater = new GameObjectUpdater() {
            @Override
            public void update(GameObject go) {
                manager.unregisterObject(go);
            }

            @Override
            protected void buildDependencies() {
            }
        };
        GameObject first = manager.registerObject(ExternalBorder.class);
        GameObject second = manager.registerObject(ExternalBorder.class);
        for (GameObject moving : new GameObject[] { first, second }) {
            moving.posX = 0;
            moving.vX = 1;
            moving.updater = step;
        }
        // Each mover must end at exactly 1, updated once with none skipped or repeated though the
        // list changed mid-pass, and only the two movers stay in use.
        manager.updateObjects();
        assertEquals(1, first.posX, 0f);
        assertEquals(1, second.posX, 0f);
        assertEquals(2, manager.getUsedObjects(ExternalBorder.class).getSize());
        manager.freeAll();
    }

    @Test
    public void containerKeepsIdsEqualToPositionsAfterAFree() {
        // Hands out StateUpdaters; an object's id is its position in used.
        ManagedObjectContainer container = new ManagedObjectContainer(StateUpdater.class);
        ManagedObject first = container.get();
        container.get();
        ManagedObject last = container.get();
        assertEquals(2, last.id);
        // Freeing position 0 moves the last object into it and renumbers that object 0.
        container.free(first);
        assertEquals(0, last.id);
        assertSame(last, container.used.get(0));
        assertEquals(2, container.used.getSize());
        // The freed object comes back first and takes the end position, id 2.
        assertSame(first, container.get());
        assertEquals(2, first.id);
    }
}
