package banda.struct.linked;

import java.util.Collection;
import java.util.NoSuchElementException;

/**
 * <p>
 * The {@link LinkedList} class is an unbounded length list.
 * It uses the {@link LinkedDatum LinkedDatum} storage class,
 * and it has the benefit of growing with each new element.
 * </p>
 * <p>
 * This class is similar to the {@link banda.struct.arrayed.ArrayedList
 * ArrayedList} class, although both implement the
 * {@link banda.struct.OrderedCollection OrderedCollection} abstract.
 * </p>
 *
 * @see banda.struct.arrayed.ArrayedList
 * @see LinkedRing
 */
public class LinkedList extends LinearLinkedCollection {
	/**
	 * Null means empty. The last link has a null slot 0.
	 */
	private LinkedDatum firstLink = null;

	protected LinkedDatum getFirstLink() {
		return firstLink;
	}

	/**
	 * O(N) walk from the head, so add and addLast are linear here.
	 */
	protected LinkedDatum getLastLink() {
		LinkedDatum last = firstLink;
		if(last != null) {
			while(last.hasChild()) {
				last = last.getChild();
			}
		}
		return last;
	}

	protected LinkedDatum getLinkAfter(LinkedDatum before) {
		if(before == null)
			return firstLink;
		return before.getChild();
	}

	public boolean isEmpty() {
		return firstLink == null;
	}

	public Object copy() {
		return new LinkedList(this);
	}

	/** Make an empty linked list. */
	public LinkedList() {
	}

	/** Make a linked list from the argument. */
	public LinkedList(Collection collection) {
		this();
		addAll(collection);
	}

	protected LinkedDatum newLink(Object value) {
		return new LinkedDatum(value, 1);
	}

	protected void addAfterLink(LinkedDatum element, LinkedDatum before) {
		if(before == null) {
			// The new head points at the old head, which is null when the list was empty.
			element.replaceChild(firstLink);
			firstLink = element;
		} else {
			// before now points to element, and element takes before's old successor.
			element.replaceChild(before.replaceChild(element));
		}
		markChanged();
	}

	public void clear() {
		// Drops the head; the old links stay connected to each other but are unreachable from the
		// list.
		firstLink = null;
		markChanged();
		assertLinkageValid();
	}

	public Object removeLast() throws NoSuchElementException {
		assertNotEmpty();
		LinkedDatum previous = null;
		LinkedDatum last = firstLink;
		while(last.hasChild()) {
			previous = last;
			last = last.getChild();
		}
		LinkedDatum link = removeLinkAfter(previous);
		assertLinkageValid();
		return link.getDatum();
	}

	protected LinkedDatum removeLinkAfter(LinkedDatum before) throws NoSuchElementException {
		assertNotEmpty();
		LinkedDatum link;
		if(before == null) {
			link = firstLink;
			// removeChild clears the removed link's pointer as it returns the new head.
			firstLink = firstLink.removeChild();
		} else {
			link = before.getChild();
			// before skips over the removed link, which loses its own pointer.
			before.replaceChild(before.getChild().removeChild());
		}
		markChanged();
		return link;
	}
} // Class LinkedList
