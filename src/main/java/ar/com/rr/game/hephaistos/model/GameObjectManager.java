/*
 * Pools ManagedObject instances per concrete class in ManagedObjectContainer entries keyed by
 * Class identity, and keeps the ordered list of GameObjects that receive onUpdate each frame.
 * getObject creates a container the first time a class is requested and registers that class in
 * ClassTable, whose index identifies the class in saved data. registerObject and unregisterObject
 * combine taking from or freeing to the pool with joining or leaving the update list. writeTo
 * records the class table, every container, every used object so that each comes after its
 * dependencies, and then the update list as class index and id pairs. readFrom consumes the same
 * sequence in the same order, building containers before it places objects into them by id.
 */
package ar.com.rr.game.hephaistos.model;

import ar.com.rr.game.hephaistos.collection.FastUnorderedArray;
import ar.com.rr.game.hephaistos.memory.ManagedObject;
import ar.com.rr.game.hephaistos.memory.ManagedObjectContainer;
import ar.com.rr.game.hephaistos.persistence.Persistable;
import ar.com.rr.game.hephaistos.persistence.PersistenceBuffer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;

import static ar.com.rr.game.hephaistos.persistence.PersistenceUtil.appendToByteArray;
import static ar.com.rr.game.hephaistos.persistence.PersistenceUtil.readIntFromByteArray;

/**
 * Handles all the GameObject instances
 */
public class GameObjectManager implements Persistable {
    /**
     * Created eagerly when the class loads; getInstance always returns this one object.
     */
    private static GameObjectManager                  instance         = new GameObjectManager();
    /**
     * Scratch lists that writeTo clears at its start: objectsToSave holds objects still waiting
     * for their dependencies, and objectsSaved holds those already written, in write order.
     */
    private ArrayList<ManagedObject>                  objectsToSave    = new ArrayList<ManagedObject>(512);
    private ArrayList<ManagedObject>                  objectsSaved     = new ArrayList<ManagedObject>(512);
    /**
     * The order of this list is the update order, and writeTo persists it as is.
     */
    private ArrayList<GameObject>                     updatableGameObjectList;
    /**
     * Keyed by the identity of the exact runtime class, and freeObject looks up mo.getClass(), so
     * an instance of a subclass only reaches its own class's container.
     */
    private IdentityHashMap<Class, ManagedObjectContainer> managedObjects;

    private GameObjectManager() {
        updatableGameObjectList = new ArrayList<GameObject>();
        managedObjects = new IdentityHashMap<Class, ManagedObjectContainer>(32);
    }

    public static GameObjectManager getInstance() {
        return instance;
    }

    /**
     * Returns null when no object of that class has been requested or loaded yet.
     */
    public <T extends ManagedObject> FastUnorderedArray<T> getUsedObjects(Class<T> clazz) {
        final ManagedObjectContainer container = this.managedObjects.get(clazz);
        return container != null ? (FastUnorderedArray<T>) container.used : null;
    }

    /**
     * The pooled object is also appended to the update list, so updateObjects calls its onUpdate
     * until unregisterObject is called.
     */
    public GameObject registerObject(final Class<? extends GameObject> type) {
        final GameObject go = this.getObject(type);
        this.updatableGameObjectList.add(go);
        return go;
    }

    public void unregisterObject(final GameObject go) {
        this.updatableGameObjectList.remove(go);

        this.freeObject(go);
    }

    public void pause() {

    }

    public void resume() {

    }

    /**
     * Updates all the updatable GameObjects
     */
    public void updateObjects() {
        // len caps the pass, so objects registered during an update are appended past it and wait
        // for the next call; the second bound stops the loop if the list shrinks. For example,
        // with [A,B,C] and len 3, if A unregisters itself, slot 0 now holds B, so i returns to 0
        // and len drops to 2, and B and C are each still updated once.
        int len = this.updatableGameObjectList.size();
        for (int i = 0; i < len && i < this.updatableGameObjectList.size(); i++) {
            final GameObject go = this.updatableGameObjectList.get(i);
            go.onUpdate();
            // An object unregistered at or before this slot shifts the rest down by one, so the
            // slot is visited again.
            if (i >= this.updatableGameObjectList.size() || this.updatableGameObjectList.get(i) != go) {
                i--;
                len--;
            }
        }
    }

