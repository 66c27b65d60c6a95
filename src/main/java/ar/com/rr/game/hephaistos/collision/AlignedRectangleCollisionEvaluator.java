/*
 * Tests a pair of game objects for collision as axis-aligned rectangles, using posX and posY with
 * width and height, and notifies them through OnCollisionEventListener. If one side is an
 * ExternalBorder and the other has crossed that border's line, only the other object is notified
 * and evaluate returns at once. Otherwise the pair falls through to a plain rectangle overlap test
 * that notifies both. The border flags are cached by setObject1 and setObject2, which is why
 * readFrom persists them alongside the objects' id and class index.
 */
package ar.com.rr.game.hephaistos.collision;

import ar.com.rr.game.hephaistos.event.listener.OnCollisionEventListener;
import ar.com.rr.game.hephaistos.model.ClassTable;
import ar.com.rr.game.hephaistos.model.ExternalBorder;
import ar.com.rr.game.hephaistos.model.GameObject;
import ar.com.rr.game.hephaistos.persistence.Persistable;
import ar.com.rr.game.hephaistos.persistence.PersistenceBuffer;
import ar.com.rr.game.hephaistos.persistence.PersistenceUtil;

public class AlignedRectangleCollisionEvaluator extends CollisionEvaluator implements Persistable {

    /**
     * The directions are powers of two, so a horizontal and a vertical direction combine into one
     * int; for example, FROM_LEFT + FROM_TOP = 5.
     */
    public static final int  FROM_LEFT   = 1;
    public static final int  FROM_RIGHT  = 2;
    public static final int  FROM_TOP    = 4;
    public static final int  FROM_BOTTOM = 8;

    // control variables to help accelerate decision on how to perform object test
    private boolean          externalBorder1;
    private boolean          externalBorder2;

    @Override
    public boolean equals(Object obj) {
        // Two evaluators are equal when they hold the same two object references in either order,
        // so the pair (a,b) equals (b,a).
        AlignedRectangleCollisionEvaluator co = (AlignedRectangleCollisionEvaluator) obj;
        return (co.object1 == this.object1 && co.object2 == this.object2) || (co.object1 == this.object2 && co.object2 == this.object1);
    }

    @Override
    public boolean evaluate(Partition partition) {
        // check collisions with ExternalBorder objects
        if (externalBorder1) {
            ExternalBorder b1 = (ExternalBorder) this.object1;

            switch (b1.type) {
                // UPPER counts as crossed when the object's top edge is below the border's posY;
                // for example, an object at posY -3 against a border at 0 is notified.
                case UPPER:
                    if (this.object2.posY < b1.posY) {
                        OnCollisionEventListener listener1 = (OnCollisionEventListener) this.object2;
                        return listener1.onCollision(this.object1, partition);
                    }
                    break;

                case LOWER:
                    // LOWER compares the object's bottom edge; for example, posY 95 plus height 10
                    // gives 105, which is past a border at 100.
                    if (this.object2.posY + this.object2.height > b1.posY) {
                        OnCollisionEventListener listener1 = (OnCollisionEventListener) this.object2;
                        return listener1.onCollision(this.object1, partition);
                    }
                    break;

                case LEFTMOST:
                    if (this.object2.posX < b1.posX) {
                        OnCollisionEventListener listener1 = (OnCollisionEventListener) this.object2;
                        return listener1.onCollision(this.object1, partition);
                    }
                    break;

                case RIGHTMOST:
                    // RIGHTMOST uses the object's right edge, posX + width, while LEFTMOST uses
                    // posX alone.
                    if (this.object2.posX + this.object2.width > b1.posX) {
                        OnCollisionEventListener listener1 = (OnCollisionEventListener) this.object2;
                        return listener1.onCollision(this.object1, partition);
                    }
                    break;
            }
        }
        // The same checks are mirrored here, with object1 as the mover and object2 as the border.
        if (externalBorder2) {
            ExternalBorder b1 = (ExternalBorder) this.object2;

            switch (b1.type) {
                case UPPER:
                    if (this.object1.posY < b1.posY) {
                        OnCollisionEventListener listener1 = (OnCollisionEventListener) this.object1;
                        return listener1.onCollision(this.object2, partition);
                    }
                    break;

                case LOWER:
                    if (this.object1.posY + this.object1.height > b1.posY) {
                        OnCollisionEventListener listener1 = (OnCollisionEventListener) this.object1;
                        return listener1.onCollision(this.object2, partition);
                    }
                    break;

                case LEFTMOST:
                    if (this.object1.posX < b1.posX) {
                        OnCollisionEventListener listener1 = (OnCollisionEventListener) this.object1;
                        return listener1.onCollision(this.object2, partition);
                    }
                    break;

                case RIGHTMOST:
                    if (this.object1.posX + this.object1.width > b1.posX) {
                        OnCollisionEventListener listener1 = (OnCollisionEventListener) this.object1;
                        return listener1.onCollision(this.object2, partition);
                    }
                    break;
            }
        }

        // check intersection between GameObjects
        boolean evaluate = false;

        final float px1 = this.object1.posX;
        final float w1 = this.object1.width;
        final float py1 = this.object1.posY;
        final float h1 = this.object1.height;

        final float px2 = this.object2.posX;
        final float w2 = this.object2.width;
        final float py2 = this.object2.posY;
        final float h2 = this.object2.height;

        // Two intervals overlap when either start lies within the other's span, inclusive at both
        // ends, so touching edges count as a hit; for example, px1 0, w1 10 and px2 10 satisfies
        // 10 <= 10.
        if ( ((px2 >= px1 && px2 <= px1 + w1) || (px1 >= px2 && px1 <= px2 + w2)) 
          && ((py2 >= py1 && py2 <= py1 + h1) || (py1 >= py2 && py1 <= py2 + h2)) ) {
            OnCollisionEventListener listener1 = (OnCollisionEventListener) this.object1;
            OnCollisionEventListener listener2 = (OnCollisionEventListener) this.object2;
            
            // Captured before the first callback, so listener2 still receives the original object1
            // even if that callback reassigns this.object1.
            GameObject go = this.object1;
            
            evaluate = listener1.onCollision(this.object2, partition);
            // Because |= does not short-circuit, the second listener is always called, and the
            // result is true if either listener returns true.
            evaluate |= listener2.onCollision(go, partition);
        }

        return evaluate;
    }

