/*
 * Advances an object's Animation painter one frame per update; at the end of the frame sequence it
 * either wraps to the first frame or swaps the object's painter for the stored sprite. The sprite
 * reference is saved as an id and class index, and on load it is looked up again through the game
 * object manager.
 */
package ar.com.rr.game.hephaistos.model.updater;

import ar.com.rr.game.hephaistos.graphics.Animation;
import ar.com.rr.game.hephaistos.graphics.Painter;
import ar.com.rr.game.hephaistos.model.ClassTable;
import ar.com.rr.game.hephaistos.model.GameObject;
import ar.com.rr.game.hephaistos.persistence.Persistable;
import ar.com.rr.game.hephaistos.persistence.PersistenceBuffer;
import ar.com.rr.game.hephaistos.persistence.PersistenceUtil;

public class AnimationUpdater extends GameObjectUpdater implements Persistable{

    public Painter sprite;

    @Override
    protected void buildDependencies() {
        // Clears earlier dependencies and registers the fallback sprite as one.
        resetDependencies();
        dependencies.add(sprite);
    }

    @Override
    public void readFrom(PersistenceBuffer buffer) {
        super.readFrom(buffer);

        int index = PersistenceUtil.readIntFromByteArray(buffer);

        // A negative index is written when sprite is null, and no class index follows it; in that
        // case sprite keeps the value it already had.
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
        if ((obj.painter == null) || !(obj.painter instanceof Animation))
            return;

        Animation animation = (Animation) obj.painter;
        // Example: with three bitmaps and currentBitmap 2, the index becomes 3, which equals the
        // length. A cycling animation then wraps to 0; otherwise the painter becomes sprite and
        // the index stays at 3.
        animation.currentBitmap++;

        if (animation.currentBitmap >= animation.bitmapSequence.length) {

            // If the cycle is activated continue
            if (animation.cycle) {
                animation.currentBitmap = 0;
            }
            // Else take the sprite
            else {
                obj.painter = sprite;
            }
        }
    }
}
