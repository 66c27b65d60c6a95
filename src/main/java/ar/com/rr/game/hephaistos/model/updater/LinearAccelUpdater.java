/*
 * Moves an object under constant acceleration, one tick per update.
 */
package ar.com.rr.game.hephaistos.model.updater;

import ar.com.rr.game.hephaistos.model.GameObject;

public class LinearAccelUpdater extends GameObjectUpdater{

    @Override
    protected void buildDependencies() {
    }

    @Override
    public void update(GameObject obj) {
        // The move uses the velocity from before this tick's change: vX 2 and aX 1 give a move of
        // 2.5 and a new vX of 3.
        float movX = obj.vX + (obj.aX / 2f);
        obj.vX += obj.aX;
        obj.posX += movX;

        float movY = obj.vY + (obj.aY / 2f);
        obj.vY += obj.aY;
        obj.posY += movY;
    }
}
