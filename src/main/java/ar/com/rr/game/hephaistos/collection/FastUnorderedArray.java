/*
 * An array of slots kept packed in 0..size-1, where remove fills the hole with the last element,
 * so element order is not preserved. When add finds the array full, capacity is multiplied by
 * factor. For growth to work, cap and factor must both be above zero and factor must be at least
 * 2. get and set check only the backing array's bounds, not size.
 */
package ar.com.rr.game.hephaistos.collection;

public class FastUnorderedArray<T> {

    private int capacity;
    private int size;
    private T[] array;
    private int factor;

    public FastUnorderedArray(final int cap, int factor) {
        super();
        this.factor = factor;
        capacity = cap;
        array = (T[]) new Object[cap];
    }

    // grows the capacity; existing contents are copied over
    final public void ensureCapacity(final int cap) {
        // For example, with capacity 8, factor 2 and cap 20, capacity goes 16 then 32 before the
        // copy.
        if (cap > capacity) {
            while (cap > capacity) {
                capacity *= factor;
            }
            final Object[] newArray = new Object[capacity];
            System.arraycopy(array, 0, newArray, 0, array.length);
            array = (T[]) newArray;
        }
    }

    /*
     * add
     */
    final public void add(final T t) {
        if (size == capacity) {
            capacity *= factor;
            final Object[] newArray = new Object[capacity];

            if (size > 0) {
                System.arraycopy(array, 0, newArray, 0, size);
            }
            array = (T[]) newArray;
        }
        array[size] = t;
        size++;
    }

    /**
     * For example, with size 5, remove(1) moves the element at 4 into slot 1, nulls slot 4 and
     * leaves size 4. Removing the last position copies the element onto itself and then nulls it.
     */
    final public T remove(final int pos) {
        final T t = array[pos];
        size--;
        array[pos] = array[size];
        array[size] = null;
        return t;
    }

    final public T removeLast() {
        size--;
        final T t = array[size];
        array[size] = null;
        return t;
    }

    final public T get(int pos) {
        return array[pos];
    }

    final public void set(int pos, T t) {
        array[pos] = t;
    }

    /*
     * clear
     */
    final public void clear() {
        for (int i = 0; i < size; i++) {
            array[i] = null;
        }
        size = 0;
    }

    /*
     * size / capacity
     */
    final public void setSize(final int s) {
        // Neither validated nor cleared, so slots between the old and new size keep whatever they
        // held.
        size = s;
    }

    final public int getSize() {
        return size;
    }

    final public int getCapacity() {
        return capacity;
    }
}
