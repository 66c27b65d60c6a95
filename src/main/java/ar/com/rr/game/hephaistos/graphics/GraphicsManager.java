/*
 * Singleton that groups Visible objects into layers indexed by their z-order, paints them from
 * layer 0 upward, throttles redraws and persists the layer layout. displayObject grows the layer
 * list with null slots up to the object's z-order. hideObject and hideAllObjects take objects out
 * of their layers but keep the slots and Layer instances. writeTo stores each slot as a presence
 * flag, an object count and, for each object, a flag followed by its id and class index. readFrom
 * rebuilds the layers by fetching those objects from GameObjectManager.
 */
package ar.com.rr.game.hephaistos.graphics;

import android.graphics.Canvas;

import ar.com.rr.game.hephaistos.memory.ManagedObject;
import ar.com.rr.game.hephaistos.model.ClassTable;
import ar.com.rr.game.hephaistos.model.GameObjectManager;
import ar.com.rr.game.hephaistos.persistence.Persistable;
import ar.com.rr.game.hephaistos.persistence.PersistenceBuffer;
import ar.com.rr.game.hephaistos.persistence.PersistenceUtil;

import java.util.ArrayList;

/*
 * Contenedor de grafico.
 * Reune todos los objetos a pintar, ordenados por capas, y llama a su
 * respectivo metodo onDraw.
 * 
 * Singleton
 */
public class GraphicsManager implements Persistable
{
    private static final long FRAMERATE = 40;
    /**
     * Integer division: 1000 / 40 = 25 ms between frames.
     */
    private static final long MILLISXFRAME = 1000/FRAMERATE; 
    
    private static GraphicsManager instance = new GraphicsManager();
    
    private GameObjectManager gameObjectManager = GameObjectManager.getInstance();
    
    /* Lista de los objetos siendo mostrados por frame.*/
    private ArrayList<Layer> layers = new ArrayList<Layer>();
    /**
     * Starts at 0, so the first call with now of 25 or more returns true.
     */
    private long lastUpdate;

    public static GraphicsManager getInstance() {
        return instance;
    }
      
    private GraphicsManager(){
    }
    
    /**
     * Chequea si es tiempo de actualizar la pantalla
     */
    public boolean isTimeToDraw( long now ){
        
        boolean result = false;
        
        // Example: lastUpdate 980 and now 1000 gives 20 < 25, so false; now 1005 gives 25, so true
        // and lastUpdate becomes 1005. Because lastUpdate is set to now, drawn frames are at least
        // 25 ms apart.
        if( ( now - lastUpdate ) >=  MILLISXFRAME ){
            lastUpdate = now;
            result = true;
        }
        
        return result; 
    }
    
    /**
     * Muestra el objeto en el canvas.
     */
    public void displayObject( Visible obj )
    {
        // The z-order is used directly as a list index, so it must not be negative.
        int layerNum = obj.getZOrder();
        
        // Example: z-order 3 with one layer gives size 4 and dif 3, so indexes 1 to 3 are filled
        // with null.
        int size = layerNum + 1;
        if( size > layers.size() ){
            layers.ensureCapacity( size );
            int dif = size - layers.size();
            for (int s = 0; s < dif; s++) {
                layers.add( null );
            }            
        }
        
        // Slots for z-orders that have never been used hold null until an object lands in them.
        Layer layer = layers.get( layerNum );
        if( layer == null ) {
            layer = new Layer();
            layers.set( layerNum, layer );
        }
        
        // Nothing prevents duplicates: an object displayed twice is drawn twice.
        layer.add( obj );
    }

    /**
     * Oculta el objeto del canvas.
     */
    public void hideObject( Visible obj )
    {
        // The z-order must be the one the object had when displayed, and that layer must exist;
        // otherwise get throws or layer is null.
        int layerNum = obj.getZOrder();
        Layer layer = layers.get( layerNum );
        // ArrayList.remove removes only the first equal entry.
        layer.remove( obj );
    }    
    
