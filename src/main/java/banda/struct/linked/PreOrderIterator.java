package banda.struct.linked;

import banda.struct.Stack;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * <p>
 * Perform a pre-order iteration of a tree.
 * Any children of a node will be iterated after the node.
 * </p>
 *
 * @see PostOrderIterator
 */
class PreOrderIterator extends TreeIteratorBase implements Iterator {
	/**
	 * Stack of links still to visit; the top is visited next.
	 */
	private Stack links = new Stack();

	/** Return {@code true} if there are more objects in the iteration. */
	public final boolean hasNext() throws ConcurrentModificationException {
		assertCollectionUnmodified();
		return !links.isEmpty();
	}

	/**
	 * Returns a pre-order iterator for the given tree; that is,
	 * any children of a node in the collection appear after
	 * the node is iterated.
	 *
	 * @see #PreOrderIterator(banda.struct.linked.Tree,banda.struct.linked.LinkedDatum)
	 */
	public PreOrderIterator(Tree tree) {
		this(tree, tree.getRoot());
	}

	/**
	 * Create an iterator for the given tree, starting at the given node.
	 *
	 * @param tree the tree to which iteration is based.
	 * @param startNode the starting node for the iteration.
	 */
	public PreOrderIterator(Tree tree, LinkedDatum startNode) {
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
		// Visit the link before its children. They are pushed on top, so the walk goes deep first.
		LinkedDatum link = (LinkedDatum) links.pop();
		Iterator children = link.getChildren(true);
		while(children.hasNext()) {
			links.push(children.next());
		}
		// Returns the LinkedDatum itself, not its datum.
		return link;
	}

	/** This method is not supported. */
	public final void remove() throws UnsupportedOperationException {
		throw new UnsupportedOperationException("The iteration does not support the removal of elements.");
	}
}
