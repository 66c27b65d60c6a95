/*
 * Draws one frame of a bitmap sequence at a game object's position, and saves or restores that
 * sequence through the persistence buffer. writeTo stores, after the superclass fields, the
 * current frame index, the cycle flag, the frame count and each frame's resource id. readFrom
 * reads the same fields in the same order and turns each id into a bitmap through
 * ResourceConstantsTable and BitmapManager. free drops the bitmaps and resets the frame, so a
 * readFrom is needed before show or writeTo is used again.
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
 * Secuencia de mapas de bit. 
 * Una animación se construye con un arreglo de mapas de bit.
 */
public class Animation extends Painter implements Persistable {
    
    /**
     * Taken at construction; readFrom resolves frame bitmaps through it.
     */
    protected BitmapManager bitmapManager = BitmapManager.getInstance();
    public boolean cycle;

    /**
     * Resource ids, used as indexes into ResourceConstantsTable.resourceConstants; entry i matches
     * bitmapSequence[i], so both arrays must keep the same length.
     */
    public int [] bitmapSequenceId;
    public Bitmap [] bitmapSequence;
    
    /**
     * Index of the frame show draws; it must lie between 0 and bitmapSequence.length - 1.
     */
    public int currentBitmap;

    @Override
    protected void buildDependencies() {
    }

    @Override
    public void free() {
        // Clears the bitmaps but keeps bitmapSequenceId, whose array readFrom reuses for the same
        // frame count.
        cycle = false;
        currentBitmap = 0;
        bitmapSequence = null;
    }


    @Override
    public void readFrom(PersistenceBuffer buffer) {
        super.readFrom(buffer);
        currentBitmap = PersistenceUtil.readIntFromByteArray(buffer);
        cycle = PersistenceUtil.readBooleanFromByteArray(buffer);
        // Frame count; with size 0 both arrays become empty and no ids are read.
        int size = PersistenceUtil.readIntFromByteArray(buffer);
        // arreglos del tamanio leido, pueden no existir tras free()
        if (bitmapSequenceId == null || bitmapSequenceId.length != size) {
            bitmapSequenceId = new int[size];
        }
        if (bitmapSequence == null || bitmapSequence.length != size) {
            bitmapSequence = new Bitmap[size];
        }
        for (int i = 0; i < size; i++) {
            bitmapSequenceId[i] = PersistenceUtil.readIntFromByteArray(buffer);
            int sId = bitmapSequenceId[i];
            // An id outside the constants table throws ArrayIndexOutOfBoundsException here.
            int bitmap = ResourceConstantsTable.resourceConstants[sId];
            bitmapSequence[i] = bitmapManager.get(bitmap);
        }
    }

    @Override
    public void writeTo(PersistenceBuffer buffer) {
        super.writeTo(buffer);
        PersistenceUtil.appendToByteArray(currentBitmap, buffer);
        PersistenceUtil.appendToByteArray(cycle  , buffer);
        // The count comes from bitmapSequence but the ids come from bitmapSequenceId, so
        // bitmapSequence must be non-null here and both arrays must have equal length.
        int size = bitmapSequence.length;
        PersistenceUtil.appendToByteArray(size, buffer);
        for (int i = 0; i < size; i++) {
            PersistenceUtil.appendToByteArray(bitmapSequenceId[i], buffer);
        }
    }
    
    @Override
    public void initialize() {
    }


    @Override
    public void show(Canvas canvas, GameObject go) {
        canvas.drawBitmap(this.bitmapSequence[this.currentBitmap], go.posX, go.posY, null);
    }

}