    /**
     * Dibuja todos los objetos visibles, capa por capa.
     */
    public void paint( Canvas canvas ){ 

        int len = layers.size();

        for (int i = 0 ; i < len ; i++) {
            
            Layer layer = layers.get( i );
            
            // Lower indexes are drawn first, so higher z-orders appear on top.
            if( layer != null && layer.getGameObjects() != null ){
                ArrayList<Visible> visibles = layer.getGameObjects();
                int visibleCount = visibles.size();
                
                for ( int j = 0 ; j < visibleCount ; j++ ) {
                    Visible obj  = visibles.get( j );
                    obj.onDraw(canvas);
                }
            }
        }
    }
    
    /**
     * Oculta todos los objetos graficos
     */
    public void hideAllObjects() 
    {
        
        int len = layers.size();
        for (int i = 0 ; i < len ; i++) {
            
            Layer layer = layers.get( i );
            
            if( layer != null && layer.getGameObjects() != null ){
                // Only the lists are emptied; the Layer objects and slot count stay, so
                // redisplayed objects go back into the same layers.
                layer.getGameObjects().clear();
            }
        }
    }

    
    /**
     * Restaura las capas y sus objetos desde el buffer, en lugar de las que hubiera.
     */
    public void readFrom( PersistenceBuffer buffer )
    {
        // The restored layers replace all current ones.
        this.layers.clear();
        int len = PersistenceUtil.readIntFromByteArray(buffer);
        for (int i = 0; i < len; i++) {
            boolean val = PersistenceUtil.readBooleanFromByteArray(buffer);
            Layer layer = null;
            if( val == true ) {
                int size = PersistenceUtil.readIntFromByteArray(buffer);
                // A layer written with 0 objects comes back as a null slot, not an empty Layer.
                if( size > 0 ) {
                    layer = new Layer();
                    for (int j = 0; j < size; j++) {
                        val = PersistenceUtil.readBooleanFromByteArray(buffer);
                        // Entries written with false (non-managed objects) carry no data and are
                        // skipped, so those objects are not restored.
                        if( val == true ) {
                            int index = PersistenceUtil.readIntFromByteArray(buffer);
                            int clazz = PersistenceUtil.readIntFromByteArray(buffer);
                            // The class index is resolved through ClassTable and the id selects
                            // the object from GameObjectManager; the result must implement Visible
                            // or the cast fails.
                            layer.add( (Visible)this.gameObjectManager.getUsedObject( ClassTable.get(clazz), index ) );
                        }
                    }
                }
            }
            // Null slots are added too, so every layer keeps its z-order index.
            this.layers.add( layer );
        }
    }

    public void writeTo( PersistenceBuffer buffer )
    {
        int len = this.layers.size();
        PersistenceUtil.appendToByteArray( len, buffer);
        for (int i = 0; i < len; i++) {
            Layer painter = this.layers.get(i);
            if( painter == null ) {
                PersistenceUtil.appendToByteArray( false, buffer);
            }else {
                ArrayList<Visible> objects = painter.getGameObjects();
                int size = objects.size();
                PersistenceUtil.appendToByteArray( true, buffer);
                PersistenceUtil.appendToByteArray( size, buffer);
                
                for (int j = 0; j < size; j++) {
                    Visible visible = objects.get(j);
                    // Only ManagedObject instances have the id and class index needed for
                    // restoring.
                    if( visible instanceof ManagedObject ) {
                        ManagedObject obj = (ManagedObject)visible;
                        PersistenceUtil.appendToByteArray( true, buffer);
                        PersistenceUtil.appendToByteArray( obj.id, buffer);
                        PersistenceUtil.appendToByteArray( obj.classIndex, buffer);
                    }else {
                        PersistenceUtil.appendToByteArray( false, buffer);                        
                    }
                }
            }
        }
        
    }

}
