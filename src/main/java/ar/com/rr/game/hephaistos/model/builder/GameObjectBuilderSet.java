/*
 * Makes a GameObject from the shared GameObjectManager pool, optionally adds it to the update
 * list, runs a builder chosen by class, and optionally passes it to GraphicsManager for display.
 * Each builder class is instantiated by reflection once and cached in an identity map.
 */
package ar.com.rr.game.hephaistos.model.builder;

import ar.com.rr.game.hephaistos.graphics.GraphicsManager;
import ar.com.rr.game.hephaistos.model.GameObject;
import ar.com.rr.game.hephaistos.model.GameObjectManager;

import java.util.IdentityHashMap;

/**
 * List of GameObjectBuilders
 */
public class GameObjectBuilderSet {

    private static GameObjectManager objectManager = GameObjectManager.getInstance();
    private static GraphicsManager graphicsManager = GraphicsManager.getInstance();

    private static IdentityHashMap<Class<? extends GameObjectBuilder>, GameObjectBuilder> gameBuilders;

    static {
        gameBuilders = new IdentityHashMap<Class<? extends GameObjectBuilder>, GameObjectBuilder>();
    }

    /**
     * If newInstance fails, the method returns null and caches nothing, so the next call tries
     * again.
     */
    private static GameObjectBuilder getBuilder(final Class<? extends GameObjectBuilder> type) {
        GameObjectBuilder builder = gameBuilders.get(type);
        if (builder == null) {
            try {
                builder = type.newInstance();
                gameBuilders.put(type, builder);
            } catch (final Exception e) {
                builder = null;
            }
        }
        return builder;
    }

    public static GameObject build(final Class<? extends GameObject> clazz, final Class<? extends GameObjectBuilder> builderClass, final Object parameter, final boolean display,
                               final boolean updatable) {

        final GameObject go;

        // When updatable is true, the object also joins the update list, so its onUpdate runs
        // every updateObjects call.
        if (updatable) {
            go = objectManager.registerObject(clazz);
        } else {
            go = objectManager.getObject(clazz);
        }

        // A null builderClass skips initialization, and the object is returned as it came from the
        // pool.
        if (builderClass != null) {
            final GameObjectBuilder builder = getBuilder(builderClass);
            builder.build(go, parameter);
        }

        if (display) {
            graphicsManager.displayObject(go);
        }

        return go;
    }

}
