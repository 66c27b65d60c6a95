/*
 * Draws a red strip along the bottom of the screen whose width is the time left: onUpdate shrinks
 * it at a pace set by the level, addTime lengthens it up to the screen width and removeTime
 * shortens it down to zero. initialize sets the width to the screen width and derives the two step
 * sizes and the update counter from the current level. writeTo and readFrom persist those four
 * values in one order, while height, color and shrink step are taken again from the display
 * metrics.
 */
package ar.com.rr.games.mb.model;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import ar.com.rr.game.hephaistos.graphics.Visible;
import ar.com.rr.game.hephaistos.model.GameObject;
import ar.com.rr.game.hephaistos.persistence.Persistable;
import ar.com.rr.game.hephaistos.persistence.PersistenceBuffer;
import ar.com.rr.game.hephaistos.persistence.PersistenceUtil;
import ar.com.rr.game.hephaistos.state.GameDisplayMetrics;
import ar.com.rr.games.mb.level.MbLevelGenerator;

public class TimeBar extends GameObject implements Visible, Persistable {
	public static final int HEIGHT = 30;
	public static final int BASE_REDUCTION = 2;
	private final Paint paint;
	private int counter, counterReset;
	private int amountToSubstract;
	private float rockInterval;
	private int fruitInterval;
		
	public TimeBar() {
		this.paint = new Paint();
	}
	
	@Override
	public void readFrom(PersistenceBuffer buffer) {
		super.readFrom(buffer);
		this.rockInterval = PersistenceUtil.readFloatFromByteArray(buffer);
		this.fruitInterval = PersistenceUtil.readIntFromByteArray(buffer);
		this.counter = PersistenceUtil.readIntFromByteArray(buffer);
		this.counterReset = PersistenceUtil.readIntFromByteArray(buffer);
		
		// The width read by super is the time left. Height, paint and reduction come from the
		// current display.
		this.height = (int) (GameDisplayMetrics.scaleY * TimeBar.HEIGHT);
		this.paint.setColor(Color.RED);
		
		this.amountToSubstract = (int) (TimeBar.BASE_REDUCTION * GameDisplayMetrics.scaleX);
	}

	
	public void writeTo(PersistenceBuffer buffer) {
		super.writeTo(buffer);
		PersistenceUtil.appendToByteArray(this.rockInterval, buffer);
		PersistenceUtil.appendToByteArray(this.fruitInterval, buffer);
		PersistenceUtil.appendToByteArray(this.counter, buffer);
		PersistenceUtil.appendToByteArray(this.counterReset, buffer);
	}	

	public void initialize() {
		this.amountToSubstract = (int) (TimeBar.BASE_REDUCTION * GameDisplayMetrics.scaleX);
		this.height = (int) (GameDisplayMetrics.scaleY * TimeBar.HEIGHT);
		this.width = GameDisplayMetrics.width;
		this.paint.setColor(Color.RED);

		//calculo la reduccion (modifico el ancho como multa por anclar fruta y recupero un poco por fruta que agarro)
		MbLevelGenerator levelGenerator = MbLevelGenerator.getInstance();
		int level = levelGenerator.getCurrentLevel().number;

		// For a 480-wide screen, levels below 6 give fruitInterval 96 and rockInterval 48, levels
		// 6 to 9 give 48 and 72, and level 10 on gives 48 and 96.
		this.fruitInterval = this.width / 10;
		if (level < 6) {
			fruitInterval *= 2;
		}
		
		this.rockInterval = this.width / 5;
		if (level < 6) {
			this.rockInterval = this.rockInterval / 2; //al principio mas facil
		}
		
		if (level > 5 && level < 10) {
			this.rockInterval = this.rockInterval * 3 / 4;
		}

		//calculo el intervalo para el contador
		//TODO ojo con las constantes
		switch (level) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
			this.counterReset = 2;
			break;
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
			this.counterReset = 1;
			break;
		case 11:
		case 12:
		case 13:
		case 14:
		case 15:
			this.counterReset = 0;
			break;
		}
		
		this.counter = this.counterReset;
	}

	@Override
	public void onUpdate() {
		// The counter counts down to zero, and the update that finds it at zero shrinks the bar
		// and restarts the count.
		if (this.counter != 0) {
			this.counter--;
		}
		else {
			this.counter = this.counterReset;
			this.width -= this.amountToSubstract; //se va reduciendo de a poco
		}
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		// Nothing is drawn once the width reaches zero or below, since onUpdate keeps subtracting
		// without a floor.
		if (this.width > 0) {
			canvas.drawRect(0, GameDisplayMetrics.height - this.height, this.width, GameDisplayMetrics.height, paint);
		}
	}

	public void addTime() {
		this.width += this.fruitInterval;
		if (this.width > GameDisplayMetrics.width) {
			this.width = GameDisplayMetrics.width;
		}
	}
	
	public void removeTime() {
		// The float interval is subtracted through a compound assignment, which truncates the
		// result back to int, e.g. 100 - 48.0 gives 52.
		this.width -= this.rockInterval;
		if (this.width < 0) {
			this.width = 0;
		}
	}
	
	@Override
	public int getZOrder() {
		return 3;
	}
}
