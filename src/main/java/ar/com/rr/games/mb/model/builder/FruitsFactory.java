package ar.com.rr.games.mb.model.builder;

import android.util.FloatMath;

import ar.com.rr.game.hephaistos.event.EventManager;
import ar.com.rr.game.hephaistos.model.builder.GameObjectBuilderSet;
import ar.com.rr.game.hephaistos.state.GameDisplayMetrics;
import ar.com.rr.game.hephaistos.util.FastMath;
import ar.com.rr.games.mb.global.GamePartitions;
import ar.com.rr.games.mb.model.Apple;
import ar.com.rr.games.mb.model.Banana;
import ar.com.rr.games.mb.model.Cherry;
import ar.com.rr.games.mb.model.Fruit;
import ar.com.rr.games.mb.model.Grape;
import ar.com.rr.games.mb.model.Lemon;
import ar.com.rr.games.mb.model.Orange;
import ar.com.rr.games.mb.model.Pineapple;

/**
 * Lays out a grid of at most 10 by 6 fruits. Each cell gets a random type or stays empty.
 */
public class FruitsFactory {
	private static final int INIT_X = 40; //TODO refinar
	private static final int INIT_Y = 80; //TODO refinar
	
	private static final int WIDTH = 40; //TODO refinar
	private static final int HEIGHT = 40; //TODO refinar
	
	// the trailing null slot leaves a random gap in the grid
	@SuppressWarnings("rawtypes")
	private static final Class[] classes = {Apple.class, Orange.class, Banana.class, Pineapple.class, Grape.class, Cherry.class, Lemon.class, null}; //TODO mas frutas
	private static final int SIZE_X = 10;
	private static final int SIZE_Y = 6;
	
	@SuppressWarnings("unchecked")
	public static void buildFruits(int level) {
		//TODO refinar el tema de la posicion de las frutas

		//transformo a coordenadas del dispositivo
		int iniX = (int) FloatMath.floor(FruitsFactory.INIT_X * GameDisplayMetrics.scaleX);
		int iniY = (int) FloatMath.floor(FruitsFactory.INIT_Y * GameDisplayMetrics.scaleY);
		int wX = (int) FloatMath.floor(FruitsFactory.WIDTH * GameDisplayMetrics.scaleX);
		int wY = (int) FloatMath.floor(FruitsFactory.HEIGHT * GameDisplayMetrics.scaleY);
		EventManager eventManager = EventManager.getInstance();

		// The null slot is counted, so each cell is empty with a chance of 1 in 8.
		int size = FruitsFactory.classes.length;
		int modSizeX = FruitsFactory.SIZE_X;
		int modInitX = 0;
		// Below level 6 the rows are narrower and shifted right to stay centred. At level 3 there
		// are 8 columns offset by wX. At level 1 there are 6 columns offset by 2 * wX.
		if (level < 6) {
			modSizeX -= 5-level; 
			modInitX = (5-level) * wX / 2;
		}
		
		int posInitX = iniX + modInitX; //comienzo un poquito mas a la derecha
		int posX = posInitX;
		int posY = iniY;
		for (int y = 0; y < FruitsFactory.SIZE_Y; y++) {
			for (int x = 0; x < modSizeX; x++) {
				int fruit = FastMath.nextInt(size);
				
				if (FruitsFactory.classes[fruit] != null) {
					Fruit go = (Fruit) GameObjectBuilderSet.build(FruitsFactory.classes[fruit], PosBuilder.class, new int[]{posX, posY}, true, true);
					// Each fruit becomes a static collision listener in the STONE partition.
					eventManager.addStaticCollisionEventListener(GamePartitions.STONE, go);
				}

				posX += wX;
			}
			
			posY += wY;
			posX = posInitX;
		}
	}
}
