/*
 * Exercises the engine's collections on small string examples, checking order, growth, hole
 * filling and null on empty, plus the pool that hands back released objects.
 */
package ar.com.rr.game.hephaistos.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;

public class CollectionsTest {

    @Test
    public void simpleLinkedListIteratesNewestFirstAndReusesNodesAfterClear() {
        // add puts each item in front, so c, b, a come out newest first; after clear the list is
        // empty and accepts items again.
        FastSimpleLinkedList<String> list = new FastSimpleLinkedList<>();
        list.add("a");
        list.add("b");
        list.add("c");
        assertEquals(List.of("c", "b", "a"), items(list.iterator()));
        list.clear();
        assertFalse(list.iterator().hasNext());
        list.add("d");
        list.add("e");
        assertEquals(List.of("e", "d"), items(list.iterator()));
        // The iterator only reads; remove throws.
        assertThrows(UnsupportedOperationException.class, () -> list.iterator().remove());
    }

    @Test
    public void unorderedArrayFillsTheHoleWithTheLastAndGrowsByItsFactor() {
        // Capacity 2 and growth factor 2: the third add grows it to 4 and the fifth to 8.
        FastUnorderedArray<String> array = new FastUnorderedArray<>(2, 2);
        for (String s : new String[] { "a", "b", "c", "d", "e" }) {
            array.add(s);
        }
        assertEquals(8, array.getCapacity());
        // Removing index 1 moves the last item, e, into the hole instead of shifting, so order is
        // not kept and the size drops to 4.
        assertEquals("b", array.remove(1));
        assertEquals("e", array.get(1));
        assertEquals(4, array.getSize());
        assertEquals("d", array.removeLast());
        assertEquals("c", array.get(2));
        // The slot the last item left is set to null.
        assertNull(array.get(3));
        // 8 and 16 are below 20, so it doubles twice: 8, 16, 32.
        array.ensureCapacity(20);
        assertEquals(32, array.getCapacity());
        assertEquals("c", array.removeLast());
        assertEquals("e", array.get(1));
    }

    @Test
    public void queuesKeepOrderAtBothEndsAndReuseFreedNodes() {
        FastQueue<String> queue = new FastQueue<>();
        // After these three the queue holds z, a, b.
        queue.addLast("a");
        queue.addLast("b");
        queue.addFirst("z");
        assertEquals(3, queue.count());
        assertEquals("z", queue.removeFirst());
        assertEquals("b", queue.removeLast());
        // The two removed nodes wait as free nodes; the next two adds take both back.
        assertEquals(2, queue.countFree());
        queue.addLast("c");
        queue.addFirst("y");
        assertEquals(0, queue.countFree());
        assertEquals("c", queue.getLast());
        assertEquals("y", queue.removeFirst());
        assertEquals("a", queue.removeFirst());
        assertEquals("c", queue.removeFirst());
        // An empty queue gives null at either end rather than throwing.
        assertNull(queue.removeFirst());
        assertNull(queue.removeLast());

        FastSynchronizedQueue<String> shared = new FastSynchronizedQueue<>();
        // Pushing a and then b at the front leaves a last.
        shared.addFirst("a");
        shared.addFirst("b");
        assertEquals("a", shared.removeLast());
        shared.addLast("c");
        shared.clear();
        shared.addLast("d");
        shared.addFirst("e");
        assertEquals("d", shared.getLast());
        assertEquals("e", shared.removeFirst());
        assertEquals("d", shared.removeFirst());
        assertNull(shared.removeLast());
    }

    @Test
    public void locatorsKeyOnTheLowSixteenBitsAndGrowUntilTheKeyFits() {
        FastResourceLocator<Object> locator = new FastResourceLocator<>();
        // 0x7f020001 has 1 in its low sixteen bits, so the value is found under 1.
        locator.put(0x7f020001, "fruit");
        assertEquals("fruit", locator.get(1));
        locator.put(100, "far");
        // Key 100 lies past the array, which grows to 128.
        assertEquals(128, locator.getInternalArray().length);
        assertEquals("far", locator.get(100));
        // A key past the end gives null, not an exception; the later put grows the array to fit
        // 1000.
        assertNull(locator.get(1000));
        locator.put(1000, "farther");
        assertEquals("farther", locator.get(1000));
        FastElementLocator<String> elements = new FastElementLocator<>();
        elements.put(100, "sensor");
        assertEquals("sensor", elements.get(100));
        Pool<StringBuilder> pool = new Pool<>(StringBuilder.class);
        StringBuilder made = pool.get();
        pool.release(made);
        // A released object is the next one get returns.
        assertSame(made, pool.get());
    }

    private static List<String> items(Iterator<String> iterator) {
        List<String> items = new ArrayList<>();
        iterator.forEachRemaining(items::add);
        return items;
    }
}
