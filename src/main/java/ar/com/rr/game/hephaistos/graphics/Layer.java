package ar.com.rr.game.hephaistos.graphics;

import java.util.ArrayList;

/**
 * Una lista de objetos que forman parte de un layer o capa.
 */
public class Layer {
    /**
     * Objects keep insertion order, which is their draw order within the layer.
     */
    private ArrayList<Visible> gameObjects = new ArrayList<Visible>();

    /**
     * Agrega un game objeto al layer.
     */
    public void add( Visible go ) {
        this.gameObjects.add(go);
    }

    /**
     * Remueve un game objeto al layer.
     */
    public void remove( Visible go ) {
        // Removes only the first occurrence if the object was added more than once.
        this.gameObjects.remove(go);
    }

    /**
     * Devuelve la lista de game objects.
     */
    public ArrayList<Visible> getGameObjects() {
        return this.gameObjects;
    }

}
