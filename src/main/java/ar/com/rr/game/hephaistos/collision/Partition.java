package ar.com.rr.game.hephaistos.collision;

import ar.com.rr.game.hephaistos.memory.ManagedObject;
import ar.com.rr.game.hephaistos.model.ClassTable;
import ar.com.rr.game.hephaistos.model.GameObject;
import ar.com.rr.game.hephaistos.model.GameObjectManager;
import ar.com.rr.game.hephaistos.persistence.Persistable;
import ar.com.rr.game.hephaistos.persistence.PersistenceBuffer;
import ar.com.rr.game.hephaistos.persistence.PersistenceUtil;

import java.util.ArrayList;

/**
 * Represents a partition for collision detection. A partition is a container for objects that can collide with one
 * another.
 */
public class Partition implements Persistable {

    /**
     * Written first by writeTo and read back first by readFrom.
     */
    public int index;

    /**
     * List that holds the dynamic objects.
     */
    private ArrayList<GameObject> dynamicObjects = new ArrayList<GameObject>();

    /**
     * List that holds the static objects. The static objects do not collide with each other, but do collide with
     * dynamic objects.
     */
    private ArrayList<GameObject> staticObjects = new ArrayList<GameObject>();

    /**
     * List that holds the collision evaluators. A collision evaluator is responsible for evaluating collisions between
     * two objects.
     */
    private ArrayList<CollisionEvaluator> evaluators = new ArrayList<CollisionEvaluator>();

    /**
     * Evaluators are taken from this manager and must be handed back to it when dropped.
     */
    private GameObjectManager gameObjectManager = GameObjectManager.getInstance();

    /**
     * Releases all collision evaluators and clears all lists.
     */
    public void freeAll() {
        // Clear dynamic and static objects
        dynamicObjects.clear();
        staticObjects.clear();

        // Free the collision evaluators
        int size = evaluators.size();
        for (int i = 0; i < size; i++) {
            CollisionEvaluator eval = evaluators.get(i);
            gameObjectManager.freeObject(eval);
        }
        evaluators.clear();
    }

    /**
     * Add a static object to this partition. The object will be evaluated for collisions against all dynamic objects.
     */
    public void addStaticObject(GameObject obj) {
        // Create evaluators against all other dynamic objects
        int size = dynamicObjects.size();
        for (int i = 0; i < size; i++) {
            GameObject obj1 = dynamicObjects.get(i);
            CollisionEvaluator evaluator = gameObjectManager.getObject(AlignedRectangleCollisionEvaluator.class);
            evaluator.setObject1(obj1);
            evaluator.setObject2(obj);
            evaluators.add(evaluator);
        }
        // Add to the list of static objects
        staticObjects.add(obj);
    }

    /**
     * Removes a static object from this partition. The equality is determined by reference.
     */
    public void removeStaticObject(GameObject obj) {
        // Remove any evaulators for this object
        int size = evaluators.size();
        // An evaluator is removed while the list is being walked, so size and i step back. This
        // keeps the element that shifts into slot i from being skipped. It is removed from the
        // list before being freed.
        for (int i = 0; i < size; i++) {
            CollisionEvaluator evaluator = evaluators.get(i);
            if (evaluator.object1 == obj || evaluator.object2 == obj) {
                evaluators.remove(i);
                size--;
                i--;
                gameObjectManager.freeObject(evaluator);
            }
        }
        // Remove this object form the list of static objects
        staticObjects.remove(obj);
    }

    /**
     * Add a dynamic object to this partition. The object will be checked for collision against all other objects in
     * this partition
     */
    public void addObject(GameObject obj) {
        int i, size;
        // Create new evaluators for this object
        size = dynamicObjects.size();

        for (i = 0; i < size; i++) {
            GameObject obj1 = dynamicObjects.get(i);
            CollisionEvaluator evaluator = gameObjectManager.getObject(AlignedRectangleCollisionEvaluator.class);
            evaluator.setObject1(obj1);
            evaluator.setObject2(obj);
            evaluators.add(evaluator);
        }

        // Create evaluators against all static objects
        size = staticObjects.size();
        for (i = 0; i < size; i++) {
            GameObject obj1 = staticObjects.get(i);
            CollisionEvaluator evaluator = gameObjectManager.getObject(AlignedRectangleCollisionEvaluator.class);
            evaluator.setObject1(obj1);
            evaluator.setObject2(obj);
            evaluators.add(evaluator);
        }

        // Add the new object
        dynamicObjects.add(obj);
    }

