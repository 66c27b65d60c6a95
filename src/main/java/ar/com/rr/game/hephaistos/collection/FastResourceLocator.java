package ar.com.rr.game.hephaistos.collection;

/**
 * ResourceManager based on an all-in-memory array solution (so objects can not be expired from it)
 * Trades memory consumption for speed
 *
 * @param <T>
 */
public class FastResourceLocator<T> {

    /**
     * 64 slots before any growth.
     */
    private static final int DEFAULT_SIZE = 64;

    private T[] resourceArray;

    public FastResourceLocator() {
        super();

        resourceArray = (T[]) new Object[DEFAULT_SIZE];
    }

    /**
     * Makes 1 << bits slots, e.g. bits = 8 gives 256.
     */
    public FastResourceLocator(int bits) {
        super();

        resourceArray = (T[]) new Object[1 << bits];
    }

    final public T[] getInternalArray() {
        return resourceArray;
    }

    final public void put(final int key, final T value) {
        final int len = resourceArray.length;

        // Only the low 16 bits select the slot, so keys 1 and 65537 share slot 1.
        final int i = key & 0xffff;
        // Doubles until the index fits, e.g. index 200 on 64 slots gives 256.
        if (i >= len) {
            // needs to re-size the array
            int newLen = len << 1;
            while (i >= newLen) {
                newLen <<= 1;
            }
            final Object[] tempArray = new Object[newLen];
            System.arraycopy(resourceArray, 0, tempArray, 0, resourceArray.length);
            resourceArray = (T[]) tempArray;
        }

        resourceArray[i] = value;
    }

    /**
     * Masks the key the same way as put, so both agree on the slot.
     */
    final public T get(final int key) {
        final int i = key & 0xffff;
        return i >= resourceArray.length ? null : resourceArray[i];
    }
}
