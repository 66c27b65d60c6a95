/*
 * Moves an object by its velocity on each update, with no acceleration applied.
 */
package ar.com.rr.game.hephaistos.model.updater;

import ar.com.rr.game.hephaistos.model.GameObject;

public class LinearSpeedUpdater extends GameObjectUpdater{
    @Override
    protected void buildDependencies() {
    }

    @Override
    public void update(GameObject obj) {
        obj.posX += obj.vX;
        obj.posY += obj.vY;
    }
}
