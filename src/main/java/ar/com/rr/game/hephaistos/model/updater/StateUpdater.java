/*
 * Writes a fixed state value into each object it updates; that value is the only field this class
 * adds to the saved data.
 */
package ar.com.rr.game.hephaistos.model.updater;

import ar.com.rr.game.hephaistos.model.GameObject;
import ar.com.rr.game.hephaistos.persistence.Persistable;
import ar.com.rr.game.hephaistos.persistence.PersistenceBuffer;
import ar.com.rr.game.hephaistos.persistence.PersistenceUtil;

public class StateUpdater extends GameObjectUpdater implements Persistable{
    public int newState;

    @Override
    protected void buildDependencies() {
    }

    @Override
    public void readFrom(PersistenceBuffer buffer) {
        super.readFrom(buffer);

        newState = PersistenceUtil.readIntFromByteArray(buffer);
    }

    @Override
    public void writeTo(PersistenceBuffer buffer) {
        super.writeTo(buffer);

        PersistenceUtil.appendToByteArray(newState,buffer);
    }

    @Override
    public void update(GameObject obj) {
        // The state is overwritten unconditionally, so running this every tick pins the object to
        // newState.
        obj.state = newState;
    }
}
