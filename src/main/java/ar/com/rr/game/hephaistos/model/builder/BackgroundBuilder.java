/*
 * Sets up a Background from a parameter that must be an Integer; any other type fails the cast
 * with a ClassCastException.
 */
package ar.com.rr.game.hephaistos.model.builder;

import ar.com.rr.game.hephaistos.model.Background;
import ar.com.rr.game.hephaistos.model.GameObject;

/**
 * GameObjectBuilder for Background class
 */
public class BackgroundBuilder extends GameObjectBuilder {
    @Override
    public void build(final GameObject go, final Object parameter) {
        final Background background = (Background) go;
        background.initialize((Integer) parameter);
    }
}
