/*
 * Something GraphicsManager draws on a canvas, in the layer given by its z-order.
 */
package ar.com.rr.game.hephaistos.graphics;

import android.graphics.Canvas;

public interface Visible {

    void onDraw(Canvas canvas);

    int getZOrder();

}
