/*
 * Models a thrown stone that bounces off fruits and off the upper, left and right borders, and is
 * recycled when it reaches the lower border or meets the monkey while falling. initialize takes a
 * sprite and a LinearSpeedUpdater from the object manager's pools and installs them as painter and
 * updater, while readFrom instead finds them by the ids that writeTo stored. Recycling stops
 * collision events for the STONE partition, hides the stone, frees the sprite and updater and
 * unregisters the stone; free then drops all four manager and component references before the
 * superclass cleanup.
 */
package ar.com.rr.games.mb.model;

import ar.com.rr.game.hephaistos.collision.AlignedRectangleCollisionEvaluator;
import ar.com.rr.game.hephaistos.collision.Partition;
import ar.com.rr.game.hephaistos.event.EventManager;
import ar.com.rr.game.hephaistos.event.listener.OnCollisionEventListener;
import ar.com.rr.game.hephaistos.graphics.GraphicsManager;
import ar.com.rr.game.hephaistos.graphics.Sprite;
import ar.com.rr.game.hephaistos.model.ExternalBorder;
import ar.com.rr.game.hephaistos.model.ExternalBorderEnum;
import ar.com.rr.game.hephaistos.model.GameObject;
import ar.com.rr.game.hephaistos.model.updater.LinearSpeedUpdater;
import ar.com.rr.game.hephaistos.persistence.Persistable;
import ar.com.rr.game.hephaistos.persistence.PersistenceBuffer;
import ar.com.rr.game.hephaistos.persistence.PersistenceUtil;
import ar.com.rr.games.mb.global.GamePartitions;

public class Stone extends GameObject implements OnCollisionEventListener, Persistable {
	LinearSpeedUpdater speedUpdater;
	private Sprite sprite;
	private EventManager eventManager;
	private GraphicsManager graphicsManager;
	
	@Override
	protected void buildDependencies() {
		super.buildDependencies();
		dependencies.add(sprite);
		dependencies.add(speedUpdater);
	}

	@Override
	public void readFrom(PersistenceBuffer buffer) {
		super.readFrom(buffer);
		// Reads the sprite id and then the updater id, the order writeTo writes them, and uses
		// each as an index into the manager's list of used objects of that type.
		int index = PersistenceUtil.readIntFromByteArray(buffer);
		this.sprite = gameObjectManager.getUsedObjects(Sprite.class).get(index);
		index = PersistenceUtil.readIntFromByteArray(buffer);
		this.speedUpdater = gameObjectManager.getUsedObjects(LinearSpeedUpdater.class).get(index);
		// Size and z-order are not stored in the buffer, so they are set again to the same values
		// initialize uses.
		this.zorder = 2;
		this.width = 10;
		this.height = 10;
		this.adjustSize();
		this.eventManager = EventManager.getInstance();
		this.graphicsManager = GraphicsManager.getInstance();
	}	
	
	public void writeTo(PersistenceBuffer buffer) {
		super.writeTo(buffer);
		
		// A missing reference is written as -1, so exactly two ints follow the superclass data in
		// either case.
		if (this.sprite == null) {
			PersistenceUtil.appendToByteArray(-1, buffer);
		}
		else {
			PersistenceUtil.appendToByteArray(this.sprite.id, buffer);
		}
		if (this.speedUpdater == null) {
			PersistenceUtil.appendToByteArray(-1, buffer);
		}
		else {
			PersistenceUtil.appendToByteArray(this.speedUpdater.id, buffer);
		}
	}	
		
	@Override
	public void initialize() {
		super.initialize();
		
		this.zorder = 2;
		this.width = 10;
		this.height = 10;
		this.adjustSize();

		this.sprite = gameObjectManager.getObject(Sprite.class);
		this.sprite.init(13);
		this.painter = this.sprite; 
		
		this.eventManager = EventManager.getInstance();
		this.graphicsManager = GraphicsManager.getInstance();		
		
		this.speedUpdater = gameObjectManager.getObject(LinearSpeedUpdater.class);
		this.updater = speedUpdater;
	}
	
	public boolean onCollision(GameObject target, Partition partition) {
		boolean result = false;
		//TODO chequear si funcionan
		if (target instanceof Fruit) {
			 // Each axis flips only when the velocity points toward the fruit: with the FROM_LEFT
			 // bit set, vX = 3 becomes -3 while vX = -3 is left alone, so a stone still
			 // overlapping the fruit on the next check does not flip back.
			 int direction = AlignedRectangleCollisionEvaluator.getCollisionDirection(this, target);

			 if ((direction & AlignedRectangleCollisionEvaluator.FROM_LEFT) != 0 && this.vX > 0) {
				 this.vX = -this.vX;
			 } else if ((direction & AlignedRectangleCollisionEvaluator.FROM_RIGHT) != 0 && this.vX < 0) {
				 this.vX = -this.vX;
			 }
			 
			 if ((direction & AlignedRectangleCollisionEvaluator.FROM_BOTTOM) != 0 && this.vY < 0) {
				 this.vY = -this.vY;
			 } else if ((direction & AlignedRectangleCollisionEvaluator.FROM_TOP) != 0 && this.vY > 0){
				 this.vY = -this.vY;
			 }
		}
		else if (target instanceof Monkey) {
			// Only a falling stone (vY > 0) is recycled; a rising stone passes the monkey
			// untouched.
			if (this.vY > 0) { //si estaba cayendo
				//recyclo
				this.eventManager.removeCollisionEventListener(GamePartitions.STONE, this); //TODO o usar un visitor para que lo desregistre TODOS los nodos
				this.graphicsManager.hideObject(this);
				this.gameObjectManager.freeObject(this.sprite);
				this.gameObjectManager.freeObject(this.speedUpdater);
				this.gameObjectManager.unregisterObject(this);
			}
			// Reports true for the STONE partition whether or not the stone was recycled.
			if (partition.index == GamePartitions.STONE) {
				result = true;
			}
		}
		else if (target instanceof ExternalBorder) {
			ExternalBorder border = (ExternalBorder) target;
			
			// The lower border recycles the stone whatever its direction, while the upper one only
			// reverses upward motion.
			if (border.type == ExternalBorderEnum.LOWER) {
				//recyclo
				this.eventManager.removeCollisionEventListener(GamePartitions.STONE, this); //TODO o usar un visitor para que lo desregistre TODOS los nodos
				this.graphicsManager.hideObject(this);
				this.gameObjectManager.freeObject(this.sprite);
				this.gameObjectManager.freeObject(this.speedUpdater);
				this.gameObjectManager.unregisterObject(this);
				
				if (partition.index == GamePartitions.STONE) {
					result = true;
				}
			}
			else if (border.type == ExternalBorderEnum.UPPER) {
				if (this.vY < 0) {
					this.vY = -this.vY;
				}
			}
			else if ((border.type == ExternalBorderEnum.LEFTMOST && this.vX < 0) || 
					(border.type == ExternalBorderEnum.RIGHTMOST && this.vX > 0)) {
				this.vX = -this.vX;
			}
		}
		
		// True only for a monkey or lower-border hit seen in the STONE partition.
		return result;
	}		
	
	@Override
	public void free() {
		// References are cleared before super.free runs.
		this.eventManager = null;
		this.graphicsManager = null;
		this.sprite = null;
		this.speedUpdater = null;
		super.free();
	}
}
