/*
 * Checks axis-aligned rectangle collisions on a 480 by 800 screen using 10 by 10 probes that
 * record every object reported to them. assertBorder moves a probe from flush against an edge to
 * one unit past it; direction builds a moving probe from a previous and a current position.
 * evaluatorCount reads how many evaluators GameObjectManager has in use, which shows how Partition
 * pairs objects. Each test gets a new Partition, while the manager's counts carry over between
 * tests, so counts are compared against the number at the start.
 */
package ar.com.rr.game.hephaistos.collision;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import ar.com.rr.game.hephaistos.collection.FastUnorderedArray;
import ar.com.rr.game.hephaistos.event.listener.OnCollisionEventListener;
import ar.com.rr.game.hephaistos.model.ExternalBorder;
import ar.com.rr.game.hephaistos.model.ExternalBorderEnum;
import ar.com.rr.game.hephaistos.model.GameObject;
import ar.com.rr.game.hephaistos.model.GameObjectManager;
import ar.com.rr.game.hephaistos.state.GameDisplayMetrics;

public class CollisionTest {

    /** A 10 by 10 game object that notes what it hits. */
    public static class Probe extends GameObject implements OnCollisionEventListener {
        /**
         * Every object this probe was told it hit, in order.
         */
        final List<GameObject> hits = new ArrayList<>();
        /**
         * What onCollision returns.
         */
        boolean answer;

        public Probe() {
            width = 10;
            height = 10;
        }

        @Override
        public boolean onCollision(GameObject object, Partition partition) {
            hits.add(object);
            return answer;
        }
    }

    private final Partition partition = new Partition();

    @Before
    public void screen() {
        // The borders here sit at 0 and 480 across and at 0 and 800 down, as the positions in the
        // border test show.
        GameDisplayMetrics.initialize(480, 800, 480, 800, 0);
    }

    @Test
    public void eachBorderFiresOnceAnEdgeIsCrossed() {
        // Flush against an edge is no collision, one unit out is: y 0 against -1 at the top, 790
        // against 791 at the bottom since 790 plus the height 10 reaches 800, and likewise across,
        // with 470 the last x whose right edge stays at 480.
        assertBorder(ExternalBorderEnum.UPPER, 100, 0, 100, -1);
        assertBorder(ExternalBorderEnum.LOWER, 100, 790, 100, 791);
        assertBorder(ExternalBorderEnum.LEFTMOST, 0, 100, -1, 100);
        assertBorder(ExternalBorderEnum.RIGHTMOST, 470, 100, 471, 100);

        // With the border as the second object the probe still hears, so the order inside the
        // evaluator does not matter.
        Probe probe = new Probe();
        probe.posX = 471;
        probe.posY = 100;
        AlignedRectangleCollisionEvaluator reversed = new AlignedRectangleCollisionEvaluator();
        reversed.setObject1(probe);
        reversed.setObject2(border(ExternalBorderEnum.RIGHTMOST));
        reversed.evaluate(partition);
        assertEquals(1, probe.hits.size());
    }

    @Test
    public void boxesOverlapWhenEdgesTouchAndBothListenersHear() {
        Probe a = new Probe();
        Probe b = new Probe();
        // a covers 0 to 10 and b starts at 10, so their edges touch.
        b.posX = 10;
        b.posY = 10;
        b.answer = true;
        AlignedRectangleCollisionEvaluator evaluator = new AlignedRectangleCollisionEvaluator();
        evaluator.setObject1(a);
        evaluator.setObject2(b);
        // Both probes hear of the other, whatever each returns.
        assertTrue(evaluator.evaluate(partition));
        assertEquals(List.of(b), a.hits);
        assertEquals(List.of(a), b.hits);
        // At 11 there is a one-unit gap: no collision and no new report.
        b.posX = 11;
        assertFalse(evaluator.evaluate(partition));
        assertEquals(1, a.hits.size());
    }

