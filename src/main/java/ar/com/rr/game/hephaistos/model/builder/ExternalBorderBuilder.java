/*
 * Sets up an ExternalBorder from a parameter that must be an ExternalBorderEnum, and the object
 * passed in must be an ExternalBorder, or a cast throws.
 */
package ar.com.rr.game.hephaistos.model.builder;

import ar.com.rr.game.hephaistos.model.ExternalBorder;
import ar.com.rr.game.hephaistos.model.ExternalBorderEnum;
import ar.com.rr.game.hephaistos.model.GameObject;

/**
 * GameObjectBuilder for the ExternalBorder class
 */
public class ExternalBorderBuilder extends GameObjectBuilder {
    @Override
    public void build(final GameObject go, final Object parameter) {
        final ExternalBorder border = (ExternalBorder) go;
        border.initialize((ExternalBorderEnum) parameter);
    }
}
