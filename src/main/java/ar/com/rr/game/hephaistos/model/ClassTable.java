package ar.com.rr.game.hephaistos.model;

import ar.com.rr.game.hephaistos.memory.ManagedObject;
import ar.com.rr.game.hephaistos.persistence.PersistenceBuffer;
import ar.com.rr.game.hephaistos.persistence.PersistenceUtil;

import java.util.ArrayList;

/**
 * Maps class indexes to classes. It is saved by class name, so indexes refer to the same classes
 * after loading.
 */
public class ClassTable {
	
	private static ArrayList<Class<? extends ManagedObject>> classes = new ArrayList<Class<? extends ManagedObject>>();
	private static int size = 0;
	
	/**
	 * Adds class to the table and returns the index of the class.
	 */
	public static int add(Class<? extends ManagedObject> clazz) {
		classes.add(clazz);
		// The index is the position just appended: the first class added gets 0.
		return size++;
	}
	
	public static Class<? extends ManagedObject> get(int ind) {
		return classes.get(ind);
	}
	
	public static void readFrom(PersistenceBuffer buffer) {
		size = PersistenceUtil.readIntFromByteArray(buffer);
		String clazzName;
		// The loaded names replace any classes already present, so indexes match the saved ones.
		classes.clear();
		for (int i = 0; i < size; i++) {
			clazzName = PersistenceUtil.readStringFromByteArray(buffer);
			try {
				// An unknown class name aborts loading with a RuntimeException.
				classes.add((Class<? extends ManagedObject>) Class.forName(clazzName));
			} catch (ClassNotFoundException e) {
				throw new RuntimeException(e);
			}
		}
	}
	
	public static void writeTo(PersistenceBuffer buffer) {
		PersistenceUtil.appendToByteArray(size, buffer);
		for (int i = 0; i < size; i++) {
			PersistenceUtil.appendToByteArray(classes.get(i).getName(), buffer);
		}
	}

}