    @Test
    public void collisionDirectionNamesTheFaceThatWasCrossed() {
        Probe wall = new Probe();
        wall.posX = 100;
        wall.posY = 100;
        // The wall spans 100 to 120 on both axes.
        wall.width = 20;
        wall.height = 20;
        // Moving from 89 to 91 carries the probe's right edge from 99 to 101 across the wall's
        // left face at 100; the next three cases cross the right face at 120 and the top and
        // bottom faces the same way.
        assertEquals(AlignedRectangleCollisionEvaluator.FROM_LEFT, direction(89, 105, 91, 105, wall));
        assertEquals(AlignedRectangleCollisionEvaluator.FROM_RIGHT, direction(121, 105, 119, 105, wall));
        assertEquals(AlignedRectangleCollisionEvaluator.FROM_TOP, direction(105, 89, 105, 91, wall));
        assertEquals(AlignedRectangleCollisionEvaluator.FROM_BOTTOM, direction(105, 121, 105, 119, wall));
        // A diagonal move across two faces sets both bits.
        assertEquals(AlignedRectangleCollisionEvaluator.FROM_LEFT | AlignedRectangleCollisionEvaluator.FROM_TOP,
                direction(89, 89, 91, 91, wall));
        // At 95 the probe already overlapped the wall, so no face was crossed and the result is 0.
        assertEquals(0, direction(95, 105, 96, 105, wall));
    }

    @Test
    public void partitionPairsDynamicObjectsWithAllAndStaticOnesWithDynamicOnly() {
        Probe still = new Probe();
        Probe first = new Probe();
        Probe second = new Probe();
        // Measured first, as evaluators from other tests may still be in use.
        int evaluators = evaluatorCount();
        partition.addStaticObject(still);
        partition.addObject(first);
        // The first dynamic object pairs only with the static one.
        assertEquals(evaluators + 1, evaluatorCount());
        partition.addObject(second);
        // The second pairs with the static one and with first: two more.
        assertEquals(evaluators + 3, evaluatorCount());
        // All three probes sit at 0,0, so every pair collides.
        partition.evaluate();
        assertEquals(List.of(first, second), still.hits);
        assertEquals(2, first.hits.size());

        partition.removeStaticObject(still);
        // Its two evaluators go, leaving only the pair of first and second.
        assertEquals(evaluators + 1, evaluatorCount());
        partition.evaluate();
        assertEquals(2, still.hits.size());
        // Only that pair ran this time, adding second once more.
        assertEquals(List.of(still, second, second), first.hits);
        partition.removeObject(first);
        // Removing first frees the last evaluator, back to the starting count.
        assertEquals(evaluators, evaluatorCount());
    }

    private static int evaluatorCount() {
        FastUnorderedArray<AlignedRectangleCollisionEvaluator> used =
                GameObjectManager.getInstance().getUsedObjects(AlignedRectangleCollisionEvaluator.class);
        // null until the manager has made any evaluator.
        return used == null ? 0 : used.getSize();
    }

    private static int direction(float oldX, float oldY, float x, float y, GameObject stationary) {
        Probe moving = new Probe();
        moving.prevPosX = oldX;
        moving.prevPosY = oldY;
        moving.posX = x;
        moving.posY = y;
        return AlignedRectangleCollisionEvaluator.getCollisionDirection(moving, stationary);
    }

    private void assertBorder(ExternalBorderEnum type, float insideX, float insideY, float outX, float outY) {
        Probe probe = new Probe();
        AlignedRectangleCollisionEvaluator evaluator = new AlignedRectangleCollisionEvaluator();
        evaluator.setObject1(border(type));
        evaluator.setObject2(probe);
        probe.posX = insideX;
        probe.posY = insideY;
        evaluator.evaluate(partition);
        assertTrue(type.name(), probe.hits.isEmpty());
        probe.posX = outX;
        probe.posY = outY;
        evaluator.evaluate(partition);
        assertEquals(type.name(), 1, probe.hits.size());
    }

    private static ExternalBorder border(ExternalBorderEnum type) {
        ExternalBorder border = new ExternalBorder();
        border.initialize(type);
        return border;
    }
}
