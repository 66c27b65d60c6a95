/*
 * Eagerly created singleton that holds a public, freely assignable level generator reference.
 */
package ar.com.rr.game.hephaistos.level;

public class LevelManager {

	public LevelGenerator levelGenerator;
	
	private static LevelManager instance = new LevelManager();
	
	private LevelManager() {}
	
	public static LevelManager getInstance() {
		return instance;
	}
	
}