    @Override
    public void setObject1(GameObject object1) {
        this.object1 = object1;
        // The flag is recomputed on every assignment, so evaluate never does an instanceof check
        // per call.
        if (object1 instanceof ExternalBorder) {
            externalBorder1 = true;
        }
        else {
            externalBorder1 = false;
        }
    }

    @Override
    public void setObject2(GameObject object2) {
        this.object2 = object2;
        if (object2 instanceof ExternalBorder) {
            externalBorder2 = true;
        }
        else {
            externalBorder2 = false;
        }
    }

    /**
     * Finds the side the dynamic object entered the stationary one from by comparing its previous
     * and current edges. An edge counts only if it was strictly outside before the move and is at
     * or past the stationary edge now. For example, with the stationary left edge at 50 and a
     * width of 10, prevPosX 35 gives an old right edge of 45 and posX 42 gives 52, which yields
     * FROM_LEFT. The two axes are checked independently, and the result is 0 if neither axis
     * crossed.
     */
    public static int getCollisionDirection(GameObject dynamic, GameObject stationary) {
        final float px1Left = dynamic.posX;
        final float px1Right = px1Left + dynamic.width;
        final float py1Top = dynamic.posY;
        final float py1Bottom = py1Top + dynamic.height;

        final float px2Left = stationary.posX;
        final float px2Right = px2Left + stationary.width;
        final float py2Top = stationary.posY;
        final float py2Bottom = stationary.posY + stationary.height;

        float oldLeft = dynamic.prevPosX;
        float oldRight = dynamic.prevPosX + dynamic.width;
        float oldTop = dynamic.prevPosY;
        float oldBottom = dynamic.prevPosY + dynamic.height;

        int value = 0;

        // Left and right are exclusive, because the previous span cannot be wholly on both sides
        // of the stationary object.
        if (oldRight < px2Left && px1Right >= px2Left) {
            value += FROM_LEFT;
        }
        else if (oldLeft > px2Right && px1Left <= px2Right) {
            value += FROM_RIGHT;
        }

        if (oldBottom < py2Top && py1Bottom >= py2Top) {
            // FROM_TOP means the dynamic object came from the smaller-y side; FROM_BOTTOM means it
            // came from the larger-y side.
            value += FROM_TOP;
        }
        else if (oldTop > py2Bottom && py1Top <= py2Bottom) {
            value += FROM_BOTTOM;
        }

        return value;
    }

    @Override
    protected void buildDependencies() {
        // this evaluator depends on the GameObjects it performs evaluation
        resetDependencies();
        dependencies.add(object1);
        dependencies.add(object2);
    }

    @Override
    public void free() {
        // The border flags keep their old values until the next setObject1 or setObject2 call, or
        // readFrom.
        object1 = null;
        object2 = null;
    }

    @Override
    public void initialize() {
    }

    @Override
    public void readFrom(PersistenceBuffer buffer) {
        // The read order must match writeTo: the superclass data, the two flags, then id and class
        // index for object1, then for object2.
        super.readFrom(buffer);

        externalBorder1 = PersistenceUtil.readBooleanFromByteArray(buffer);
        externalBorder2 = PersistenceUtil.readBooleanFromByteArray(buffer);

        int id = PersistenceUtil.readIntFromByteArray(buffer);
        int index = PersistenceUtil.readIntFromByteArray(buffer);
        // The objects are assigned directly rather than through the setters, so the flags read
        // above are what evaluate will use.
        this.object1 = (GameObject) gameObjectManager.getUsedObject(ClassTable.get(index), id);
        id = PersistenceUtil.readIntFromByteArray(buffer);
        index = PersistenceUtil.readIntFromByteArray(buffer);
        this.object2 = (GameObject) gameObjectManager.getUsedObject(ClassTable.get(index), id);
    }

    @Override
    public void writeTo(PersistenceBuffer buffer) {
        super.writeTo(buffer);

        PersistenceUtil.appendToByteArray(externalBorder1, buffer);
        PersistenceUtil.appendToByteArray(externalBorder2, buffer);
        
        // Objects are stored as references (id plus class index) rather than as their own data.
        PersistenceUtil.appendToByteArray(object1.id, buffer);
        PersistenceUtil.appendToByteArray(object1.classIndex, buffer);
        PersistenceUtil.appendToByteArray(object2.id, buffer);
        PersistenceUtil.appendToByteArray(object2.classIndex, buffer);
    }
}
