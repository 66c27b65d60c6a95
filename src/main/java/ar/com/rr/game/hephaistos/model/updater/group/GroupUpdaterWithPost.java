/*
 * Extends a group with a follow-up updater, which is installed on the object once the group's runs
 * leave its updater field empty. The follow-up is saved after the group's data, either as -1 or as
 * an id and class index.
 */
package ar.com.rr.game.hephaistos.model.updater.group;

import ar.com.rr.game.hephaistos.model.ClassTable;
import ar.com.rr.game.hephaistos.model.GameObject;
import ar.com.rr.game.hephaistos.model.updater.GameObjectUpdater;
import ar.com.rr.game.hephaistos.persistence.Persistable;
import ar.com.rr.game.hephaistos.persistence.PersistenceBuffer;
import ar.com.rr.game.hephaistos.persistence.PersistenceUtil;

public class GroupUpdaterWithPost extends GroupUpdater implements Persistable{
    public GameObjectUpdater postUpdater;

    @Override
    protected void buildDependencies() {
        super.buildDependencies();
        // Adds the follow-up to the dependencies the group already listed.
        dependencies.add(postUpdater);
    }

    @Override
    public void readFrom(PersistenceBuffer buffer) {
        super.readFrom(buffer);

        int index = PersistenceUtil.readIntFromByteArray(buffer);
        if (index >= 0){
            int clazz = PersistenceUtil.readIntFromByteArray(buffer);
            postUpdater = (GameObjectUpdater) gameObjectManager.getUsedObject(ClassTable.get(clazz), index);
        }
    }

    @Override
    public void writeTo(PersistenceBuffer buffer) {
        super.writeTo(buffer);

        if (postUpdater == null){
            PersistenceUtil.appendToByteArray(-1, buffer);
        }
        else{
            PersistenceUtil.appendToByteArray(postUpdater.id, buffer);
            PersistenceUtil.appendToByteArray(postUpdater.classIndex, buffer);
        }
    }

    @Override
    public void update(GameObject caller) {
        super.update(caller);

        // This is checked after the group runs: when the run limit clears the field, the object
        // switches to postUpdater on this same update. A null postUpdater leaves the field empty.
        if (caller.updater == null) {
            caller.updater = postUpdater;
        }
    }
}
