/*
 * Runs one wrapped updater a single time and then clears the object's updater field, using
 * ComplexUpdater's run counting. The wrapped updater is saved as -1 or as an id and class index.
 */
package ar.com.rr.game.hephaistos.model.updater.group;

import ar.com.rr.game.hephaistos.model.ClassTable;
import ar.com.rr.game.hephaistos.model.GameObject;
import ar.com.rr.game.hephaistos.model.updater.GameObjectUpdater;
import ar.com.rr.game.hephaistos.persistence.Persistable;
import ar.com.rr.game.hephaistos.persistence.PersistenceBuffer;
import ar.com.rr.game.hephaistos.persistence.PersistenceUtil;

public class OnceUpdater extends ComplexUpdater implements Persistable {

    public GameObjectUpdater updater;

    @Override
    protected void buildDependencies() {
        resetDependencies();
        dependencies.add(updater);
    }

    /**
     * With finish true and times 0, the first firing decrements times to -1 and detaches the
     * updater. The base initialize is not called, so timeEnabled and the interval keep their
     * current values and can delay that firing.
     */
    @Override
    public void initialize(){
        finish = true;
        times = 0;
    }

    @Override
    public void free(){
        updater = null;
        super.free();
    }

    @Override
    public void readFrom(PersistenceBuffer buffer) {
        super.readFrom(buffer);

        int index = PersistenceUtil.readIntFromByteArray(buffer);
        if (index >= 0){
            int clazz = PersistenceUtil.readIntFromByteArray(buffer);
            updater = (GameObjectUpdater) gameObjectManager.getUsedObject(ClassTable.get(clazz), index);
        }
    }

    @Override
    public void writeTo(PersistenceBuffer buffer) {
        super.writeTo(buffer);

        if (updater == null){
            PersistenceUtil.appendToByteArray(- 1, buffer);
        }
        else {
            PersistenceUtil.appendToByteArray(updater.id, buffer);
            PersistenceUtil.appendToByteArray(updater.classIndex, buffer);
        }
    }

    @Override
    public void fireUpdate(GameObject caller) {
        // With no wrapped updater the run still counts, so the object is detached without any
        // other change.
        if (updater != null) {
            updater.update(caller);
        }
    }
}
