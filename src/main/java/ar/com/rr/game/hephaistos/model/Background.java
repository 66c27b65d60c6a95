/*
 * Background is a game object painted by a sprite from the game object manager and sized to the
 * full display width and height. The sprite is saved by its id. On reading, that id is looked up
 * among the used sprites, so sprites must be restored before backgrounds.
 */
package ar.com.rr.game.hephaistos.model;

import ar.com.rr.game.hephaistos.graphics.Sprite;
import ar.com.rr.game.hephaistos.persistence.Persistable;
import ar.com.rr.game.hephaistos.persistence.PersistenceBuffer;
import ar.com.rr.game.hephaistos.persistence.PersistenceUtil;
import ar.com.rr.game.hephaistos.state.GameDisplayMetrics;

public class Background extends GameObject implements Persistable {

	private Sprite sprite;

	@Override
	protected void buildDependencies() {
		super.buildDependencies();
		dependencies.add(sprite);
	}

	@Override
	public void readFrom(PersistenceBuffer buffer) {
		super.readFrom(buffer);
		int index = PersistenceUtil.readIntFromByteArray(buffer);
		// The saved id is used as an index into the list of used sprites. This depends on each
		// sprite's id matching its position there.
		sprite = gameObjectManager.getUsedObjects(Sprite.class).get(index);
		width = GameDisplayMetrics.width;
		height = GameDisplayMetrics.height;
		painter = sprite;
	}

	@Override
	public void writeTo(PersistenceBuffer buffer) {
		super.writeTo(buffer);
		PersistenceUtil.appendToByteArray(sprite.id, buffer);
	}

	/**
	 * Initialize bitmap; should be called right after creation.
	 * 
	 * @param bitmapCode
	 *            integer code provided by bitmap manager of the bitmap of this
	 *            sprite.
	 */
	public void initialize(int bitmapCode) {
		sprite = gameObjectManager.getObject(Sprite.class);
		sprite.init(bitmapCode);
		painter = sprite;
		width = GameDisplayMetrics.width;
		height = GameDisplayMetrics.height;
	}

	@Override
	public void free() {
		sprite = null;
		super.free();
	}

}
