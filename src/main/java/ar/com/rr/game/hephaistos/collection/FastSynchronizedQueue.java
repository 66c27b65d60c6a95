/*
 * Works like FastQueue but synchronizes every method on the instance. Each single call is
 * therefore atomic, but a pair of calls such as getFirst followed by removeFirst is not. Nodes are
 * recycled through the free list in the same way. clear moves the live chain to free, while
 * clearFree drops the live nodes and the spare nodes together.
 */
package ar.com.rr.game.hephaistos.collection;

/**
 * Synchronized counterpart of FastQueue; thread safe
 * 
 *
 * @param <T>
 */
public class FastSynchronizedQueue<T> {

    class Node {
        Node next, prev;
        T    value;
    }

    private Node head;
    private Node tail;

    /**
     * Spare nodes chained through next and shared by all four add and remove methods under the
     * same lock.
     */
    private Node free;

    // add to head
    final synchronized public void addFirst(final T t) {
        final Node fr = free;

        final Node n;
        if (fr != null) {
            n = fr;
            // The recycled node's links are overwritten below, so nothing from the free list
            // leaks in.
            free = fr.next;
        }
        else {
            n = new Node();
        }

        if (head != null) {
            head.prev = n;
        }

        n.next = head;
        head = n;
        // prev is set only after the pop, so a stale prev left on a node freed by removeLast
        // cannot leak into the new head.
        n.prev = null;
        n.value = t;

        if (tail == null) {
            tail = n;
        }
    }

    final synchronized public void addLast(final T t) {
        final Node fr = free;

        final Node n;
        if (fr != null) {
            n = fr;
            free = fr.next;
        }
        else {
            n = new Node();
        }

        n.prev = tail;
        if (tail != null) {
            tail.next = n;
        }
        tail = n;
        // A node popped from free still points at the next spare node, so the new tail must be
        // terminated here.
        n.next = null;
        n.value = t;

        if (head == null) {
            head = n;
        }
    }

    final synchronized public T removeFirst() {
        T o = null;
        if (head != null) {
            o = head.value;

            final Node n = head;
            head = n.next;

            // add to free list
            n.next = free;
            free = n;
            n.prev = null;

            // If the removed node was the only one, tail is cleared as well, keeping both ends
            // null together.
            if (head != null) {
                head.prev = null;
            }
            else {
                tail = null;
            }
        }

        return o;
    }

    final synchronized public T removeLast() {
        T o = null;
        if (tail != null) {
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

    final public synchronized T getFirst() {
        return head == null ? null : head.value;
    }

    final public synchronized T getLast() {
        return tail == null ? null : tail.value;
    }

    final synchronized public void clear() {
        free = head;
        head = null;
        tail = null;
    }

    /**
     * Unlike clear, this drops the references to the spare nodes as well, so later adds allocate
     * fresh nodes.
     */
    final synchronized public void clearFree() {
        free = null;
        head = null;
        tail = null;
    }

}
