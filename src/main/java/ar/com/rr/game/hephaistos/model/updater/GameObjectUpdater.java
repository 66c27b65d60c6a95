/*
 * Base for per-object behaviours: update is called with a game object and changes that object.
 * Saving writes the base data, then prevTime, then whatever each subclass appends, and loading
 * reads it back in the same order.
 */
package ar.com.rr.game.hephaistos.model.updater;

import ar.com.rr.game.hephaistos.memory.ManagedObject;
import ar.com.rr.game.hephaistos.model.GameObject;
import ar.com.rr.game.hephaistos.model.GameObjectManager;
import ar.com.rr.game.hephaistos.persistence.Persistable;
import ar.com.rr.game.hephaistos.persistence.PersistenceBuffer;
import ar.com.rr.game.hephaistos.persistence.PersistenceUtil;
import ar.com.rr.game.hephaistos.state.GameClock;

public abstract class GameObjectUpdater extends ManagedObject implements Persistable {
    /**
     * Singleton lookup that subclasses use to turn saved id and class index pairs back into
     * objects.
     */
    protected final GameObjectManager gameObjectManager = GameObjectManager.getInstance();

    protected long prevTime;


    public abstract void update(GameObject caller);

    @Override
    public void free() {
    }

    @Override
    public void readFrom(PersistenceBuffer buffer) {
        super.readFrom(buffer);
        prevTime = PersistenceUtil.readLongFromByteArray(buffer);

        // The saved value is read so the buffer moves past it, then replaced with the current game
        // time.
        prevTime = GameClock.gameTime;
    }

    @Override
    public void writeTo(PersistenceBuffer buffer) {
        super.writeTo(buffer);
        PersistenceUtil.appendToByteArray(prevTime, buffer);
    }

    @Override
    public void initialize() {
        prevTime = GameClock.gameTime;
    }
}
