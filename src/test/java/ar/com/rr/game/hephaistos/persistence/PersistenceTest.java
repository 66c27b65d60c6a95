/*
 * Checks that values written with PersistenceUtil into a PersistenceBuffer read back equal and in
 * the same order. The buffer's public index is the shared cursor: each append advances it, setting
 * it to 0 rewinds it for reading, and a full read must stop exactly where writing stopped. The
 * second test saves a small GameObjectManager scene, frees every object, loads the scene back and
 * checks the border's fields, the link to its updater and the state that updater applies.
 */
package ar.com.rr.game.hephaistos.persistence;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import ar.com.rr.game.hephaistos.model.ExternalBorder;
import ar.com.rr.game.hephaistos.model.ExternalBorderEnum;
import ar.com.rr.game.hephaistos.model.GameObjectManager;
import ar.com.rr.game.hephaistos.model.updater.StateUpdater;
import ar.com.rr.game.hephaistos.model.updater.group.GroupUpdater;
import ar.com.rr.game.hephaistos.state.GameDisplayMetrics;

public class PersistenceTest {

    @Test
    public void everyTypeRoundTrips() {
        PersistenceBuffer buffer = new PersistenceBuffer();
        PersistenceUtil.appendToByteArray(-2, buffer);
        PersistenceUtil.appendToByteArray(Long.MIN_VALUE + 3, buffer);
        PersistenceUtil.appendToByteArray(-1.25f, buffer);
        PersistenceUtil.appendToByteArray(Math.PI, buffer);
        PersistenceUtil.appendToByteArray(true, buffer);
        PersistenceUtil.appendToByteArray(false, buffer);
        PersistenceUtil.appendToByteArray("mono é", buffer);
        PersistenceUtil.appendToByteArray(new byte[] { 1, -1 }, buffer);
        PersistenceUtil.appendToByteArray(new byte[][] { { 2 }, { 3, 4 } }, buffer);
        int written = buffer.index;
        // The size is counted field by field: 4 for the int, 8 for the long, 4 for the float, 8
        // for the double, 1 for each boolean, 4 + 7 for the string (seven is the UTF-8 size of
        // "mono é", whose é takes two bytes), then 2 and 1 + 2 for the arrays. No length is
        // counted for the arrays, so only their bytes are written.
        assertEquals(4 + 8 + 4 + 8 + 1 + 1 + 4 + 7 + 2 + 3, written);

        buffer.index = 0;
        assertEquals(-2, PersistenceUtil.readIntFromByteArray(buffer));
        assertEquals(Long.MIN_VALUE + 3, PersistenceUtil.readLongFromByteArray(buffer));
        assertEquals(-1.25f, PersistenceUtil.readFloatFromByteArray(buffer), 0f);
        assertEquals(Math.PI, PersistenceUtil.readDoubleFromByteArray(buffer), 0d);
        assertTrue(PersistenceUtil.readBooleanFromByteArray(buffer));
        assertFalse(PersistenceUtil.readBooleanFromByteArray(buffer));
        assertEquals("mono é", PersistenceUtil.readStringFromByteArray(buffer));
        // Arrays carry no length in the buffer, so the reader must supply arrays already sized as
        // they were written.
        byte[] bytes = new byte[2];
        PersistenceUtil.readByteArrayFromByteArray(bytes, buffer);
        assertArrayEquals(new byte[] { 1, -1 }, bytes);
        byte[][] rows = { new byte[1], new byte[2] };
        PersistenceUtil.readByteArrayFromByteArray(rows, buffer);
        assertArrayEquals(new byte[] { 3, 4 }, rows[1]);
        // Ending at the written size shows that no read took more or fewer bytes than its write.
        assertEquals(written, buffer.index);
    }

    @Test
    public void objectManagerSavesAndLoadsASmallScene() {
        GameDisplayMetrics.initialize(480, 800, 480, 800, 0);
        GameObjectManager manager = GameObjectManager.getInstance();
        // The manager is a shared singleton, so objects left by other tests are freed first.
        manager.freeAll();
        ExternalBorder border = (ExternalBorder) manager.registerObject(ExternalBorder.class);
        border.initialize(ExternalBorderEnum.RIGHTMOST);
        border.posY = 33;
        StateUpdater state = manager.getObject(StateUpdater.class);
        state.newState = 3;
        GroupUpdater group = manager.getObject(GroupUpdater.class);
        group.init(state);
        border.updater = group;

        PersistenceBuffer buffer = new PersistenceBuffer();
        manager.writeTo(buffer);
        int written = buffer.index;
        manager.freeAll();
        buffer.index = 0;
        manager.readFrom(buffer);
        // The load must consume exactly the bytes the save produced.
        assertEquals(written, buffer.index);

        ExternalBorder loaded = manager.getUsedObjects(ExternalBorder.class).get(0);
        assertEquals(ExternalBorderEnum.RIGHTMOST, loaded.type);
        // Loading gives posX 480, the screen width passed to initialize above for a RIGHTMOST
        // border.
        assertEquals(480f, loaded.posX, 0f);
        assertEquals(33f, loaded.posY, 0f);
        GroupUpdater loadedGroup = (GroupUpdater) loaded.updater;
        // The loaded group holds the same StateUpdater instance the manager has in use, so links
        // between objects are rebuilt on load.
        assertSame(manager.getUsedObjects(StateUpdater.class).get(0), loadedGroup.updaters.get(0));
        manager.updateObjects();
        // One update pass runs the restored updater chain, which sets the border's state to the
        // saved newState of 3.
        assertEquals(3, loaded.state);
        manager.freeAll();
    }
}
