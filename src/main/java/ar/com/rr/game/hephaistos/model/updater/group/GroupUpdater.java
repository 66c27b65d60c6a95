/*
 * Runs a list of child updaters on the same object, in list order, whenever the timing rules
 * inherited from ComplexUpdater fire. The list is saved as a count followed by an id and class
 * index for each child.
 */
package ar.com.rr.game.hephaistos.model.updater.group;

import ar.com.rr.game.hephaistos.model.ClassTable;
import ar.com.rr.game.hephaistos.model.GameObject;
import ar.com.rr.game.hephaistos.model.updater.GameObjectUpdater;
import ar.com.rr.game.hephaistos.persistence.Persistable;
import ar.com.rr.game.hephaistos.persistence.PersistenceBuffer;
import ar.com.rr.game.hephaistos.persistence.PersistenceUtil;

import java.util.ArrayList;

public class GroupUpdater extends ComplexUpdater implements Persistable{

    public final ArrayList<GameObjectUpdater> updaters = new ArrayList<GameObjectUpdater>();

    @Override
    protected void buildDependencies() {
        // Rebuilds the dependencies from the current children.
        resetDependencies();
        int size = updaters.size();
        for (int i = 0; i < size; i++)
        {
            dependencies.add(updaters.get(i));
        }
    }

    @Override
    public void readFrom(PersistenceBuffer buffer) {
        super.readFrom(buffer);

        GameObjectUpdater updater;
        int size = PersistenceUtil.readIntFromByteArray(buffer);

        // Loaded children are appended after any entries already in the list.
        for (int i = 0; i < size; i++) {
            int index = PersistenceUtil.readIntFromByteArray(buffer);
            int clazz = PersistenceUtil.readIntFromByteArray(buffer);

            updater = (GameObjectUpdater) gameObjectManager.getUsedObject(ClassTable.get(clazz), index);
            updaters.add(updater);
        }
    }

    @Override
    public void writeTo(PersistenceBuffer buffer) {
        super.writeTo(buffer);

        GameObjectUpdater updater;
        int size = updaters.size();

        PersistenceUtil.appendToByteArray(size, buffer);

        for (int i = 0; i < size; i++)
        {
            updater = updaters.get(i);
            PersistenceUtil.appendToByteArray(updater.id, buffer);
            PersistenceUtil.appendToByteArray(updater.classIndex, buffer);
        }
    }

    @Override
    public void free(){
        updaters.clear();
        // The inherited free comes from GameObjectUpdater, which does nothing.
        super.free();
    }

    /**
     * Appends each given updater; a null array adds nothing, and repeated calls keep adding.
     */
    public void init(GameObjectUpdater ... params) {
        if (params != null) {
            int len = params.length;
            for (int i = 0; i < len; i++) {
                updaters.add(params[i]);
            }
        }
    }

    @Override
    public void fireUpdate(GameObject caller) {
        // Children run in index order with the same caller, so a later child sees the changes an
        // earlier one made. A child ComplexUpdater that runs out clears the object's updater
        // field, even when this group is the one installed there.
        int len = updaters.size();
        for (int i = 0; i < len; i++) {
            updaters.get(i).update(caller);
        }
    }
}
