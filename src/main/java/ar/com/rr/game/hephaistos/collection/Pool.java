/*
 * Recycles instances of one class. get takes the most recently released object from the front of a
 * FastQueue and only creates a new one, through the class's no-argument constructor, when the
 * queue is empty.
 */
package ar.com.rr.game.hephaistos.collection;

public class Pool<T> {

    private Class          clazz;
    private FastQueue<T> internalQueue;

    public Pool(Class clazz) {
        super();
        this.clazz = clazz;
        internalQueue = new FastQueue<>();
    }

    public FastQueue<T> getInternalQueue() {
        return internalQueue;
    }

    public T get() {
        T t = internalQueue.removeFirst();
        if (t == null) {
            try {
                // Reflection failures are wrapped in RuntimeException, so callers need no checked
                // exception handling.
                t = (T) clazz.newInstance();
            }
            catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
            catch (InstantiationException e) {
                throw new RuntimeException(e);
            }
        }
        return t;
    }

    public void release(T t) {
        internalQueue.addFirst(t);
    }
}
