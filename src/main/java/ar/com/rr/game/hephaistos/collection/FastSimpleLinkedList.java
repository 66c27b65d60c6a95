/*
 * A singly linked list that only inserts at the head and reuses the nodes dropped by clear, which
 * moves the whole chain to free in constant time. Elements come out in reverse order of add.
 * iterator() rewinds and returns the same single iterator object every time, so two iterations
 * cannot run at once. That iterator does not support remove.
 */
package ar.com.rr.game.hephaistos.collection;

import java.util.Iterator;

public class FastSimpleLinkedList<T> {

    class FastSimpleLinkedListIterator implements Iterator<T> {

        private Node pointer;

        @Override
        public final boolean hasNext() {
            return pointer != null;
        }

        @Override
        public final T next() {
            Node p = pointer;
            pointer = pointer.next;
            return p.value;
        }

        @Override
        public final void remove() {
            throw new UnsupportedOperationException();
        }

        public final void reset() {
            // Starts from the list's current head, so elements added after reset are only seen if
            // reset is called again.
            pointer = FastSimpleLinkedList.this.head;
        }
    }

    class Node {
        Node next;
        T    value;
    }

    private Node                         head;

    private Node                         free;

    private FastSimpleLinkedListIterator iterator;

    public FastSimpleLinkedList() {
        super();
        iterator = new FastSimpleLinkedListIterator();
    }

    public Iterator<T> iterator() {
        iterator.reset();
        return iterator;
    }

    final public void add(final T t) {
        final Node fr = free;

        final Node n;
        if (fr != null) {
            n = fr;
            // The recycled node's next is overwritten just below, which detaches it from the rest
            // of free.
            free = n.next;
        }
        else {
            n = new Node();
        }

        n.next = head;
        head = n;
        n.value = t;
    }

    final public void clear() {
        free = head;
        head = null;
    }
}
