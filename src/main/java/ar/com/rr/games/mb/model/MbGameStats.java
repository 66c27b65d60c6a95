/*
 * Singleton that draws the score and the level. The base GameStats gets localized labels, and
 * onDraw paints the level at the top left and the score at the top right, each twice: a dark copy
 * under a light copy. The instance is built when the class loads, so ContextContainer.context must
 * be set before MbGameStats is first used.
 */
package ar.com.rr.games.mb.model;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import ar.com.rr.game.hephaistos.model.GameStats;
import ar.com.rr.game.hephaistos.state.GameDisplayMetrics;
import ar.com.rr.games.mb.demo.R;

public class MbGameStats extends GameStats {

	private Paint paint;
	private final static MbGameStats instance = new MbGameStats();
	public final int TEXTSIZE = 30;
	public final int TEXTPOS = 10;

	private MbGameStats() {
		super(ContextContainer.context.getResources().getString(R.string.score), ContextContainer.context.getResources()
				.getString(R.string.level));
		paint = new Paint();
		paint.setTextSize(TEXTSIZE);
		// The font is loaded once from the app assets and reused on every draw.
		Typeface tf = Typeface.createFromAsset(ContextContainer.context.getAssets(), "fonts/badabum.ttf");
		paint.setTypeface(tf);
		zorder = 3;
	}

	public static MbGameStats getInstance() {
		return instance;
	}

	@Override
	public void onDraw(Canvas canvas) {
		// Dark pass: it is drawn first, 2 px right and 3 px lower (baseline 26 versus 23) than the
		// light pass, so it reads as a shadow.
		paint.setColor(0xEE000000);
		paint.setTextAlign(Paint.Align.LEFT);
		canvas.drawText(levelArray, 0, levelArray.length, 7, TEXTPOS + 16, paint);
		paint.setTextAlign(Paint.Align.RIGHT);
		canvas.drawText(scoreArray, 0, scoreArray.length, GameDisplayMetrics.width - 5, TEXTPOS + 16, paint);

		// Light text drawn over the dark shadow
		paint.setColor(0xEEFFFFFF);

		paint.setTextAlign(Paint.Align.LEFT);
		canvas.drawText(levelArray, 0, levelArray.length, 5, TEXTPOS + 13, paint);
		paint.setTextAlign(Paint.Align.RIGHT);
		canvas.drawText(scoreArray, 0, scoreArray.length, GameDisplayMetrics.width - 7, TEXTPOS + 13, paint);
	}

}
