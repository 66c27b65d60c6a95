/*
 * Sets a fixed painter on each object it updates, replacing whatever painter the object had. The
 * painter is saved as an id and class index, or as -1 when absent, and on load it is looked up
 * again through the game object manager.
 */
package ar.com.rr.game.hephaistos.model.updater;

import ar.com.rr.game.hephaistos.graphics.Painter;
import ar.com.rr.game.hephaistos.model.ClassTable;
import ar.com.rr.game.hephaistos.model.GameObject;
import ar.com.rr.game.hephaistos.persistence.Persistable;
import ar.com.rr.game.hephaistos.persistence.PersistenceBuffer;
import ar.com.rr.game.hephaistos.persistence.PersistenceUtil;

public class SpriteUpdater extends GameObjectUpdater implements Persistable{

    public Painter sprite;

    @Override
    protected void buildDependencies() {
        resetDependencies();
        dependencies.add(sprite);
    }

    @Override
    public void readFrom(PersistenceBuffer buffer) {
        super.readFrom(buffer);

        int index = PersistenceUtil.readIntFromByteArray(buffer);

        // Only a non-negative index is followed by a class index; otherwise sprite is left as it
        // was.
        if (index >= 0) {
            int clazz = PersistenceUtil.readIntFromByteArray(buffer);
            sprite = (Painter) gameObjectManager.getUsedObject(ClassTable.get(clazz), index);
        }
    }

    @Override
    public void writeTo(PersistenceBuffer buffer) {
        super.writeTo(buffer);

        if (sprite == null){
            PersistenceUtil.appendToByteArray(- 1, buffer);
        }
        else{
            PersistenceUtil.appendToByteArray(sprite.id, buffer);
            PersistenceUtil.appendToByteArray(sprite.classIndex, buffer);
        }
    }

    @Override
    public void update(GameObject obj) {
        obj.painter = sprite;
    }

    @Override
    public void free() {
        // Drops the painter reference, so any later update sets the object's painter to null.
        sprite = null;
    }
}
