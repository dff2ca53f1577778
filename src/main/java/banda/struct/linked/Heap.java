package banda.struct.linked;

import banda.struct.Stack;

import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Heap-ordered tree.  In a heap, the invariant is that the compare method of
 * the comparator will evaluate to less than or equal between an element and
 * any of its direct child elements.
 *
 * <p>
 * A likely use would be to implicitly sort a list O(n*log(n)) of elements by
 * constructing a heap and then removing each successive minimum, as is done by
 * Heapsort.  Heaps also make effective priority queues to sort disjoint
 * subsets Ti of a set T where for Ti[j] and Ti[j+1], Ti[j+1] is always lesser
 * than or equal to Ti[j], as in mergesort or Dijkstra's algorithm for finding
 * shortest paths.
 * </p>
 *
 * <p>
 * The implementation is based on a LinkedDatum tree where every node may
 * have up to order children.
 * </p>
 */
public class Heap extends SortedTree {

	/**
	 * The default order of the tree.
	 */
	private final static int defaultOrder = 2;

	/**
	 * The order of the heap, the number of children that any element in the heap
	 * is allowed.  This can be thought of as the number of fanning links out
	 * from each node.
	 */
	private int order;

	/**
	 * Perform a depth-first search to look for an element that is
	 * equivalent to the object passed.
	 *
	 * @param  object an object to search the collection for
	 * @return        <code>true</code> if the object was found in the
	 *   collection
	 */
	public boolean contains (Object object) {

		// Nodes that compare greater than the object are not expanded. Heap order makes every
		// descendant at least as large, so none of them can be equivalent.
		Stack descendLinks = new Stack(); // a stack of nodes to process
		LinkedDatum checkLink; // temporary node that is beeing examined

		if (getRoot() != null)
			descendLinks.push(getRoot());

		while (! descendLinks.isEmpty()) {
			checkLink = (LinkedDatum) descendLinks.pop();

			int compared = getComparator().compare(checkLink.getDatum(), object);

			if (compared == 0)
				return true;

			// Only a lesser node is expanded. An equal node has already returned, and below a
			// greater node every element is greater too.
			if (compared < 0) {
				Iterator children = checkLink.getChildren();

				while (children.hasNext())
					descendLinks.push(children.next());
			}
		}

		return false;
	}

	/**
	 * Perform a depth-first search to look for an element that is
	 * equivelent to the object passed.
	 *
	 * @param  object an object to search for in the collection
	 * @return        the datum of the collection that matches the object
	 */
	public Object find (Object object) {
		Stack descendLinks = new Stack(); // a stack of nodes to process
		LinkedDatum checkLink; // temporary node that is beeing examined

		if (getRoot() != null)
			descendLinks.push(getRoot());

		while (! descendLinks.isEmpty()) {
			checkLink = (LinkedDatum) descendLinks.pop();

			int compared = getComparator().compare(checkLink.getDatum(), object);

			// Returns the stored datum, which may be a different object from the argument that
			// merely compares equal.
			if (compared == 0)
				return checkLink.getDatum();

			// Same pruning as contains: the children of a greater node are all greater.
			if (compared < 0) {
				Iterator children = checkLink.getChildren();

				while (children.hasNext())
					descendLinks.push(children.next());
			}
		}

		return null;
	}

	/**
	 * Performs a depth-first search of elements that are
	 * equivelent to the supplied object.
	 *
	 * @param  object the object to search for in the collection
	 * @return        a sub-collection of elements equivelent to the object
	 */
	public Collection findAll (Object object) {
		Collection found = new LinkedRing();
		Stack descendLinks = new Stack();
		LinkedDatum checkLink;

		if (getRoot() != null) {
			descendLinks.push(getRoot());
		}

		while (! descendLinks.isEmpty()) {
		    checkLink = (LinkedDatum) descendLinks.pop();

			int compared = getComparator().compare(checkLink.getDatum(), object);

			if (compared == 0)
				found.add(checkLink.getDatum());

			// Equal nodes are expanded as well, since duplicates of the object may sit beneath
			// them. Only the children of a greater node are skipped.
			if (compared <= 0) {
				Iterator children = checkLink.getChildren();

				while (children.hasNext())
					descendLinks.push(children.next());
			}
		}

		return found;
	}

