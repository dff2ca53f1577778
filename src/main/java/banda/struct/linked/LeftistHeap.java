package banda.struct.linked;

import banda.struct.Stack;

import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;

/**
 * Leftist heap, a type of self-balancing binary heap.  In a leftist heap,
 * merges are performed along the right side of the heap and the child with
 * the longer distance to a free slot is always kept as the left child,
 * keeping the right side of the heap short.  This makes merges efficient.
 */
public class LeftistHeap extends Heap {
	
	/**
	 * Check to see that all of the LinkedDatum in this heap are in
	 * fact leftist: the label of every left child is at least the label of
	 * its right sibling, and the label of every node is one more than the
	 * lesser label of its children.  Heap-order is verified as well.
	 *
	 * @return true if the linkage is valid
	 */
	protected boolean verifyLinkages () {
		Iterator links = levelOrderLinkIterator();

		while (links.hasNext()) {
			LabeledLinkedDatum current = (LabeledLinkedDatum) links.next();
			
			short parent = current.getLabel();
			// A missing child counts as -1, so a leaf must carry label 0.
			short left = (current.hasChild(0) ?
					((LabeledLinkedDatum) current.getChild(0)).getLabel() : -1);
			short right = (current.hasChild(1) ?
					((LabeledLinkedDatum) current.getChild(1)).getLabel() : -1);
			
			// Children labelled 2 and 1 require a parent label of 2. A right child without a left
			// child always fails.
			if (left < right || parent != 1 + Math.min(left, right))
				return false;
		}

		return super.verifyLinkages();
	}

	/**
	 * Give a new heap with the same values as this heap.
	 *
     * @return this collection but a different object
     */
	public Object copy () {
		return new LeftistHeap(this, getComparator());
	}
	
	/**
	 * Construct a new heap with Comparable elements using a default order
	 * of two, or a binary heap.
	 */
	public LeftistHeap () {
		super(2);
	}

	/**
	 * Construct a new leftist-heap using the given comparator.
	 */
	public LeftistHeap (Comparator comparator) {
		super(comparator, 2);
	}

	/**
	 * Construct a new leftist-heap with Comparable elements and load the
	 * elements from the collection.  If the collection
	 * elements are not Comparable this will fail.
	 */
	public LeftistHeap (Collection collection) {
		super(2);
		addAll(collection);
	}

	/**
	 * Construct a new heap ordered by the given comparator and load the
	 * elements of the collection.
	 */
	public LeftistHeap (Collection collection, Comparator comparator) {
		super(comparator, 2);
		addAll(collection);
	}
	
	/**
	 * Construct a new node or subclass therof that can be added to the tree.
	 *
	 * @param  argument    a value to be had by the datum
	 * @return             the datum node constructed
	 */
	protected LinkedDatum newLink (Object argument) {
		// Nodes must be labelled, because verifyLinkages and mergeLinks cast children to
		// LabeledLinkedDatum. A new label of 0 is correct for a leaf.
		return new LabeledLinkedDatum(argument, 2);
	}

	/**
	 * Merges two leftist-heaps together to form a new heap.  The heap with
	 * the greater root is merged into the right side of the other.  The
	 * length of a heap is liable to become un-even, but for leftist-heaps
	 * this problem is managed by keeping the weight of the heap (or the
	 * shortest length between leaf and interior) for every node and swapping
	 * the heavier sub-branch into the left-hand side of the tree.
	 *
	 * @param  link1       a heap to be merged
	 * @param  link2       a heap to be merged
	 * @return             the result heap
	 */
	protected LinkedDatum mergeLinks (LinkedDatum link1, final LinkedDatum link2) {
		if (link1 == null)
			return link2;

		if (link2 == null)
			return link1;

		int compared = getComparator().compare(link1.getDatum(), link2.getDatum());
		// On a tie, link2 becomes the root.
		LinkedDatum root = (compared < 0) ? link1 : link2,
			result = root;

		// Without a left child the root has no right child either. The other heap therefore
		// becomes its left child, and the label stays 0.
		if (root.hasChild(0)) {
			// Recursion runs down the right spine only, which the leftist rule keeps short. A null
			// right child makes the call return the other heap.
			root.replaceChild(mergeLinks(root.getChild(1), (compared < 0) ? link2 : link1), 1);

			// Ensure leftist-structure between the children nodes
			short leftWeight = root.hasChild(0) ?
						((LabeledLinkedDatum) root.getChild(0)).getLabel() : -1;
			short rightWeight = root.hasChild(1) ?
						((LabeledLinkedDatum) root.getChild(1)).getLabel() : -1;

			// replaceChild returns the displaced child, so this swaps left and right.
			if (leftWeight < rightWeight)
				root.replaceChild(root.replaceChild(root.getChild(0), 1), 0);

			((LabeledLinkedDatum)root).setLabel((short) (Math.min(leftWeight, rightWeight) + 1));
		} else
			// We can never have a left side of nothing and have a right side
			root.replaceChild((compared < 0) ? link2 : link1, 0);

		markChanged();

		return result;
	}

	/**
	 * Removes a node from the heap and fixes the structure of the heap where
	 * needed going up.  The labels of the ancestors of the removed node are
	 * recomputed and their children swapped where needed for leftist-ness.
	 *
     * @param datum an object to be removed
     * @return whether a node was removed
     */
    @Override
	public boolean remove (Object datum) {
		// The path runs from the root to the found link. After the pop, the remaining entries are
		// its ancestors, nearest first.
		Stack passedLinks = findLink(datum);

		if (passedLinks == null)
			return false;

		// Remove the link
		removeLink((LabeledLinkedDatum) passedLinks.pop(),
			(LabeledLinkedDatum) (passedLinks.isEmpty() ? null : passedLinks.peek()));

		// Fix ancestor linkages
		while (! passedLinks.isEmpty()) {
			// Labels are fixed bottom up, so each ancestor reads child labels that are already
			// corrected.
			LabeledLinkedDatum current = (LabeledLinkedDatum) passedLinks.pop();
			
			// Fix child linkages and labels
			short leftWeight = current.hasChild(0) ?
				((LabeledLinkedDatum) current.getChild(0)).getLabel() : -1;
			short rightWeight = current.hasChild(1) ?
				((LabeledLinkedDatum) current.getChild(1)).getLabel() : -1;

			// Removing a left child can leave only a right child, which this swap moves to the
			// left.
			if (leftWeight < rightWeight)
				current.replaceChild(current.replaceChild(current.getChild(0), 1), 0);

			current.setLabel((short) (Math.min(leftWeight, rightWeight) + 1));
		}

		markChanged();

		assertLinkageValid();

		return true;
	}
}
