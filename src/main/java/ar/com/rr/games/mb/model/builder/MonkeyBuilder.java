package ar.com.rr.games.mb.model.builder;

import android.util.FloatMath;

import ar.com.rr.game.hephaistos.model.GameObject;
import ar.com.rr.game.hephaistos.model.builder.GameObjectBuilder;
import ar.com.rr.game.hephaistos.state.GameDisplayMetrics;
import ar.com.rr.games.mb.model.TimeBar;

public class MonkeyBuilder extends GameObjectBuilder {
	@Override
	public void build(GameObject go, Object parameter) {
		//el mono se ubica en el centro
		go.posX = (GameDisplayMetrics.width - go.width) >> 1; //es la mejor forma de ubicarlo? //TODO pasar a querys
		
		int margin = (int) FloatMath.floor(10.0F * GameDisplayMetrics.scaleY);
		// The monkey sits above a scaled margin and the time bar, scaled as TimeBar draws it.
		go.posY = GameDisplayMetrics.height - go.height - margin - GameDisplayMetrics.convertY(TimeBar.HEIGHT); //dejamos espacio para la barra de tiempo
	}
}
