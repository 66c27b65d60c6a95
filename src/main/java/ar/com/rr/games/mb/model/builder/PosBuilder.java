/*
 * Sets a game object's position from the parameter, an int array holding x then y.
 */
package ar.com.rr.games.mb.model.builder;

import ar.com.rr.game.hephaistos.model.GameObject;
import ar.com.rr.game.hephaistos.model.builder.GameObjectBuilder;

public class PosBuilder extends GameObjectBuilder {
	@Override
	public void build(GameObject go, Object parameter) {
		int[] pos = (int[]) parameter;
		go.posX = pos[0];
		go.posY = pos[1];
	  }
}
