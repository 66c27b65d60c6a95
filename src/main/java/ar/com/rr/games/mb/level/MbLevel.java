/*
 * Level whose end is read from the live game objects: it is complete once no object of any of the
 * seven fruit types is in use, and over once the time bar's width has reached zero. Another level
 * follows while the level number is below MAX_LEVEL. The time bar is looked up lazily and cached
 * on the first lookup that finds one.
 */
package ar.com.rr.games.mb.level;

import ar.com.rr.game.hephaistos.collection.FastUnorderedArray;
import ar.com.rr.game.hephaistos.level.Level;
import ar.com.rr.game.hephaistos.level.LevelGenerator;
import ar.com.rr.games.mb.model.Apple;
import ar.com.rr.games.mb.model.Banana;
import ar.com.rr.games.mb.model.Cherry;
import ar.com.rr.games.mb.model.Grape;
import ar.com.rr.games.mb.model.Lemon;
import ar.com.rr.games.mb.model.Orange;
import ar.com.rr.games.mb.model.Pineapple;
import ar.com.rr.games.mb.model.TimeBar;

public class MbLevel extends Level {

	/**
	 * Last level number: hasNext gives true for number 4 and false for number 5.
	 */
	private static final int MAX_LEVEL = 5;
	
	/**
	 * Cached by the first isGameOver call that finds a time bar in use and never reset afterwards,
	 * so this level keeps the first bar it sees.
	 */
	private TimeBar timeBar;
	
	public MbLevel(LevelGenerator levelGenerator) {
		super(levelGenerator);
	}

	@Override
	public boolean isCompleted() {
		boolean complete = false;
		int remainingFruits = 0;
		FastUnorderedArray<Banana> bananas = gameObjectManager.getUsedObjects(Banana.class);
		// A null array is counted as none in use, so it adds nothing to remainingFruits.
		if (bananas != null) {
			remainingFruits += bananas.getSize();
		}
		FastUnorderedArray<Apple> apples = gameObjectManager.getUsedObjects(Apple.class);
		if (apples != null) {
			remainingFruits += apples.getSize();
		}
		FastUnorderedArray<Orange> oranges = gameObjectManager.getUsedObjects(Orange.class);
		if (oranges != null) {
			remainingFruits += oranges.getSize();
		}
		FastUnorderedArray<Cherry> cherries = gameObjectManager.getUsedObjects(Cherry.class);
		if (cherries != null) {
			remainingFruits += cherries.getSize();
		}
		FastUnorderedArray<Grape> grapes = gameObjectManager.getUsedObjects(Grape.class);
		if (grapes != null) {
			remainingFruits += grapes.getSize();
		}
		FastUnorderedArray<Lemon> lemons = gameObjectManager.getUsedObjects(Lemon.class);
		if (lemons != null) {
			remainingFruits += lemons.getSize();
		}
		FastUnorderedArray<Pineapple> pineapples = gameObjectManager.getUsedObjects(Pineapple.class);
		if (pineapples != null) {
			remainingFruits += pineapples.getSize();
		}
		
		if (remainingFruits == 0) {
			complete = true;
		}
		return complete;
	}

	@Override
	public boolean isGameOver() {
		boolean gameOver = false;
		if (timeBar == null) {
			FastUnorderedArray<TimeBar> timeBars = gameObjectManager.getUsedObjects(TimeBar.class);
			// Before any time bar exists, for example while populateLevel is still running, the
			// level is never reported as over.
			if (timeBars == null || timeBars.getSize() <= 0) {
				return false;
			}
			timeBar = timeBars.get(0);
		}
		// A zero or negative width both count as the bar being used up.
		if (timeBar.width <= 0) {
			gameOver = true;
		}
		return gameOver;
	}

	@Override
	public boolean hasNext() {
		return (number < MAX_LEVEL);
	}
	
}
