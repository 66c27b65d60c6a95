/*
 * Pairs a pool of reusable instances of one class with a compact array of the objects in use,
 * where each used object's id is its index in that array. get takes an instance from the pool,
 * adds it, stamps it and initializes it. free releases it and renumbers the object now at the
 * vacated index. Persistence writes only the class index, size and capacity, not the objects
 * themselves.
 */
package ar.com.rr.game.hephaistos.memory;

import ar.com.rr.game.hephaistos.collection.FastUnorderedArray;
import ar.com.rr.game.hephaistos.collection.Pool;
import ar.com.rr.game.hephaistos.persistence.Persistable;
import ar.com.rr.game.hephaistos.persistence.PersistenceBuffer;
import ar.com.rr.game.hephaistos.persistence.PersistenceUtil;

public class ManagedObjectContainer implements Persistable {

	public FastUnorderedArray<ManagedObject> used;
	private Pool<ManagedObject> free;
	private final static int DEFAULT_SIZE = 4;
	private final static int DEFAULT_FACTOR = 2;
	public int classIndex;
	
	public ManagedObjectContainer(Class<? extends ManagedObject> clazz) {
		used = new FastUnorderedArray<ManagedObject>(DEFAULT_SIZE, DEFAULT_FACTOR);
		free = new Pool<ManagedObject>(clazz);
	}
	
	/**
	 * Gets an instance of a managed object.
	 * @return a reused instance of an object.
	 */
	public ManagedObject get() {
		ManagedObject mo = free.get();
		used.add(mo);
		// The id is the last index, the size after the add minus one: with three objects already
		// in use, the new one gets id 3.
		mo.id = used.getSize() - 1;
		mo.classIndex = classIndex;
		mo.initialize();
		return mo;
	}
	
	/**
	 * Release a managed object to the free list.
	 */
	public void free(ManagedObject mo) {
		int pos = mo.id;
		mo.free();
		used.remove(pos);
		free.release(mo);
		
		// Whatever object now sits at pos takes pos as its id, which keeps id equal to index. The
		// check is skipped when the freed object was the last one, since pos then equals the size.
		if (used.getSize() != pos && used.get(pos) != null)
			used.get(pos).id = pos;
	}
	
	public void clear() {
		int size = used.getSize();
		for (int i = 0; i < size; i++) {
			used.get(i).free();
			free.release(used.get(i));
		}
		used.clear();
	}
	
	@Override
	public void readFrom(PersistenceBuffer buffer) {
		classIndex = PersistenceUtil.readIntFromByteArray(buffer);
		used.setSize(PersistenceUtil.readIntFromByteArray(buffer));
		used.ensureCapacity(PersistenceUtil.readIntFromByteArray(buffer));		
	}

	@Override
	public void writeTo(PersistenceBuffer buffer) {
		PersistenceUtil.appendToByteArray(classIndex, buffer);
		PersistenceUtil.appendToByteArray(used.getSize(), buffer);
		PersistenceUtil.appendToByteArray(used.getCapacity(), buffer);
	}

}
