package ar.com.rr.game.hephaistos.graphics;

import android.graphics.Canvas;

import ar.com.rr.game.hephaistos.memory.ManagedObject;
import ar.com.rr.game.hephaistos.model.GameObject;
import ar.com.rr.game.hephaistos.persistence.Persistable;

/**
 * Es el encargado de mostrar el objeto en el canvas.
 * Hay varios painters, por ejemplo Sprite y Animation.
 */
public abstract class Painter extends ManagedObject implements Persistable {
    
    /**
     * Muestra el objeto en el canvas.
     */
    public abstract void show( Canvas canvas, GameObject go );

}
