package banda.struct.linked;

import banda.struct.Queue;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterates over a tree in a level order fashion.
 */
class LevelOrderIterator extends TreeIteratorBase implements Iterator {

	/**
	 * Queue of links left to be visited.
	 */
	private Queue links;

	/**
	 * Signals whether there is a next element of an iteration over the
	 * collection.
	 *
	 * @return             true when there is a next element
	 * @exception ConcurrentModificationException when the tree has been
	 *             modified since this iterator was created
	 */
	public final boolean hasNext () throws ConcurrentModificationException {
		assertCollectionUnmodified();

		return ! links.isEmpty();
	}

	/**
	 * Performs a level-order traversal over the entire tree.
	 *
	 * @param tree the tree to iterate over.
	 */
	public LevelOrderIterator (Tree tree) {
		this(tree, tree.getRoot());
	}

	/**
	 * Perform a level-order traversal over a specific sub-tree of a tree.
	 *
	 * @param  tree        the tree that is iterated over
	 * @param link only the sub-tree rooted at this element is traversed
	 */
	public LevelOrderIterator (Tree tree, LinkedDatum link) {
		super(tree);

		links = new Queue();

		// A null sub-tree root gives an empty iteration.
		if (link != null)
			links.push(link);
	}

	/**
	 * Return the next link from the iteration over the tree.
	 *
	 * @return the next element in the iteration that has not been iterated yet
	 * @exception ConcurrentModificationException when the tree has been
	 *             modified since this iterator was created
	 * @exception NoSuchElementException when there are no more objects within
	 *             the iteration
	 */
	public final Object next () throws ConcurrentModificationException,
		NoSuchElementException {
		assertCollectionUnmodified();

		if (links.isEmpty())
			throw new NoSuchElementException("There are no more objects in the"
				+ " iteration.");

		// Children are queued behind every link already waiting, so a whole level is returned
		// before the next begins.
		LinkedDatum current = (LinkedDatum) links.pop();
		Iterator children = current.getChildren();

		while (children.hasNext())
			links.push(children.next());

		// The link node is returned, not its datum, and callers cast it to LinkedDatum.
		return current;
	}

	/**
	 * This operation is not supported by this iterator.
	 */
	public final void remove () throws UnsupportedOperationException {
		throw new UnsupportedOperationException("The iterator does not support"
			+ " the removal of elements.");
	}
}
