/*
 * Base class for collectible fruit. initialize() borrows a Sprite and a LinearAccelUpdater from
 * the game object manager, and each subclass then calls initialize(int) to give the sprite its
 * bitmap and make it the painter. When a stone reaches the fruit, the fruit installs that updater,
 * gets a downward acceleration and plays a sound. When it reaches the monkey, getPoints() is added
 * to the shared MbGameStats score. When it reaches the monkey or a screen border, its listener is
 * removed, it is hidden, and the sprite, the updater and the fruit itself are handed back to the
 * manager.
 */
package ar.com.rr.games.mb.model;

import ar.com.rr.game.hephaistos.collision.Partition;
import ar.com.rr.game.hephaistos.event.EventManager;
import ar.com.rr.game.hephaistos.event.listener.OnCollisionEventListener;
import ar.com.rr.game.hephaistos.graphics.GraphicsManager;
import ar.com.rr.game.hephaistos.graphics.Sprite;
import ar.com.rr.game.hephaistos.model.ExternalBorder;
import ar.com.rr.game.hephaistos.model.GameObject;
import ar.com.rr.game.hephaistos.model.updater.LinearAccelUpdater;
import ar.com.rr.game.hephaistos.persistence.Persistable;
import ar.com.rr.game.hephaistos.persistence.PersistenceBuffer;
import ar.com.rr.game.hephaistos.persistence.PersistenceUtil;
import ar.com.rr.game.hephaistos.sound.SoundManager;
import ar.com.rr.games.mb.demo.R;
import ar.com.rr.games.mb.global.GamePartitions;

public abstract class Fruit extends GameObject implements OnCollisionEventListener, Persistable {

	/**
	 * Both helpers belong to this fruit alone; they are taken from the manager in initialize() and
	 * freed in onCollision when the fruit is caught or leaves the screen.
	 */
	private Sprite sprite;
	private LinearAccelUpdater accelUpdater;
	/**
	 * Singleton handles used during collisions; they are cleared in free() and fetched again by
	 * initialize() and readFrom().
	 */
	private EventManager eventManager;
	private GraphicsManager graphicsManager;
	private MbGameStats gameStats;

	@Override
	protected void buildDependencies() {
		super.buildDependencies();
		dependencies.add(sprite);
		dependencies.add(accelUpdater);
	}

	@Override
	public void readFrom(PersistenceBuffer buffer) {
		super.readFrom(buffer);
		// Each int is used as a position in the manager's list of used objects of that class, read
		// in the order writeTo appends them: sprite first, then updater.
		int index = PersistenceUtil.readIntFromByteArray(buffer);
		sprite = gameObjectManager.getUsedObjects(Sprite.class).get(index);

		index = PersistenceUtil.readIntFromByteArray(buffer);
		accelUpdater = gameObjectManager.getUsedObjects(LinearAccelUpdater.class).get(index);

		// The singletons are not in the buffer, so they are fetched again here, letting a restored
		// fruit score and clean up like a new one.
		eventManager = EventManager.getInstance();
		graphicsManager = GraphicsManager.getInstance();
		gameStats = MbGameStats.getInstance();
	}

	@Override
	public void writeTo(PersistenceBuffer buffer) {
		super.writeTo(buffer);
		// A missing helper is written as -1, so exactly two ints always follow the base data and
		// readFrom stays aligned.
		if (sprite == null) {
			PersistenceUtil.appendToByteArray(-1, buffer);
		} else {
			PersistenceUtil.appendToByteArray(sprite.id, buffer);
		}
		if (accelUpdater == null) {
			PersistenceUtil.appendToByteArray(-1, buffer);
		} else {
			PersistenceUtil.appendToByteArray(accelUpdater.id, buffer);
		}
	}

	@Override
	public void initialize() {
		super.initialize();
		width = 40;
		height = 40;
		// adjustSize() runs after the fixed 40x40 size is set, so it works on these values.
		adjustSize();
		zorder = 1;
		eventManager = EventManager.getInstance();
		graphicsManager = GraphicsManager.getInstance();
		gameStats = MbGameStats.getInstance();
		// The bitmap is not chosen here; the subclass's call to initialize(int) must come after
		// this line so that sprite is already non-null.
		this.sprite = gameObjectManager.getObject(Sprite.class);
		this.accelUpdater = gameObjectManager.getObject(LinearAccelUpdater.class);
	}

	@Override
	public void free() {
		eventManager = null;
		graphicsManager = null;
		gameStats = null;
		this.sprite = null;
		this.accelUpdater = null;
		super.free();
	}

	/**
	 * Called by each subclass with its bitmap code, for example 2 for Apple; the sprite itself
	 * then paints the fruit.
	 */
	protected void initialize(int bitmapCode) {
		sprite.init(bitmapCode);
		painter = sprite;
	}

	@Override
	public boolean onCollision(GameObject object, Partition partition) {
		boolean ret = true;
		// On a catch the score comes first, for example +10 for an Apple or +50 for a Banana; then
		// the listener is removed, the helpers are freed, and the fruit is unregistered last.
		if (object instanceof Monkey) {
			gameStats.addToScore(getPoints());
			eventManager.removeCollisionEventListener(GamePartitions.FRUIT_DOWN, this);
			graphicsManager.hideObject(this);
			gameObjectManager.freeObject(sprite);
			gameObjectManager.freeObject(accelUpdater);
			gameObjectManager.unregisterObject(this);
			// Returns true only in the FRUIT_DOWN partition.
			if (GamePartitions.FRUIT_DOWN != partition.index) {
				ret = false;
			}
		} else if (object instanceof Stone) {
			// A stone knocks the fruit loose. It moves from the static listeners of STONE to the
			// moving listeners of FRUIT_DOWN and starts accelerating downward.
			eventManager.addCollisionEventListener(GamePartitions.FRUIT_DOWN, this);
			eventManager.removeStaticCollisionEventListener(GamePartitions.STONE, this);
			// The borrowed updater becomes this object's updater only here; initialize() leaves it
			// unused.
			updater = accelUpdater;
			aY = 1.0f;
			SoundManager.getInstance().play(R.raw.fruit_falls);

			// Returns true only in the STONE partition.
			if (GamePartitions.STONE != partition.index) {
				ret = false;
			}
		} else if (object instanceof ExternalBorder) {
			// The fruit went past a screen border: same cleanup as a catch, but no points are
			// added.
			eventManager.removeCollisionEventListener(GamePartitions.FRUIT_DOWN, this);
			graphicsManager.hideObject(this);
			gameObjectManager.freeObject(sprite);
			gameObjectManager.freeObject(accelUpdater);
			gameObjectManager.unregisterObject(this);
			if (GamePartitions.FRUIT_DOWN != partition.index) {
				ret = false;
			}
		} else {
			// Any other object is ignored and reported as false.
			ret = false;
		}
		return ret;
	}

	/**
	 * Points added to MbGameStats when the monkey catches this fruit.
	 */
	public abstract int getPoints();

}