	/**
	 * Performs a depth-first search of elements that fall
	 * between an upper and lower bound.
	 *
	 * @param  start the starting bound of the search, inclusive
	 * @param  end   the ending bound of the search, inclusive
	 * @return       a sub-collection of elements falling between
	 *   the start and end bounds
	 */
	public Collection findAll (Object start, Object end) {
		Collection found = new LinkedRing();
		Stack descendLinks = new Stack();
		LinkedDatum checkLink;

		if (getRoot() != null) {
			descendLinks.push(getRoot());
		}

		while (! descendLinks.isEmpty()) {
		    checkLink = (LinkedDatum) descendLinks.pop();
            // startStatus <= 0 means start <= datum, and endStatus <= 0 means datum <= end.
            int startStatus = getComparator().compare(start, checkLink.getDatum()),
            	endStatus = getComparator().compare(checkLink.getDatum(), end);

			if (startStatus <= 0 && endStatus <= 0)
				found.add(checkLink.getDatum());

			// Only the upper bound prunes, because every descendant is at least this datum. A node
			// below start may still have children in range. For the range [5, 8], a node 3 is
			// skipped but expanded, while a node 9 is dropped with its whole subtree.
			if (endStatus <= 0) {
				Iterator children = checkLink.getChildren();

				while (children.hasNext())
					descendLinks.push(children.next());
			}
		}

		return found;
	}

	/**
	 * Finds a LinkedDatum that's equivalent to the object passed.  If the
	 * object does not appear in the heap then <code>null</code> is returned.
	 *
	 * @param  object the object to search the heap for
	 * @return        the Stack of LinkedDatum that lead to the given object,
	 *   with the found link on top
	 */
	protected Stack findLink (Object object) {
		// The stack always holds the path from the root to the link under examination. A match is
		// therefore returned on top, with its parent just below it.
		Stack path = new Stack();

		if (getRoot() != null)
			path.push(getRoot());

		bigWhile:
			while (! path.isEmpty()) {
				// Peek rather than pop, so the examined link stays on the path.
				LinkedDatum checkLink = (LinkedDatum) path.peek(),
					passedLink = null;

				int compared = getComparator().compare(checkLink.getDatum(), object);

				if (compared == 0)
					return path;

				if (compared > 0) {
					// Nothing below this link can match, so leave it
					passedLink = checkLink;
					path.pop();
				}

				// A null passedLink starts from slot 0, so a lesser link that was just entered
				// descends into its own children first.
				while (! path.isEmpty()) {
					checkLink = (LinkedDatum) path.peek();

					// Continue with the child after the one already visited
					int i = 0;
					if (passedLink != null)
						i = checkLink.findChildSlot(passedLink) + 1;

					// Slots run from 0 to order - 1 and may have gaps, so each one is tested.
					while (i < order) {
						if (checkLink.hasChild(i)) {
							path.push(checkLink.getChild(i));

							continue bigWhile;
						}

						i++;
					}

					// This link has no further child, so pop it and resume its parent after it.
					// Emptying the path ends the search with null.
					passedLink = (LinkedDatum) path.pop();
				}
			}

		return null;
	}

	/**
	 * Returns the value of the root node, the minimum value by definition of
	 * the membership of heap-order.
	 *
	 * @return               the value of the root node
	 * @exception NoSuchElementException if there is no root node in the
	 *   collection
	 */
	public Object getMinimum () throws NoSuchElementException {
		assertNotEmpty();

		return getRoot().getDatum();
	}

	/**
	 * Check to see that all of the LinkedDatum in this heap are in
	 * fact heap-ordered.  This basically means checking to see that all
	 * children links are over-sized or equal, which is to say the
	 * compared value of the element is greater than or equal to the
	 * compared value of their parents.
	 *
	 * @return true if the linkage is valid
	 */
	protected boolean verifyLinkages () {
		Iterator links = linkIterator();

		while (links.hasNext()) {
			LinkedDatum current = (LinkedDatum) links.next();

			Iterator children = current.getChildren();

			while (children.hasNext())
				if (getComparator().compare(current.getDatum(),
					((LinkedDatum) children.next()).getDatum()) > 0)
					return false;
		}

		// The inherited checks run only after heap order has passed.
		return super.verifyLinkages();
	}

