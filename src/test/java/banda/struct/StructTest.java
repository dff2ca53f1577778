/*
 * Checks each collection in the struct packages against its contract: search trees iterate in
 * order and answer range queries, heaps and the priority queue release values from smallest to
 * largest, maps replace and remove values, lists and rings keep insertion order, and stacks,
 * queues and deques pop from the right end. It also checks that map views hash like java.util
 * values, that an unmodifiable view refuses setValue, that map copies keep their comparator, and
 * that a cleared list grows with nulls.
 */
package banda.struct;

import static org.junit.Assert.*;

import banda.struct.arrayed.ArrayedList;
import banda.struct.hashed.HashedMap;
import banda.struct.hashed.HashedSet;
import banda.struct.linked.AVLMap;
import banda.struct.linked.AVLTree;
import banda.struct.linked.BinarySearchMap;
import banda.struct.linked.BinarySearchTree;
import banda.struct.linked.DoubleLinkedList;
import banda.struct.linked.DoubleLinkedRing;
import banda.struct.linked.Heap;
import banda.struct.linked.LeftistHeap;
import banda.struct.linked.LinkedList;
import banda.struct.linked.LinkedRing;
import banda.struct.linked.SkewHeap;
import banda.struct.linked.SplayTree;
import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.junit.Test;

public class StructTest {

	/**
	 * The ten distinct integers 1 to 10, out of order, so each structure must do its own ordering.
	 */
	private static final List VALUES = Arrays.asList(new Integer[] {5, 3, 9, 1, 7, 10, 8, 2, 6, 4});

	@Test
	public void searchTreesIterateInOrderAndRemove() {
		Sorted[] trees = {new BinarySearchTree(VALUES), new AVLTree(VALUES), new SplayTree(VALUES)};
		for (int t = 0; t < trees.length; t++) {
			Collection tree = (Collection) trees[t];
			assertEquals(10, tree.size());
			int previous = Integer.MIN_VALUE;
			for (Iterator i = tree.iterator(); i.hasNext(); ) {
				int value = ((Integer) i.next()).intValue();
				assertTrue(tree.getClass() + " out of order", value >= previous);
				previous = value;
			}
			assertEquals(1, trees[t].getMinimum());
			assertEquals(10, trees[t].getMaximum());
			assertTrue(tree.remove(Integer.valueOf(5)));
			assertFalse(tree.contains(Integer.valueOf(5)));
			assertTrue(tree.contains(Integer.valueOf(3)));
			// findAll(2, 4) yields 2, 3 and 4, so both bounds are inclusive.
			assertEquals(3, trees[t].findAll(Integer.valueOf(2), Integer.valueOf(4)).size());
		}
	}

	@Test
	public void heapsRemoveInPriorityOrder() {
		// The fourth heap is built with an extra argument of 3, so a second Heap setup is checked
		// as well.
		Heap[] heaps = {new Heap(VALUES), new LeftistHeap(VALUES), new SkewHeap(VALUES), new Heap(VALUES, 3)};
		for (int h = 0; h < heaps.length; h++) {
			int previous = Integer.MIN_VALUE;
			for (int n = 0; n < VALUES.size(); n++) {
				int value = ((Integer) heaps[h].removeMinimum()).intValue();
				assertTrue(heaps[h].getClass() + " out of order", value >= previous);
				previous = value;
			}
			assertTrue(heaps[h].isEmpty());
		}
		PriorityQueue queue = new PriorityQueue();
		for (Iterator i = VALUES.iterator(); i.hasNext(); )
			queue.push(i.next());
		// pop removes the smallest value, 1, and peek then shows 2 without removing it.
		assertEquals(1, queue.pop());
		assertEquals(2, queue.peek());
	}

