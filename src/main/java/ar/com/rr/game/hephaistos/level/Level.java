/*
 * Level holds a level number, starting at 1, and the shared game object, event and graphics
 * managers, which it takes from their singleton getters at construction. Advancing adds one to the
 * number, asks the generator to fill this level, then records the level as the generator's current
 * level. Persistence saves and restores only the number.
 */
package ar.com.rr.game.hephaistos.level;

import ar.com.rr.game.hephaistos.event.EventManager;
import ar.com.rr.game.hephaistos.graphics.GraphicsManager;
import ar.com.rr.game.hephaistos.model.GameObjectManager;
import ar.com.rr.game.hephaistos.persistence.Persistable;
import ar.com.rr.game.hephaistos.persistence.PersistenceBuffer;
import ar.com.rr.game.hephaistos.persistence.PersistenceUtil;

public abstract class Level implements Persistable {

	public int number;
	protected LevelGenerator generator;
	protected GameObjectManager gameObjectManager;
	protected EventManager eventManager;
	protected GraphicsManager graphicsManager;
	
	public Level(LevelGenerator generator) {
		this.generator = generator;
		gameObjectManager = GameObjectManager.getInstance();
		eventManager = EventManager.getInstance();
		graphicsManager = GraphicsManager.getInstance();
		number = 1;
	}
	
	/**
	 * Build up new level.
	 */
	public void advanceToNext() {
		// The number goes up before populateLevel runs, so a generator that reads it sees the new
		// value: level 1 becomes 2 before it is filled.
		number++;
		generator.populateLevel(this);
		generator.currentLevel = this;
	}
	
	public abstract boolean isGameOver();
	
	public abstract boolean hasNext();

	public abstract boolean isCompleted();

	@Override
	public void readFrom(PersistenceBuffer buffer) {
		number = PersistenceUtil.readIntFromByteArray(buffer);
	}

	@Override
	public void writeTo(PersistenceBuffer buffer) {
		PersistenceUtil.appendToByteArray(number, buffer);
	}

}
