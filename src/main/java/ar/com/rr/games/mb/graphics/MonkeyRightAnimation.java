/*
 * Two-frame looping monkey animation that starts on the right-facing bitmap and alternates with
 * the left-facing one; it is the left animation with both arrays in swapped order.
 */
package ar.com.rr.games.mb.graphics;

import android.graphics.Bitmap;

import ar.com.rr.game.hephaistos.graphics.Animation;
import ar.com.rr.games.mb.demo.R;

public class MonkeyRightAnimation extends Animation {

	public MonkeyRightAnimation() {
		bitmapSequence = new Bitmap[2];
		bitmapSequenceId = new int[2];
	}
	
	@Override
	public void initialize() {
		bitmapSequence[0] = bitmapManager.get(R.drawable.monkey_right);
		bitmapSequence[1] = bitmapManager.get(R.drawable.monkey_left);
		
		bitmapSequenceId[0] = 10;
		bitmapSequenceId[1] = 9;
		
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