	@Test
	public void mapsPutGetRemove() {
		// HashedMap is checked both with its default constructor and with an argument of 2.
		Map[] maps = {new HashedMap(), new HashedMap(2), new BinarySearchMap(), new AVLMap()};
		for (int m = 0; m < maps.length; m++) {
			for (int i = 0; i < 100; i++)
				assertNull(maps[m].put("k" + i, Integer.valueOf(i)));
			// Putting an existing key returns the old value and leaves the size at 100.
			assertEquals(Integer.valueOf(7), maps[m].put("k7", Integer.valueOf(-7)));
			assertEquals(100, maps[m].size());
			assertEquals(Integer.valueOf(-7), maps[m].get("k7"));
			assertEquals(Integer.valueOf(42), maps[m].remove("k42"));
			assertNull(maps[m].get("k42"));
			assertFalse(maps[m].containsKey("k42"));
			assertTrue(maps[m].containsValue(Integer.valueOf(99)));
			assertEquals(99, maps[m].size());
		}
		HashedSet set = new HashedSet();
		assertTrue(set.add("a"));
		assertFalse(set.add("a"));
	}

	@Test
	public void listsAndRingsKeepOrder() {
		// The five implementations share the OrderedCollection operations, so one script checks
		// them all.
		OrderedCollection[] lists = {new ArrayedList(), new LinkedList(), new DoubleLinkedList(), new LinkedRing(), new DoubleLinkedRing()};
		for (int l = 0; l < lists.length; l++) {
			OrderedCollection list = lists[l];
			list.addLast("b");
			list.addFirst("a");
			list.addLast("d");
			// Inserting at index 2 of [a, b, d] gives [a, b, c, d].
			list.add(2, "c");
			assertEquals(list.getClass().toString(), "[a, b, c, d]", Arrays.asList(list.toArray()).toString());
			assertEquals("c", list.remove(2));
			assertEquals("a", list.removeFirst());
			assertEquals("d", list.removeLast());
			assertEquals(1, list.size());
		}
	}

	@Test
	public void dispensers() {
		Stack stack = new Stack();
		Queue queue = new Queue();
		Deque deque = new Deque();
		for (int i = 1; i <= 3; i++) {
			stack.push(Integer.valueOf(i));
			queue.push(Integer.valueOf(i));
			// The deque is filled from its top, so popTop returns the last value pushed, 3, and
			// popBottom the first, 1.
			deque.pushTop(Integer.valueOf(i));
		}
		assertEquals(3, stack.pop());
		assertEquals(1, queue.pop());
		assertEquals(3, deque.popTop());
		assertEquals(1, deque.popBottom());
	}

	@Test
	public void viewsHashAndGuardLikeTheLibrary() {
		HashedMap map = new HashedMap();
		map.put("a", Integer.valueOf(1));
		Map.Entry entry = (Map.Entry) map.entrySet().iterator().next();
		// The entry must hash as AbstractMap.SimpleEntry does for the same key and value.
		assertEquals(new AbstractMap.SimpleEntry("a", Integer.valueOf(1)).hashCode(), entry.hashCode());
		map.put("b", null);
		// A key mapped to null still counts in the key set, whose hash must equal that of a
		// java.util.HashSet of the same keys.
		assertEquals(new HashSet(Arrays.asList(new String[] {"a", "b"})).hashCode(), map.keySet().hashCode());
		map.remove("b");
		// setValue through an entry of the unmodifiable view must throw and leave the underlying
		// map at 1.
		try {
			((Map.Entry) new UnmodifiableMap(map).entrySet().iterator().next()).setValue(Integer.valueOf(2));
			fail();
		} catch (UnsupportedOperationException e) {
			assertEquals(Integer.valueOf(1), map.get("a"));
		}
	}

	@Test
	public void copiesKeepTheComparatorAndClearedListsHoldNothing() throws Exception {
		// Both maps order keys in reverse, so a copy that keeps the comparator iterates "b" first.
		Map[] maps = {new BinarySearchMap(Collections.reverseOrder()), new AVLMap(Collections.reverseOrder())};
		for (int m = 0; m < maps.length; m++) {
			maps[m].put("a", null);
			maps[m].put("b", null);
			Map copy = (Map) ((Copyable) maps[m]).copy();
			assertEquals(maps[m].getClass().toString(), "b", copy.keySet().iterator().next());
		}
		ArrayedList list = new ArrayedList(Arrays.asList(new String[] {"a", "b"}));
		list.clear();
		// After clear, growing the list to size 2 must show two nulls, not the former "a" and "b".
		list.setSize(2);
		assertEquals(Arrays.asList(new Object[] {null, null}), Arrays.asList(list.toArray()));
	}
}