    /**
     * If the object's class has no container, the call does nothing.
     */
    public <T extends ManagedObject> void freeObject(final ManagedObject mo) {
        final ManagedObjectContainer container = this.managedObjects.get(mo.getClass());
        if (container != null) {
            container.free(mo);
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends ManagedObject> T getObject(final Class<T> type) {
        // Only the first request for a class builds its container and assigns its classIndex;
        // later requests reuse that container.
        ManagedObjectContainer container = this.managedObjects.get(type);
        if (container == null) {
            container = new ManagedObjectContainer(type);
            container.classIndex = ClassTable.add(type);
            this.managedObjects.put(type, container);
        }
        return (T) container.get();
    }

    /**
     * Containers and ClassTable entries stay in place, so class indices keep their values after
     * this call.
     */
    public void freeAll() {
        this.updatableGameObjectList.clear();
        final Collection<ManagedObjectContainer> values = this.managedObjects.values();
        for (final ManagedObjectContainer container : values) {
            container.clear();
        }
    }

    /**
     * The class must already have a container, because getUsedObjects returns null otherwise.
     */
    public <T extends ManagedObject> T getUsedObject(final Class<T> clazz, final int index) {
        final FastUnorderedArray<T> usedObjects = this.getUsedObjects(clazz);
        return usedObjects.get(index);
    }

    @Override
    public void readFrom(final PersistenceBuffer buffer) {
        // The class table is read first so that the class indices below resolve.
        ClassTable.readFrom(buffer);

        // Read all the current Data
        final int size = readIntFromByteArray(buffer);
        int i = 0;
        for (i = 0; i < size; i++) {
            final int classIndex = readIntFromByteArray(buffer);
            final Class<? extends ManagedObject> clazz = ClassTable.get(classIndex);
            // This peeks at the 4-byte class index, then rewinds so that container.readFrom reads
            // the index itself.
            buffer.index -= 4;

            // A fresh container replaces any existing one for that class.
            final ManagedObjectContainer container = new ManagedObjectContainer(clazz);
            container.readFrom(buffer);

            this.managedObjects.put(clazz, container);
        }

        final int size2 = readIntFromByteArray(buffer);
        for (i = 0; i < size2; i++) {
            final int clazzIndex = readIntFromByteArray(buffer);

            // The buffer is rewound here too, because obj.readFrom expects to read its class index
            // first.
            buffer.index -= 4;
            final Class<? extends ManagedObject> clazz = ClassTable.get(clazzIndex);
            final ManagedObjectContainer container = this.managedObjects.get(clazz);
            ManagedObject obj;
            try {
                // The class needs an accessible no-argument constructor; reflection failures are
                // rethrown unchecked.
                obj = clazz.newInstance();
            } catch (final InstantiationException e) {
                throw new RuntimeException(e);
            } catch (final IllegalAccessException e) {
                throw new RuntimeException(e);
            }
            obj.readFrom(buffer);

            // Each loaded object goes into the used slot equal to its id, and the updatable
            // entries below look it up by that id.
            container.used.set(obj.id, obj);
        }

        // Read GameObjects
        final int updatableCount = readIntFromByteArray(buffer);
        // Each entry is a class index and an id, resolved against the objects just loaded and
        // appended in saved order.
        for (int j = 0; j < updatableCount; j++) {
            final int classIndex = readIntFromByteArray(buffer);
            final int objectId = readIntFromByteArray(buffer);

            final ManagedObjectContainer container = this.managedObjects.get(ClassTable.get(classIndex));

            final GameObject obj = (GameObject) container.used.get(objectId);
            this.updatableGameObjectList.add(obj);
        }
    }

    @Override
    public void writeTo(final PersistenceBuffer buffer) {
        ClassTable.writeTo(buffer);

        // Save all current elements
        int size = 0;

        // The container count comes first, then each container writes itself, starting with its
        // class index.
        appendToByteArray(this.managedObjects.size(), buffer);
        for (final ManagedObjectContainer container : this.managedObjects.values()) {
            size += container.used.getSize();
            container.writeTo(buffer);
        }

        // This is the total of used objects across all containers, which readFrom uses as its
        // object count.
        appendToByteArray(size, buffer);

        // This unfortunately is needed for the entities that may have
        // dependencies on each
        // other.
        this.objectsToSave.clear();
        this.objectsSaved.clear();
        // Make a copy of the objects
        for (final Class<? extends ManagedObject> clazz : this.managedObjects.keySet()) {
            final FastUnorderedArray<ManagedObject> objects = this.managedObjects.get(clazz).used;
            final int count = objects.getSize();
            for (int i = 0; i < count; i++) {
                this.objectsToSave.add(objects.get(i));
            }
        }

        int savedSize = 0;
        int pendingCount = this.objectsToSave.size();
        this.objectsSaved.ensureCapacity(pendingCount);
        // getDependencies receives true only on the first pass.
        boolean build = true;

        // Each pass writes every pending object whose non-null dependencies have all been written,
        // and removes it from the pending list. For example, if A depends on B and the order is
        // [A,B], the first pass skips A and writes B, and the second pass writes A.
        do {

            for (int i = 0; i < pendingCount; i++) {
                final ManagedObject obj = this.objectsToSave.get(i);
                final ArrayList<ManagedObject> dependencies = obj.getDependencies(build);

                final int depSize;
                if (dependencies == null) {
                    depSize = 0;
                } else {
                    depSize = dependencies.size();
                }

                boolean canSave;
                // A null or empty dependency list lets the object be written at once; null entries
                // inside the list are ignored.
                if ((dependencies != null) && (depSize != 0)) {
                    canSave = true;
                    for (int depIndex = 0; depIndex < depSize; depIndex++) {
                        final ManagedObject dep = dependencies.get(depIndex);
                        if (dep != null) {
                            boolean found = false;
                            // Dependencies are matched against the written objects by reference.
                            for (int savedIndex = 0; savedIndex < savedSize; savedIndex++) {
                                if (dep == this.objectsSaved.get(savedIndex)) {
                                    found = true;
                                    break;
                                }
                            }

                            if (!found) {
                                canSave = false;
                                break;
                            }

                        }
                    }
                } else {
                    canSave = true;
                }

                if (canSave) {
                    this.objectsToSave.remove(i);
                    this.objectsSaved.add(obj);
                    // The element after the removed one has shifted into slot i, so i steps back
                    // to check it.
                    i--;
                    pendingCount--;
                    savedSize++;
                    obj.writeTo(buffer);
                }
            }

            build = false;
        } while (pendingCount > 0);

        // Persist updateable objects
        final int updatableCount = this.updatableGameObjectList.size();
        // Each entry stores the class index and id, which readFrom uses to look up the reloaded
        // object.
        appendToByteArray(updatableCount, buffer);
        for (int index = 0; index < updatableCount; index++) {
            final GameObject obj = this.updatableGameObjectList.get(index);
            appendToByteArray(obj.classIndex, buffer);
            appendToByteArray(obj.id, buffer);
        }
    }

}
