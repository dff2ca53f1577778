package banda.struct.linked;

import banda.struct.Stack;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Performs an in-order traversal of a tree.  An in-order traversal assumes
 * that all of the link iterator elements in the left sub-tree come before in
 * the iteration than this element, and all of the link iterator elements of
 * the right sub-tree come after this element in the iteration.  The root is
 * the iteration element visited in between traversing these two sub-trees.
 */
class InOrderIterator extends TreeIteratorBase implements Iterator {

	/**
	 * A stack of links to be traversed or visited.  A null element is
	 * considered a signal that the next link on the stack will be visited,
	 * which allows links to be pushed onto this stack and the ordering to be
	 * maintained.
	 */
	private Stack links;

	/**
	 * Signals whether there is a next element of an iteration over the
	 * collection.
	 *
	 * @return             true when there is a next element
	 * @exception ConcurrentModificationException when the tree has been
	 *   modified since this iterator was created
	 */
	public final boolean hasNext () throws ConcurrentModificationException {
		assertCollectionUnmodified();

		// Every null marker sits above a link, so a non-empty stack always holds another link to
		// return.
		return ! links.isEmpty();
	}

	/**
	 * Construct an operation upon a tree that performs a depth-first,
	 * in-order iteration.  The iteration order is guaranteed that
	 * first the left links of the sub-tree that the root of this tree
	 * belong to will appear, followed by the middle element, followed by
	 * the right links.
	 */
	public InOrderIterator (Tree heap) {
		this(heap, heap.getRoot());
	}

	/**
	 * Construct an operation upon a tree that performs a depth-first,
	 * in-order iteration over a specified sub-tree of the tree.  The
	 * iteration order is guaranteed that first the left links of the
	 * sub-tree will appear, followed by the middle element, followed by
	 * the right links.
	 *
	 * @param  heap the tree to operate upon
	 * @param  from the link to start at in the iteration
	 */
	public InOrderIterator (Tree heap, LinkedDatum from) {
		super(heap);

		links = new Stack();

		// A null start gives an empty iteration.
		if (from != null) {
			links.push(from);
		}
	}

	/**
	 * Return the next link from the iteration over the tree.
	 *
	 * @return the next element in the iteration that has not been iterated yet
	 * @exception ConcurrentModificationException when the tree has been
	 *   modified since this iterator was created
	 * @exception NoSuchElementException when there are no more objects within
	 *   the iteration
	 */
	public final Object next () throws ConcurrentModificationException,
		NoSuchElementException {
		assertCollectionUnmodified();

		if (links.isEmpty()) {
			throw new NoSuchElementException("There are no more objects in the"
				+ " iteration.");
		}

		// Only child slots 0 and 1 are used; any further children are never visited.
		LinkedDatum link = (LinkedDatum) links.pop();

		while (link != null) {
			if (link.hasChild(1)) {
				links.push(link.getChild(1));
			}

			// Pushing the right child, the link, a null marker and then the left child unwinds the
			// left subtree first. For a root R with children L and T, the order is L, then R, then
			// T.
			links.push(link);
			links.push(null);

			if (link.hasChild(0)) {
				links.push(link.getChild(0));
			}

			link = (LinkedDatum) links.pop();
		}

		// A popped null marker ends the descent, and the link beneath it is returned. The link
		// node itself is returned, not its datum.
		return links.pop();
	}

	/**
	 * This removal method is not supported at all by this iterator.
	 *
	 * @exception UnsupportedOperationException which is always thrown
	 */
	public final void remove () throws UnsupportedOperationException {
		throw new UnsupportedOperationException("This iterator does not support"
			+ " the removal of elements.");
	}
}
