/*
 * The base for checks between two game objects; it is a ManagedObject and is persistable.
 * Subclasses set each object through their own setters, so they can cache facts about it, and
 * evaluate returns the subclass's collision result for a Partition.
 */
package ar.com.rr.game.hephaistos.collision;

import ar.com.rr.game.hephaistos.memory.ManagedObject;
import ar.com.rr.game.hephaistos.model.GameObject;
import ar.com.rr.game.hephaistos.persistence.Persistable;

public abstract class CollisionEvaluator extends ManagedObject implements Persistable {

    public GameObject object1;
    public GameObject object2;

    public abstract boolean evaluate(Partition partition);

    public abstract void setObject1(GameObject object1);

    public abstract void setObject2(GameObject object2);
}
