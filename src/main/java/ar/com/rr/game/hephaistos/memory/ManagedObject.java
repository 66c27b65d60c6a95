package ar.com.rr.game.hephaistos.memory;

import ar.com.rr.game.hephaistos.model.ClassTable;
import ar.com.rr.game.hephaistos.model.GameObjectManager;
import ar.com.rr.game.hephaistos.persistence.Persistable;
import ar.com.rr.game.hephaistos.persistence.PersistenceBuffer;
import ar.com.rr.game.hephaistos.persistence.PersistenceUtil;

import java.util.ArrayList;

/**
 * Pooled object identified by class index and id. The id is its position in the owning container's
 * used array.
 */
public abstract class ManagedObject implements Persistable {

	public int id;
	public int classIndex;
	protected ArrayList<ManagedObject> dependencies; 
	protected GameObjectManager gameObjectManager = GameObjectManager.getInstance();
	
	/**
	 * Get dependencies of this managed object.
	 * @param rebuild recomputes all dependencies if true
	 * @return all the dependencies of this object 
	 */
	public ArrayList<ManagedObject> getDependencies(boolean rebuild) {
		// Without rebuild this returns the last built list, which is null if it was never built.
		if (rebuild)
			buildDependencies();
		return dependencies;
	}
	
	protected void resetDependencies() {
		// Reuses the existing list rather than allocating a new one on every rebuild.
		if (dependencies == null)
			dependencies = new ArrayList<ManagedObject>();
		else
			dependencies.clear();
	}
	
	public void clearDependencies() {
		if (dependencies != null)
			dependencies.clear();
	}
	
	/**
	 * Reads only the class index and creates a blank instance through the no-arg constructor. A
	 * failure to instantiate is rethrown unchecked.
	 */
	public static ManagedObject readClassIndexAndInstance(PersistenceBuffer buffer) {
		int index = PersistenceUtil.readIntFromByteArray(buffer);
		Class<? extends ManagedObject> clazz = ClassTable.get(index);
		try {
			return clazz.newInstance();
		} catch (InstantiationException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
	
	@Override
	public void readFrom(PersistenceBuffer buffer) {
		// Order must match writeTo: class index, then id.
		classIndex = PersistenceUtil.readIntFromByteArray(buffer);
		id = PersistenceUtil.readIntFromByteArray(buffer);
	}

	@Override
	public void writeTo(PersistenceBuffer buffer) {
		PersistenceUtil.appendToByteArray(classIndex, buffer);
		PersistenceUtil.appendToByteArray(id, buffer);
	}

	/**
	 * Re-initialize the object to defaults.
	 */
	public abstract void initialize();

	/**
	 * Free object settings and undo everything done by the init method.
	 */
	public abstract void free();
	
	/**
	 * Builds up the dependencies of this managed object.
	 */
	protected abstract void buildDependencies();

}
