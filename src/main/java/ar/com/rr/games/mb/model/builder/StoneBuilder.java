package ar.com.rr.games.mb.model.builder;

import ar.com.rr.game.hephaistos.model.GameObject;
import ar.com.rr.game.hephaistos.model.builder.GameObjectBuilder;
import ar.com.rr.games.mb.global.GameScales;
import ar.com.rr.games.mb.model.Monkey;

public class StoneBuilder extends GameObjectBuilder {
	@Override
	public void build(GameObject go, Object parameter) {
		Monkey monkey = (Monkey) parameter;
		
		go.posX = monkey.posX + go.width; //lo pongo un poquito a la derecha //TODO pasar a querys
		go.posY = monkey.posY - go.height - 1; //lo pongo un poquito arriba //TODO pasar a querys
					
		// Throws upward at about three quarters of its height per update. A height of 10 gives -(5
		// + 2) = -7.
		go.vY = - ((go.height >> 1) + (go.height >> 2)); //tira hacia arriba
		// Horizontal speed is half the monkey's, scaled and opposite in sign.
		go.vX = -GameScales.velToVelScaleStone.scaleValue(monkey.vX / 2);
	}
}
