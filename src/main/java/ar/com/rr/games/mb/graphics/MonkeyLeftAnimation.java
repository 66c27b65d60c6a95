/*
 * Two-frame looping monkey animation that starts on the left-facing bitmap and alternates with the
 * right-facing one; the constructor sizes both arrays, initialize fills them, and free clears
 * every slot.
 */
package ar.com.rr.games.mb.graphics;

import android.graphics.Bitmap;

import ar.com.rr.game.hephaistos.graphics.Animation;
import ar.com.rr.games.mb.demo.R;

public class MonkeyLeftAnimation extends Animation {

	public MonkeyLeftAnimation() {
		bitmapSequence = new Bitmap[2];
		bitmapSequenceId = new int[2];
	}
	
	@Override
	public void initialize() {
		bitmapSequence[0] = bitmapManager.get(R.drawable.monkey_left);
		bitmapSequence[1] = bitmapManager.get(R.drawable.monkey_right);
		
		bitmapSequenceId[0] = 9;
		bitmapSequenceId[1] = 10;
		
		cycle = true;
		currentBitmap = 0;
	}

	@Override
	public void free() {
		bitmapSequence[0] = null;
		bitmapSequence[1] = null;
		
		bitmapSequenceId[0] = 0;
		bitmapSequenceId[1] = 0;
	}

}
