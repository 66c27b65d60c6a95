package ar.com.rr.game.hephaistos.model.builder;

import ar.com.rr.game.hephaistos.model.GameObject;

/**
 * Allows for setting up or using the Builder pattern for GameObjects
 */
public abstract class GameObjectBuilder {
    /**
     * Configures a pooled object; the parameter's type is set by each subclass.
     */
    public abstract void build(GameObject go, Object parameter);
}
