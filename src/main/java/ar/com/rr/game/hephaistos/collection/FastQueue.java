/*
 * A double-ended queue built from doubly linked nodes, where removed nodes are recycled through a
 * singly linked free list instead of being discarded. addFirst and addLast pop a node from free
 * when one exists and allocate otherwise, and removeFirst and removeLast push the unlinked node
 * back onto free. head and tail are either both null (empty) or both set, with head.prev and
 * tail.next null. Removing or reading from an empty queue returns null.
 */
package ar.com.rr.game.hephaistos.collection;

/**
 * Not thread safe.
 * 
 * Values cannot be null
 *
 * @param <T>
 */
public class FastQueue<T> {

    class Node {
        Node next, prev;
        T    value;
    }

    private Node head;
    private Node tail;

    /**
     * A stack of spare nodes chained through next; nodes are pushed and popped only at its head.
     */
    private Node free;

    /**
     * WARNING: traverses complete linked list  - do not use for regular processing!
     */
    public final int count() {
        int c = 0;
        for (Node n = head; n != null; n = n.next) {
            c++;
        }
        return c;
    }

    /**
     * Walks the free list, so its cost grows with the number of recycled nodes.
     */
    public final int countFree() {
        int c = 0;
        for (Node n = free; n != null; n = n.next) {
            c++;
        }
        return c;
    }

    // add to head
    final public void addFirst(final T t) {
        final Node fr = free;

        final Node n;
        if (fr != null) {
            n = fr;
            free = fr.next;
            // A node freed by removeLast still holds its old prev, and that link must not survive
            // on the new head.
            n.prev = null;
        }
        else {
            n = new Node();
        }

        // On an empty queue this link is skipped, and the new node also becomes tail below.
        if (head != null) {
            head.prev = n;
        }

        n.next = head;
        head = n;
        n.value = t;

        if (tail == null) {
            tail = n;
        }
    }

    final public void addLast(final T t) {
        final Node fr = free;

        final Node n;
        if (fr != null) {
            n = fr;
            free = fr.next;
            // The free list is threaded through next, so without this the new tail would appear to
            // be followed by spare nodes.
            n.next = null;
        }
        else {
            n = new Node();
        }

        n.prev = tail;
        if (tail != null) {
            tail.next = n;
        }
        tail = n;
        n.value = t;

        if (head == null) {
            head = n;
        }
    }

    final public T removeFirst() {
        final T o;
        if (head == null) {
            o = null;
        }
        else {
            o = head.value;

            final Node n = head;
            head = n.next;

            // add to free list
            n.next = free;
            free = n;
            n.prev = null;
            n.value = null;

            // With one element left before removal, both ends become null together.
            if (head != null) {
                head.prev = null;
            }
            else {
                tail = null;
            }
        }

        return o;
    }

    final public T removeLast() {
        final T o;
        if (tail == null) {
            o = null;
        }
        else {
            o = tail.value;

            final Node n = tail;
            tail = n.prev;

            // add to free
            n.next = free;
            free = n;

            if (tail != null) {
                tail.next = null;
            }
            else {
                head = null;
            }
        }

        return o;
    }

    final public T getFirst() {
        return head == null ? null : head.value;
    }

    final public T getLast() {
        return tail == null ? null : tail.value;
    }

    final public void clear() {
        free = head;
        head = null;
        tail = null;
    }

}
