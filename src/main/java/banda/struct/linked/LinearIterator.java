package banda.struct.linked;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterator for a linear collection, a ring of elements connected by their
 * child links.  The iteration ends when the element it started at is
 * reached again.
 */
class LinearIterator implements Iterator {

	/**
	 * The backing collection which the iterator traverses.
	 */
	private LinearLinkedCollection collection;
	
	/**
	 * The generation of the collection that this iterator expects.  The
	 * iteration is in an inconsistent state if the collection's generation
	 * no longer equals this.
	 */
	private int generation;
	
	/**
	 * The starting element of the iteration.  When we hit the starting
	 * element again, we are at the last element.
	 */
	private LinkedDatum start;

	/**
	 * The iteration state of the three elements to keep track of where we
	 * are in the iteration.  links[0] is the previous link, links[1] is the
	 * current link and links[2] is the following link.
	 */
	private LinkedDatum[] links;

	/**
	 * Signals whether there is a next element of an iteration over the
	 * collection.
	 *
	 * @return             true when there is a next element
	 * @exception ConcurrentModificationException when the collection has
	 *              been modified
	 */
	public final boolean hasNext () throws ConcurrentModificationException {
		assertCollectionUnmodified();

		// links[2] is the next link to return. It is null for an empty collection or after the
		// ring has wrapped round.
		return links[2]  != null;
	}

	/**
	 * Verify that the collection that this iterator is over matches the
	 * generation number that the iterator was constructed with.  The
	 * iterator is always over a collection.
	 *
	 * @exception ConcurrentModificationException when the Collection
	 *              has been modified
	 */
	protected final void assertCollectionUnmodified ()
		throws ConcurrentModificationException {

		if (generation != collection.getGeneration())
			throw new ConcurrentModificationException("The backing collection"
				+ " has been modified.");
	}
	
	/**
	 * Construct an iterator over a given collection.  The iterator
	 * will throw ConcurrentModificationExceptions when the given collection
	 * is modified.
	 *
	 * @param  collection the collection to iterate over
	 */
	public LinearIterator (LinearLinkedCollection collection) {
		this.collection = collection;

		generation = collection.getGeneration();
		start = null;
		// Nothing has been returned yet, so the previous and current entries are both null.
		links = new LinkedDatum[] {
			null, null, collection.getFirstLink()
		};
	}

	/**
	 * Return the next link from the iteration over the collection.
	 *
	 * @return the next element in the iteration that has not been iterated yet
	 * @exception ConcurrentModificationException when this is over a collection that
	 *              has been modified since this iterator was created
	 * @exception NoSuchElementException when there are no more objects within
	 *              the iteration
	 */
	public final Object next () throws ConcurrentModificationException,
		NoSuchElementException {

		assertCollectionUnmodified();

		if (links[2] == null)
			throw new NoSuchElementException("There are no more objects in the"
				+ " iteration.");

		// start is set on the first call, from the first link returned.
		if (start == null)
			start = links[2];

		links[0] = links[1];
		links[1] = links[2];
		links[2] = links[1].getChild();
		
		// Reaching start again means every link has been returned once.
		if (links[2] == start)
			links[2] = null;

		return links[1];
	}
	
	/**
	 * Removes the current element of the iteration from the collection.
	 * When the current element has already been removed a
	 * NoSuchElementException is thrown.
	 *
	 * @exception ConcurrentModificationException when the collection has been
	 *              modified
	 * @exception NoSuchElementException when there is no current element to
	 *              remove
	 * @see java.util.Iterator#remove
	 */
	public final void remove () throws ConcurrentModificationException,
		NoSuchElementException {
		
		assertCollectionUnmodified();

		// Equal entries mean there is no current element. Both are null before the first next, and
		// remove sets them equal.
		if (links[0] == links[1])
			throw new NoSuchElementException("There is no element to remove.");

		// The ring is linked one way, so the element is unlinked through its predecessor.
		collection.removeLinkAfter(links[0]);
		
		// The iterator's own removal changes the generation. Adopting the new value keeps later
		// calls from reporting a concurrent modification.
		generation = collection.getGeneration();
		// The removed link may have been start, so the end marker is reset to the first link.
		start = collection.getFirstLink();
		// links[2] is left in place, so the next call continues with the element after the removed
		// one.
		links[1] = links[0];
	}
}
