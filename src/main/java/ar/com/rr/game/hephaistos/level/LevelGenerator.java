/*
 * Generators build the first level, fill levels with content on request and expose the current
 * level, which Level.advanceToNext assigns directly.
 */
package ar.com.rr.game.hephaistos.level;

import ar.com.rr.game.hephaistos.persistence.Persistable;

public abstract class LevelGenerator implements Persistable {

	protected Level currentLevel;
	
	public Level getCurrentLevel() {
		return currentLevel;
	}

	public abstract Level buildFirstLevel();
	
	/**
	 * Populates the given level with its content.
	 */
	public abstract void populateLevel(Level level);
}