	/**
	 * Give a new heap with the same values as this heap.  The order of this
	 * heap is used.
	 *
     * @return this collection but a different object
     */
	public Object copy () {
		// Keeps this heap's order and comparator. The elements are re-added one by one, so the
		// node layout may differ.
		return new Heap(this, getComparator(), order);
	}

	/**
	 * Construct a new heap with Comparable elements using a default order
	 * of two, or a binary heap.
	 */
	public Heap () {
		this(defaultOrder);
	}

	/**
	 * Construct a new heap of the given order with Comparable elements.
	 */
	public Heap (int order) {
		super();

		// Nodes need at least one child slot for merging to place a second element.
		if (order < 1)
			throw new IllegalArgumentException("The order " + order
				+ " must be at least one.");

		this.order = order;
	}

	/**
	 * Construct a new heap and order it using the given comparator.
	 */
	public Heap (Comparator comparator) {
		this(comparator, defaultOrder);
	}

	/**
	 * Construct a new heap of the given order and order it using the given
	 * comparator.
	 */
	public Heap (Comparator comparator, int order) {
		super(comparator);

		if (order < 1)
			throw new IllegalArgumentException("The order " + order
				+ " must be at least one.");

		this.order = order;
	}

	/**
	 * Construct a new heap with Comparable elements using a default order of
	 * two, the collection elements are added to the heap.  If the collection
	 * elements are not Comparable this will fail.
	 */
	public Heap (Collection collection) {
		this(collection, defaultOrder);
	}

	/**
	 * Construct a new heap using the given order and load the elements of the
	 * collection into the heap.
	 */
	public Heap (Collection collection, int order) {
		this(order);
		addAll(collection);
	}

	/**
	 * Construct a new heap ordered by the given comparator and load the
	 * elements of the collection.  The default order is used.
	 */
	public Heap (Collection collection, Comparator comparator) {
		this(collection, comparator, defaultOrder);
	}

	/**
	 * Construct a new heap ordered by the given comparator and load the
	 * elements of the collection.
	 */
	public Heap (Collection collection, Comparator comparator, int order) {
		this(comparator, order);
		addAll(collection);
	}

	/**
	 * Construct a new node or subclass therof that can be added to the tree.
	 *
	 * @param  argument    a value to be had by the datum
	 * @return             the datum node constructed
	 */
	protected LinkedDatum newLink (Object argument) {
		// Each node gets exactly order child slots; mergeLinks relies on this for isFull and its
		// slot choice.
		return new LinkedDatum(argument, order);
	}

	/**
	 * Adds the given object to the heap by merging a new node into it.
	 *
	 * @param  datum the object that is being added
	 * @return       true if the object was actually added
	 */
	public boolean add (Object datum) {
		// Adding is a merge with a one-node heap. Duplicates are kept, so this always returns
		// true.
		mergeLinks(newLink(datum));

		assertLinkageValid();

		return true;
	}

	/**
	 * Add the given elements of the Heap to the current Heap.  The order
	 * of the heap consumed must equal the order of this heap.  Some of the
	 * method's functionality make it specialized for the heap, or at least
	 * sub-classes of tree.  The Heap is destructed in the process of
	 * mergining.
	 *
	 * @param  heap        the Heap to be merged into this, destroyed in the
	 *   process
	 * @exception IllegalArgumentException when orders do not match
	 */
	public void merge (Heap heap) throws IllegalArgumentException {
		// Merging a heap into itself would end with clear() emptying it, so this case is a no-op.
		if (heap == this)
			return;

		// Nodes carry the slot count of the heap that built them, so mixing orders would break the
		// slot arithmetic in mergeLinks.
		if (order != heap.order)
			throw new IllegalArgumentException("The heaps have different"
				+ " orders.");

		 if (heap.isEmpty())
		 	return;

		 // The other heap's nodes are linked in as they are. It is then cleared so the two heaps
		 // do not share links.
		 mergeLinks(heap.getRoot());
		 heap.clear();

		 assertLinkageValid();
	}

