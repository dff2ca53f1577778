package banda.struct.linked;

import java.util.Collection;
import java.util.NoSuchElementException;

/**
 * <p>
 * The {@link LinkedRing LinkedRing} class is a re-implementation
 * of {@link LinkedList LinkedList} with connected links,
 * as an unbounded length list.
 * It uses the {@link LinkedDatum LinkedDatum} storage class,
 * and it has the benefit of growing with each new element.
 * The structure keeps a pointer to the end of the list rather
 * than the front.
 * </p>
 * <p>
 * This class is similar to the {@link banda.struct.linked.LinkedList
 * LinkedList} and {@link banda.struct.arrayed.ArrayedList ArrayedList}
 * classes, although both implement the
 * {@link banda.struct.OrderedCollection OrderedCollection} abstract.
 * </p>
 *
 * @see banda.struct.arrayed.ArrayedList
 * @see banda.struct.linked.LinkedList
 */
public class LinkedRing extends LinearLinkedCollection {
	/**
	 * The ring is closed: lastLink's child is the first link, and a single link points to itself.
	 */
	private LinkedDatum lastLink = null;

	protected LinkedDatum getFirstLink() {
		return lastLink == null ? null : lastLink.getChild();
	}

	protected LinkedDatum getLastLink() {
		return lastLink;
	}

	protected LinkedDatum getLinkAfter(LinkedDatum before) {
		// This test comes first, so an empty ring with a null argument returns null before
		// lastLink is dereferenced.
		if(before == lastLink) {
			return null;
		} else if(before == null) {
			return lastLink.getChild();
		} else {
			return before.getChild();
		}
	}

	public boolean isEmpty() {
		return lastLink == null;
	}

	public Object copy() {
		return new LinkedRing(this);
	}

	/** Make an empty linked list. */
	public LinkedRing() {
	}

	/** Make a linked list from the argument. */
	public LinkedRing(Collection collection) {
		this();
		addAll(collection);
	}

	protected LinkedDatum newLink(Object value) {
		return new LinkedDatum(value, 1);
	}

	protected void addAfterLink(LinkedDatum element, LinkedDatum before) {
		// if EMPTY, then RING of one node
		if(lastLink == null) {
			// before is ignored on an empty ring; the one link becomes a self-loop.
			lastLink = element;
			element.replaceChild(element);
		}
		// else if at the beginning
		else if(before == null) {
			// The new link goes after the last link, so it becomes the first while lastLink stays.
			element.replaceChild(lastLink.replaceChild(element));
		}
		// else elsewhere
		else {
			element.replaceChild(before.replaceChild(element));
			// Inserting after the last link makes the new link the last, which is how add appends.
			if(before == lastLink)
				lastLink = element;
		}
		markChanged();
	}

	public void clear() {
		lastLink = null;
		markChanged();
		assertLinkageValid();
	}

	public Object removeLast() throws NoSuchElementException {
		assertNotEmpty();
		// Starts at the first link and stops on the link whose child is lastLink. With one
		// element, previous is lastLink itself.
		LinkedDatum previous = lastLink.getChild();
		for(LinkedDatum last = previous; last != lastLink; last = last.getChild()) {
			previous = last;
		}
		Object result = removeLinkAfter(previous).getDatum();
		assertLinkageValid();
		return result;
	}

	protected LinkedDatum removeLinkAfter(LinkedDatum before) throws NoSuchElementException {
		assertNotEmpty();
		if(before == null) {
			// A null before means the link after the last, which is the first.
			before = lastLink;
		}
		LinkedDatum link = before.getChild();
		// A self-loop means this is the only link; clearing its pointer empties the ring.
		if(before == link) { // only one node
			link.removeChild();
			lastLink = null;
		} else {
			// Removing the last link moves the end back to its predecessor.
			if(link == lastLink)
				lastLink = before;
			before.replaceChild(link.removeChild());
		}
		markChanged();
		return link;
	}

	/**
	 * Rotate the membership of the collection the given number of times.
	 * All references to an element by its earlier slot number are rotated
	 * so that references are to a new slot number.  If an object is stored
	 * in slot 5 but the call is {@code rotate(3)}, then the object will
	 * then be referenced in slot 2.
	 * A call to {@code rotate(-1)} is equivalent to {@code rotate(size()-1)}.
	 */
	public void rotate(int number) {
		if(lastLink == null)
			return;
		if(number < 0) {
			int size = size();
			// Java's % keeps the sign, so this maps a negative count into [0, size-1]. size 5: -1
			// gives 4, -7 gives 3, -5 gives 0.
			rotate((number + 1) % size + size - 1);
			return;
		}
		// Each step moves the end forward one link. Positive counts are not reduced modulo size,
		// so the loop runs number times.
		for(int index = 0; index < number; ++index) {
			lastLink = lastLink.getChild();
		}
		markChanged();
		assertLinkageValid();
	}

	/**
	 * Sets the end without calling markChanged or verifying the linkage.
	 */
	protected final void setLastLink(LinkedDatum newLastLink) {
		lastLink = newLastLink;
	}
} // Class LinkedRing