    /**
     * Remove a dynamic object from this partition
     */
    public void removeObject(GameObject obj) {
        int i, size;

        // Remove any evaluators for this object
        size = evaluators.size();
        for (i = 0; i < size; i++) {
            CollisionEvaluator evaluator = evaluators.get(i);
            if (evaluator.object1 == obj || evaluator.object2 == obj) {
                evaluators.remove(i);
                i--;
                size--;
                gameObjectManager.freeObject(evaluator);
            }
        }

        // Remove from the object list
        dynamicObjects.remove(obj);
    }

    /**
     * Evaluate collisions within this partition
     */
    public void evaluate() {
        int i;
        CollisionEvaluator eval;

        int size1 = evaluators.size();

        for (i = 0; i < size1; i++) {
            eval = evaluators.get(i);
            if (eval.evaluate(this)) {
                // If an evaluator was removed, adjust size variables and
                // decrement the counter
                size1 = evaluators.size();
                i--;
            }
        }
    }

    @Override
    public void readFrom(PersistenceBuffer buffer) {
        index = PersistenceUtil.readIntFromByteArray(buffer);

        // Read the dynamic objects
        int size = PersistenceUtil.readIntFromByteArray(buffer);
        for (int i = 0; i < size; i++) {
            int id = PersistenceUtil.readIntFromByteArray(buffer);
            int classIndex = PersistenceUtil.readIntFromByteArray(buffer);
            dynamicObjects.add((GameObject) gameObjectManager.getUsedObject(ClassTable.get(classIndex), id));
        }
        // Read the static objects
        size = PersistenceUtil.readIntFromByteArray(buffer);
        for (int i = 0; i < size; i++) {
            int id = PersistenceUtil.readIntFromByteArray(buffer);
            int classIndex = PersistenceUtil.readIntFromByteArray(buffer);
            staticObjects.add((GameObject) gameObjectManager.getUsedObject(ClassTable.get(classIndex), id));
        }
        // Read the collision evaluators
        size = PersistenceUtil.readIntFromByteArray(buffer);
        for (int i = 0; i < size; i++) {
            int id = PersistenceUtil.readIntFromByteArray(buffer);
            int classIndex = PersistenceUtil.readIntFromByteArray(buffer);
            evaluators.add((CollisionEvaluator) gameObjectManager.getUsedObject(ClassTable.get(classIndex), id));
        }

    }

    @Override
    public void writeTo(PersistenceBuffer buffer) {
        PersistenceUtil.appendToByteArray(index, buffer);
        // Write Dynamic objects
        int size = this.dynamicObjects.size();
        PersistenceUtil.appendToByteArray(size, buffer);
        for (int i = 0; i < size; i++) {
            ManagedObject managedObject = this.dynamicObjects.get(i);
            PersistenceUtil.appendToByteArray(managedObject.id, buffer);
            PersistenceUtil.appendToByteArray(managedObject.classIndex, buffer);
        }
        // Write Static objects
        size = this.staticObjects.size();
        PersistenceUtil.appendToByteArray(size, buffer);
        for (int i = 0; i < size; i++) {
            ManagedObject managedObject = this.staticObjects.get(i);
            PersistenceUtil.appendToByteArray(managedObject.id, buffer);
            PersistenceUtil.appendToByteArray(managedObject.classIndex, buffer);
        }
        // Write Collision evaluators
        size = this.evaluators.size();
        PersistenceUtil.appendToByteArray(size, buffer);
        for (int i = 0; i < size; i++) {
            ManagedObject managedObject = this.evaluators.get(i);
            PersistenceUtil.appendToByteArray(managedObject.id, buffer);
            PersistenceUtil.appendToByteArray(managedObject.classIndex, buffer);
        }
    }
}
