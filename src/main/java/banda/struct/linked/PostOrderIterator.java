package banda.struct.linked;

import banda.struct.Stack;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * <p>
 * Perform a post-order iteration of a tree.
 * Any children of a node will be iterated before the node.
 * </p>
 *
 * @see PreOrderIterator
 */
class PostOrderIterator extends TreeIteratorBase implements Iterator {
	/**
	 * Holds pending links. A null marks that the link just below it already has its children
	 * pushed, so the stack must hold no other null.
	 */
	private Stack links = new Stack();

	/** Return {@code true} if there are more objects in the iteration. */
	public final boolean hasNext() throws ConcurrentModificationException {
		// Throws if the tree changed since this iterator was created.
		assertCollectionUnmodified();
		return !links.isEmpty();
	}

	/**
	 * Returns a post-order iterator for the given tree; that is,
	 * any children of a node in the collection appear before
	 * the node is iterated.
	 *
	 * @see PreOrderIterator
	 */
	public PostOrderIterator(Tree tree) {
		this(tree, tree.getRoot());
	}

	/**
	 * Create an iterator for the given tree, starting at the given node.
	 *
	 * @param tree the tree to which iteration is based.
	 * @param startNode the starting node for the iteration.
	 */
	public PostOrderIterator(Tree tree, LinkedDatum startNode) {
		super(tree);
		// A null start gives an empty iteration.
		if(startNode != null) {
			links.push(startNode);
		}
	}

	/** Return the next object in the iteration. */
	public final Object next() throws ConcurrentModificationException, NoSuchElementException {
		assertCollectionUnmodified();
		if(links.isEmpty()) {
			throw new NoSuchElementException("There are no more objects in the iteration.");
		}
		LinkedDatum link = (LinkedDatum) links.peek();
		// Keep expanding the top link until a marker comes to the top, meaning the top subtree has
		// nothing left below.
		while(link != null) {
			// expand the node on top until an already expanded node is reached
			links.push(null); // just as a subtree separator
			Iterator children = link.getChildren(true);
			while(children.hasNext()) {
				links.push(children.next());
			}
			link = (LinkedDatum) links.peek();
		}
		// Pop the marker, then the link it marked; the LinkedDatum is returned, not its datum.
		links.pop();
		return links.pop();
	}

	/** This method is not supported. */
	public final void remove() throws UnsupportedOperationException {
		throw new UnsupportedOperationException("The iterator does not support the removal of elements.");
	}
}
