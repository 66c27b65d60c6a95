package ar.com.rr.game.hephaistos.collection;

/**
 * ResourceManager based on an all-in-memory array solution (so objects can not be expired from it)
 * Trades memory consumption for speed
 * 
 * @param <T>
 */
public class FastElementLocator<T> {

    /**
     * Starting slot count, before any doubling.
     */
    private static final int DEFAULT_SIZE = 32;

    @SuppressWarnings("unchecked")
    private T[]              resourceArray = (T[]) new Object[DEFAULT_SIZE];

    /**
     * Doubles until the key fits; a negative key throws.
     */
    @SuppressWarnings("unchecked")
    public void put(int key, T value) {
        int len = resourceArray.length;
        if (key >= len) {
            // needs to re-size the array
            int newLen = len << 1;
            while (key >= newLen) {
                newLen <<= 1;
            }
            Object[] tempArray = new Object[newLen];
            System.arraycopy(resourceArray, 0, tempArray, 0, resourceArray.length);
            resourceArray = (T[]) tempArray;
        }
        
        resourceArray[key] = value;
    }

    public T get(int key) {
        // A key past the end reads as absent, not as an error.
        return key >= resourceArray.length ? null : resourceArray[key];
    }

    /**
     * Counts slots, not stored elements.
     */
    public int size() {
        return resourceArray.length;
    }
}
