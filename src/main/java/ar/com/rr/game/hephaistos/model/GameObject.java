/*
 * Game objects are managed entities with position, velocity, acceleration, size, depth order and
 * state, drawn through an optional painter and moved through an optional updater. Persistence
 * writes the scalar fields in a fixed order after the inherited class index and id. It then writes
 * the painter and the updater, each as an id plus a class index, or as -1 alone when absent.
 * Reading resolves them through the class table and the manager's used objects, so those objects
 * must already be restored. free clears the references and the motion and size fields.
 */
package ar.com.rr.game.hephaistos.model;

import android.graphics.Canvas;
import android.util.FloatMath;

import ar.com.rr.game.hephaistos.graphics.Painter;
import ar.com.rr.game.hephaistos.graphics.Visible;
import ar.com.rr.game.hephaistos.memory.ManagedObject;
import ar.com.rr.game.hephaistos.model.updater.GameObjectUpdater;
import ar.com.rr.game.hephaistos.persistence.Persistable;
import ar.com.rr.game.hephaistos.persistence.PersistenceBuffer;
import ar.com.rr.game.hephaistos.persistence.PersistenceUtil;
import ar.com.rr.game.hephaistos.state.GameDisplayMetrics;

/**
 * {@link GameObject} represents an entity that can be
 * displayed on the game screen through its painter and
 * moved through its updater.
 */
public abstract class GameObject extends ManagedObject implements Visible, Persistable {

	/**
	 * This field shadows the manager field inherited from ManagedObject; both are filled from the
	 * same singleton getter.
	 */
	protected final GameObjectManager gameObjectManager = GameObjectManager.getInstance();
	public float posX, posY;
	public float prevPosX, prevPosY;
	public float aX, aY;
	public float vX, vY;
	public int zorder;
	public int width, height;
	public int state;
	public Painter painter;
	public GameObjectUpdater updater;

	@Override
	protected void buildDependencies() {
		resetDependencies();
		dependencies.add(painter);
		dependencies.add(updater);
	}
	
	@Override
	public void readFrom(PersistenceBuffer buffer) {
		super.readFrom(buffer);
		// Fields must be read in exactly the order writeTo appends them; changing one side without
		// the other misaligns every later field.
		zorder = PersistenceUtil.readIntFromByteArray(buffer);
		posX = PersistenceUtil.readFloatFromByteArray(buffer);
		posY = PersistenceUtil.readFloatFromByteArray(buffer);
		prevPosX = PersistenceUtil.readFloatFromByteArray(buffer);
		prevPosY = PersistenceUtil.readFloatFromByteArray(buffer);
		width = PersistenceUtil.readIntFromByteArray(buffer);
		height = PersistenceUtil.readIntFromByteArray(buffer);
		aX = PersistenceUtil.readFloatFromByteArray(buffer);
		aY = PersistenceUtil.readFloatFromByteArray(buffer);
		vX = PersistenceUtil.readFloatFromByteArray(buffer);
		vY = PersistenceUtil.readFloatFromByteArray(buffer);
		state = PersistenceUtil.readIntFromByteArray(buffer);
		int index = PersistenceUtil.readIntFromByteArray(buffer);
		// A negative index means no painter was saved. Only a non-negative index is followed by a
		// class index, because writeTo emits just -1 when the painter is null.
		if (index >= 0) {
			int clazz = PersistenceUtil.readIntFromByteArray(buffer);
			painter = (Painter) gameObjectManager.getUsedObject(ClassTable.get(clazz), index);
		}
		index = PersistenceUtil.readIntFromByteArray(buffer);
		if (index >= 0) {
			int clazz = PersistenceUtil.readIntFromByteArray(buffer);
			updater = (GameObjectUpdater) gameObjectManager.getUsedObject(ClassTable.get(clazz), index);
		}
	}

	@Override
	public void writeTo(PersistenceBuffer buffer) {
		super.writeTo(buffer);
		PersistenceUtil.appendToByteArray(zorder, buffer);
		PersistenceUtil.appendToByteArray(posX, buffer);
		PersistenceUtil.appendToByteArray(posY, buffer);
		PersistenceUtil.appendToByteArray(prevPosX, buffer);
		PersistenceUtil.appendToByteArray(prevPosY, buffer);
		PersistenceUtil.appendToByteArray(width, buffer);
		PersistenceUtil.appendToByteArray(height, buffer);
		PersistenceUtil.appendToByteArray(aX, buffer);
		PersistenceUtil.appendToByteArray(aY, buffer);
		PersistenceUtil.appendToByteArray(vX, buffer);
		PersistenceUtil.appendToByteArray(vY, buffer);
		PersistenceUtil.appendToByteArray(state, buffer);
		if (painter == null)
			PersistenceUtil.appendToByteArray(-1, buffer);
		else {
			PersistenceUtil.appendToByteArray(painter.id, buffer);
			PersistenceUtil.appendToByteArray(painter.classIndex, buffer);
		}
		if (updater == null)
			PersistenceUtil.appendToByteArray(-1, buffer);
		else {
			PersistenceUtil.appendToByteArray(updater.id, buffer);
			PersistenceUtil.appendToByteArray(updater.classIndex, buffer);
		}
	}

	/**
	 * Re-scale width and height based on the scaling factor.
	 * Width and height must be assigned before this call, otherwise
	 * results will not be accurate.
	 */
	protected void adjustSize() {
		// The product is floored: a width of 100 with scaleX 1.5 becomes 150, and with scaleX
		// 0.333 it becomes 33 rather than 33.3.
		width = (int) FloatMath.floor((width * GameDisplayMetrics.scaleX));
		height = (int) FloatMath.floor(height * GameDisplayMetrics.scaleY);
	}
	
	@Override
	public void free() {
		updater = null;
		painter = null;
		zorder = 0;
		posX = posY = 0.0f;
		prevPosX = prevPosY = 0.0f;
		width = height = 0;
		aX = aY = 0.0f;
		vX = vY = 0.0f;
	}

	@Override
	public void initialize() {
		
	}

	@Override
	public void onDraw(Canvas canvas) {
		// paint object
		if (painter != null)
			painter.show(canvas, this);
	}

	public void onUpdate() {
		// update values
		if (updater != null) {			
			// The previous position is recorded only when an updater exists, just before it may
			// move the object, so prevPosX and prevPosY hold the position from before this update.
			prevPosX = posX;
			prevPosY = posY;
			updater.update(this);
		}
	}

	@Override
	public int getZOrder() {
		return zorder;
	}
	
}