	/**
	 * Merge the given node into this heap and change the root as a result of
	 * this.
	 *
	 * @param  link        the node that is being merged into this one
	 */
	protected void mergeLinks (LinkedDatum link) {
		setRoot(mergeLinks(getRoot(), link));

		markChanged();
	}

	/**
	 * Merge two heaps of the same order into a heap also of the same order.
	 * The lesser root becomes the root of the result, then the other node is
	 * passed down until a node with an empty slot is found, swapping it with
	 * a child wherever needed to keep the heap-order intact.  If a node is
	 * full then a random child is selected to descend into.
	 *
	 * @param  link1       a node that is being merged
	 * @param  link2       a node that is being merged
	 * @return             the root of the merged heap
	 */
	protected LinkedDatum mergeLinks (LinkedDatum link1, LinkedDatum link2) {
		if (link1 == null)
			return link2;

		if (link2 == null)
			return link1;

		int compared = getComparator().compare(link1.getDatum(),
			link2.getDatum());

		// On a tie, link2 becomes the root. The other heap is carried down as a whole subtree and
		// always hangs below a node no greater than it.
		LinkedDatum root = (compared < 0) ? link1 : link2,
			passed = (compared < 0) ? link2 : link1,
			result = root;
		int slot;

		// Each step moves one level down, so the loop ends at the latest at a leaf.
		while (root.isFull()) {
			// Picks a slot in [0, order); for example, order 3 and a random value of 0.7 give slot
			// 2. The modulus keeps the index in range.
			slot = ((int) (Math.random() * order))%order;
			LinkedDatum child = root.getChild(slot);

			/*
			 * Put passed in place of child if child is greater than passed,
			 * and carry the displaced child further down instead.
			 */
			if (getComparator().compare(child.getDatum(),
					passed.getDatum()) > 0) {
				child = passed;
				// replaceChild returns the displaced child, which becomes the subtree carried
				// down. Descent then continues under passed, which is smaller than it.
				passed = root.replaceChild(passed, slot);
			}

			root = child;
		}

		// The loop ended on a node that is not full, so an empty slot exists.
		root.replaceChild(passed, root.findEmptySlot());

		markChanged();

		return result;
	}

	/**
	 * Find a node comparing equivalently to the one given, and removes that
	 * node and merges any of its children into this heap.
	 *
	 * @param  datum an object to be removed
	 * @return true if the node was actually deleted
	 */
	public boolean remove (Object datum) {
		Stack passedLinks = findLink(datum);

		if (passedLinks == null)
			return false;

		// The top of the path is the found link and the entry beneath it is its parent. An empty
		// remainder means the root itself is removed.
		removeLink((LinkedDatum) passedLinks.pop(),
			(LinkedDatum) (passedLinks.isEmpty() ? null : passedLinks.peek()));

		assertLinkageValid();

		return true;
	}

	/**
	 * Deletes the given node from the heap and merges its children back
	 * into the heap.
	 *
	 * @param link the node that is to be removed
	 * @param preLink the parent of this link, or null if it is the root
	 */
	protected void removeLink (LinkedDatum link, LinkedDatum preLink) {
		// The link is detached first. Its child subtrees, each still heap-ordered, are then merged
		// one by one into whatever remains.
		if (preLink == null)
			setRoot(null);
		else
			preLink.removeChild(link);

		Iterator children = link.getChildren();

		while (children.hasNext())
			mergeLinks((LinkedDatum) children.next());

		markChanged();
	}

	/**
	 * Removes the minimum value from the heap and returns its datum.  This
	 * method is probably what you want, remove is more designed for clean-up
	 * or localized ordering.
	 *
	 * @return the datum of the root node
	 * @exception NoSuchElementException if there is no root node
	 */
	public Object removeMinimum () throws NoSuchElementException {
		assertNotEmpty();

		LinkedDatum root = getRoot();
		// The datum is read before removeLink reshapes the tree.
		Object datum = root.getDatum();

		removeLink(root, null);

		assertLinkageValid();

		return datum;
	}
}
