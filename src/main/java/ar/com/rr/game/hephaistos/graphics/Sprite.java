/*
 * Painter that draws a single bitmap at a game object's position, keeping its resource id so the
 * bitmap can be restored. init and readFrom both turn the id into a bitmap through
 * ResourceConstantsTable and BitmapManager. init needs bitmapManager, which initialize and
 * readFrom set and free clears, so initialize must run before init. writeTo stores only the id
 * after the superclass fields.
 */
package ar.com.rr.game.hephaistos.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import ar.com.rr.game.hephaistos.bitmap.BitmapManager;
import ar.com.rr.game.hephaistos.constants.ResourceConstantsTable;
import ar.com.rr.game.hephaistos.model.GameObject;
import ar.com.rr.game.hephaistos.persistence.Persistable;
import ar.com.rr.game.hephaistos.persistence.PersistenceBuffer;
import ar.com.rr.game.hephaistos.persistence.PersistenceUtil;

/**
 * Su especialidad es dibujar un imagen.
 */
public class Sprite extends Painter implements Persistable {
    
    private BitmapManager bitmapManager;
    
    /* Referencia al bitmap que se va a pintar.*/
    public Bitmap bitmap;
    /**
     * Index into ResourceConstantsTable.resourceConstants; free resets it to 0.
     */
    public int bitmapId;

    @Override
    protected void buildDependencies() {
    }

    @Override
    public void free() {
        this.bitmap = null;
        this.bitmapManager = null;
        this.bitmapId = 0;
    }
    @Override
    public void readFrom(PersistenceBuffer buffer) {
        super.readFrom(buffer);
        this.bitmapId = PersistenceUtil.readIntFromByteArray(buffer);
        // Fetched here as well, so readFrom works after free without calling initialize.
        this.bitmapManager = BitmapManager.getInstance();
        int bId = ResourceConstantsTable.resourceConstants[this.bitmapId];
        this.bitmap = this.bitmapManager.get(bId);
    }

    @Override
    public void writeTo(PersistenceBuffer buffer) {
        super.writeTo(buffer);
        PersistenceUtil.appendToByteArray(this.bitmapId, buffer);
        
    }
    
    @Override
    public void initialize() {
       this.bitmapManager = BitmapManager.getInstance();
    }

    
    @Override
    public void show(Canvas canvas, GameObject go) {
        // After free, or before init, bitmap is null and nothing is drawn.
        if(this.bitmap != null )
            canvas.drawBitmap(this.bitmap, go.posX, go.posY, null);
    }

    /**
     * Inicializa el sprite.
     * @param bitmapId
     */
    public void init( int bitmapId ) {
        this.bitmap = this.bitmapManager.get( ResourceConstantsTable.resourceConstants[bitmapId] );
        this.bitmapId = bitmapId;
    }
}
