package banda.struct.linked;

import banda.struct.Copyable;
import banda.struct.OrderedCollection;
import banda.struct.arrayed.ArrayedList;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * <p>
 * Implements some of the
 * {@link banda.struct.OrderedCollection OrderedCollection} logic
 * for any {@link banda.struct.Container Container} based linearly
 * on {@link LinkedDatum LinkedDatum} objects.
 * Most notably, this includes how to walk the linkages of the
 * collection, and routines that operate on this for an assist for
 * insert methods.
 * </p>
 * <p>
 * This class implements most of the necessary logic with the exceptions
 * of methods which differ in how the first and last elements are stored.
 * </p>
 * <p>
 * It is important that an insert to the collection call
 * {@link #markChanged() markChanged} in its routine.  This uses a counter
 * to identify changes to the collection for the
 * exceptions that are thrown by iterators.
 * </p>
 */
public abstract class LinearLinkedCollection implements
	Copyable, OrderedCollection, Serializable {
	/** Test a collection to verify its correctness in this class. */
	static protected boolean linkageVerification = false;

	/** Tracks changes to the collection. */
	private int generation = 0;

	/**
	 * Subclasses keep the end links; this class only walks them through the abstract link methods
	 * below.
	 */
	protected LinearLinkedCollection() {
	}

	/**
	 * Wraps a value in a new link that is not yet attached; both subclasses give it one slot,
	 * which holds the next link.
	 */
	protected abstract LinkedDatum newLink(Object value);

	protected abstract LinkedDatum getFirstLink();

	protected abstract LinkedDatum getLastLink();

	/**
	 * Returns non-null if the argument is a valid link, in which case the
	 * next link is the one returned.  Returns the first link if the
	 * argument is {@code null}.  Returns {@code null} if the argument is
	 * {@code null} and the collection is empty, or if the argument is the
	 * last link.
	 */
	protected abstract LinkedDatum getLinkAfter(LinkedDatum before);

	/**
	 * A null argument removes the first link. Returns the link that was taken out.
	 */
	protected abstract LinkedDatum removeLinkAfter(LinkedDatum before) throws NoSuchElementException;

	/**
	 * A null before inserts at the front. Implementations must call markChanged.
	 */
	protected abstract void addAfterLink(LinkedDatum element, LinkedDatum before);

	/**
	 * Return {@code true} if the specified object is in the collection,
	 * otherwise return {@code false}.
	 * <p>
	 * Implements the methods {@code contains(Object)} and
	 * {@code indexOf(Object)}, using the iterator to search.
	 * Runs in linear time O(N).
	 * </p>
	 */
	public boolean contains(Object object) {
		Iterator iterator = iterator();
		while(iterator.hasNext()) {
			Object test = iterator.next();
			// The identity test also covers null matching null; equals is called only when both
			// are non-null.
			if(test == object)
				return true;
			if(test == null || object == null)
				continue;
			if(test.equals(object))
				return true;
		}
		return false;
	}

	/**
	 * Return {@code true} if the collection contains the other collection.
	 * <p>
	 * Implements the method {@code containsAll()}, using the iterator to
	 * search.
	 * Runs in O(NM) time where N is the length of the collection and
	 * M is the length of the other collection.
	 * </p>
	 *
	 * @see #contains(java.lang.Object)
	 */
	public boolean containsAll(Collection other) {
		Iterator iterator = other.iterator();
		while(iterator.hasNext()) {
			if(!contains(iterator.next()))
				return false;
		}
		return true;
	}

	/** Return the element at the given index. */
	public Object get(int index) throws ArrayIndexOutOfBoundsException {
		// A negative index is rejected here. An index past the end shows up as
		// NoSuchElementException from the iterator and is turned into an index exception. The cost
		// is O(index).
		assertIndexNonnegative(index, false);
		try {
			Iterator iterator = iterator();
			for(int count = 0; count < index; ++count)
				iterator.next();
			return iterator.next();
		} catch(NoSuchElementException e) {
			throw getIndexInvalidException(index, false);
		}
	}

	public Object getFirst() throws NoSuchElementException {
		assertNotEmpty();
		return getFirstLink().getDatum();
	}

	/**
	 * Package-private counter; a changed value means the structure changed since it was last read.
	 */
	final int getGeneration() {
		return generation;
	}

	public Object getLast() throws NoSuchElementException {
		assertNotEmpty();
		return getLastLink().getDatum();
	}

	/** Return the link at the given index. */
	protected LinkedDatum getLink(int index) throws ArrayIndexOutOfBoundsException {
		assertIndexNonnegative(index, false);
		try {
			Iterator linkIterator = linkIterator();
			for(int count = 0; count < index; ++count)
				linkIterator.next();
			return (LinkedDatum) linkIterator.next();
		} catch(NoSuchElementException e) {
			throw getIndexInvalidException(index, false);
		}
	}

	/** Return the specified link, or a link before the end of (or empty) collection. */
	protected LinkedDatum getLinkBefore(int index, boolean allowLast) throws ArrayIndexOutOfBoundsException {
		// Returns the link at index-1, or null for index 0. With allowLast the index may equal
		// size (the append position). Without it, one more step makes sure the index names an
		// existing element. For size 3 and index 3, true returns the third link and false throws.
		assertIndexNonnegative(index, allowLast);
		try {
			LinkedDatum previous = null;
			Iterator linkIterator = linkIterator();
			for(int count = 0; count < index; ++count) {
				previous = (LinkedDatum) linkIterator.next();
			}
			if(!allowLast) {
				linkIterator.next();
			}
			return previous;
		} catch(NoSuchElementException e) {
			throw getIndexInvalidException(index, allowLast);
		}
	}

	/** Return the LinkedDatum before the given element, or null if element first. */
	protected LinkedDatum getLinkBefore(Object datum) throws NoSuchElementException {
		// There is no hasNext check, so a missing value ends with the iterator's
		// NoSuchElementException; remove(Object) depends on that. Null means the match is the
		// first element.
		LinkedDatum previous = null;
		Iterator linkIterator = linkIterator();
		while(true) {
			LinkedDatum link = (LinkedDatum) linkIterator.next();
			Object value = link.getDatum();
			if(value == datum)
				break;
			if(value != null && datum != null && value.equals(datum))
				break;
			previous = link;
		}
		return previous;
	}

	/**
	 * Return the index of the first occurence of the specified object,
	 *  otherwise return -1.
	 *
	 * Implements the methods indexOf(Object) using the iterator to
	 *  search, which runs in linear time O(N).
	 *
	 * @see banda.struct.arrayed.ArrayedList#indexOf(java.lang.Object)
	 */
	public int indexOf(Object object) {
		int size = 0;
		Iterator iterator = iterator();
		while(iterator.hasNext()) {
			Object test = iterator.next();
			if(test == object)
				return size;
			if(test != null && object != null && test.equals(object))
				return size;
			++size;
		}
		return -1;
	}

	/**
	 * Return the index of the first occurence of the specified object given
	 *  a starting index, otherwise return -1.
	 *
	 * @see banda.struct.arrayed.ArrayedList#indexOf(java.lang.Object, int)
	 */
	public int indexOf(Object object, int index) throws ArrayIndexOutOfBoundsException {
		// The do-while reads the element at index before testing, so index must be below size. For
		// size 3, index 3 throws instead of returning -1.
		assertIndexNonnegative(index, false);
		try {
			int size = 0;
			Iterator iterator = iterator();
			for(size = 0; size < index; ++size) {
				iterator.next();
			}
			do {
				Object test = iterator.next();
				if(test == object)
					return size;
				if(test == null || object == null) {
					++size;
					continue;
				}
				if(test.equals(object))
					return size;
				++size;
			} while(iterator.hasNext());
			return -1;
		} catch(NoSuchElementException e) {
			throw getIndexInvalidException(index, false);
		}
	}

	public abstract boolean isEmpty();

	public final Iterator iterator() {
		return new DatumIterator(linkIterator());
	}

	/**
	 * Return the index of the last occurence of the specified object,
	 *  otherwise return -1.
	 *
	 * Implements the methods lastIndexOf(Object) using the iterator to
	 *  search, which runs in linear time O(N).
	 *
	 * @see #lastIndexOf(java.lang.Object)
	 */
	public int lastIndexOf(Object object) {
		int last = -1;
		int index = 0;
		Iterator iterator = iterator();
		while(iterator.hasNext()) {
			Object test = iterator.next();
			if(test == object)
				last = index;
			else if(test != null && object != null)
				if(test.equals(object))
					last = index;
			++index;
		}
		return last;
	}

	/**
	 * Return the index of the last occurence of the specified object given
	 *  a starting index, otherwise return -1.
	 *
	 * @see #lastIndexOf(java.lang.Object)
	 */
	public int lastIndexOf(Object object, int index) throws ArrayIndexOutOfBoundsException {
		// Scans positions 0 through index inclusive and keeps the last match, so an index at or
		// past size throws.
		assertIndexNonnegative(index, false);
		try {
			int last = -1;
			Iterator iterator = iterator();
			int count = 0;
			while(count <= index) {
				Object test = iterator.next();
				if(test == object)
					last = count;
				else if(test != null && object != null)
					if(test.equals(object))
						last = count;
				++count;
			}
			return last;
		} catch(NoSuchElementException e) {
			throw getIndexInvalidException(index, false);
		}
	}

	protected final Iterator linkIterator() {
		return new LinearIterator(this);
	}

	/**
	 * Walks the whole list on every call, O(N). Index exception messages call it too.
	 */
	public int size() {
		int count = 0;
		Iterator iterator = iterator();
		while(iterator.hasNext()) {
			++count;
			iterator.next();
		}
		return count;
	}

	public String toString() {
		return ArrayedList.toString(this);
	}

	/**
	 * O(N^2) check that no link object appears twice in the walk.
	 */
	protected boolean verifyLinkages() {
		// Create alterable linkage copy for superficial verification
		LinkedDatum list[] = new LinkedDatum[size()];
		int count = 0;
		Iterator linkIterator = linkIterator();
		while(linkIterator.hasNext()) {
			list[count++] = (LinkedDatum) linkIterator.next();
		}

		// Verify that elements of the linked list are all unique
		for(int i = 0; i < count; ++i)
			for(int j = 0; j < i; ++j)
				if(list[i] == list[j])
					return false;

		return true;
	}

	public boolean equals(Object compare) {
		// if not an OrderedCollection, then return false
		if(!(compare instanceof OrderedCollection))
			return false;

		Iterator mine = iterator();
		Iterator theirs = ((OrderedCollection) compare).iterator();
		while(mine.hasNext() && theirs.hasNext()) {
			Object me = mine.next();
			Object them = theirs.next();
			if(me != them) {
				if(me == null)
					return false;
				if(them == null)
					return false;
				if(!me.equals(them))
					return false;
			}
		}
		if(mine.hasNext() || theirs.hasNext())
			return false;
		return true;
	}

	/**
	 * Sum of element hashes, so lists that are equal get equal hashes. The sum ignores order, so
	 * [a,b] and [b,a] share a value.
	 */
	public int hashCode() {
		int hash = 0;
		Iterator iterator = iterator();
		while(iterator.hasNext()) {
			Object object = iterator.next();
			hash += object==null ? 0 : object.hashCode();
		}
		return hash;
	}

	/** Throw an exception if the argument is a negative index. */
	protected final void assertIndexNonnegative(int index, boolean allowAfter)
		throws ArrayIndexOutOfBoundsException {
		// Only the lower bound is checked; callers detect the upper bound while walking.
		if(index < 0)
			throw new ArrayIndexOutOfBoundsException(
				"The index " + index + " is not in the interval [0,"
				+ size() + (allowAfter ? "].":")."));
	}

	/**
	 * Off by default. When on, every mutation pays the O(N^2) verifyLinkages cost.
	 */
	protected final void assertLinkageValid() {
		if(linkageVerification) {
			if(!verifyLinkages()) {
				throw new RuntimeException("The linkage for the collection is incorrect.");
			}
		}
	}

	/** Throw an exception if there are no elements in the collection. */
	protected final void assertNotEmpty() throws NoSuchElementException {
		if(isEmpty())
			throw new NoSuchElementException("The collection is empty.");
	}

	/** Return an exception to return to a caller who passed an illegal index. */
	protected final ArrayIndexOutOfBoundsException getIndexInvalidException(int index, boolean allowAfter) {
		return new ArrayIndexOutOfBoundsException(
			"The index " + index + " is not in the interval [0,"
			+ size() + (allowAfter ? "].":")."));
	}

	public abstract Object copy() throws CloneNotSupportedException;

	public final Object[] toArray() {
		return ArrayedList.toArray(this);
	}

	public final Object[] toArray(Object[] target) throws ArrayStoreException {
		return ArrayedList.toArray(target, this);
	}

	/** Insert the argument into the collection at the given index. */
	public void add(int index, Object object) throws ArrayIndexOutOfBoundsException {
		// allowLast lets index equal size, which appends.
		addAfterLink(newLink(object), getLinkBefore(index, true));
		assertLinkageValid();
	}

	public boolean add(Object object) {
		addAfterLink(newLink(object), getLastLink());
		assertLinkageValid();
		return true;
	}

	public boolean addAll(Collection collection) {
		// Copy first, so the loop reads a collection this call is not changing.
		if(collection == this) {
			return addAll(new LinkedRing(collection));
		}
		boolean success = false;
		// Each new link goes after the previously inserted one, which keeps the source order.
		// Adding [b,c] to [a] gives [a,b,c], and the last link is looked up only once.
		LinkedDatum last = getLastLink();
		Iterator iterator = collection.iterator();
		while(iterator.hasNext()) {
			LinkedDatum link = newLink(iterator.next());
			addAfterLink(link, last);
			last = link;
			success = true;
		}
		assertLinkageValid();
		return success;
	}

	public boolean addAll(int index, Collection collection) throws ArrayIndexOutOfBoundsException {
		if(collection == this) {
			return addAll(index, new LinkedRing(collection));
		}
		boolean success = false;
		// Adding [b,c] at index 1 of [a,d] gives [a,b,c,d].
		LinkedDatum before = getLinkBefore(index, true);
		Iterator iterator = collection.iterator();
		while(iterator.hasNext()) {
			LinkedDatum link = newLink(iterator.next());
			addAfterLink(link, before);
			before = link;
			success = true;
		}
		assertLinkageValid();
		return success;
	}

	public boolean addFirst(Object object) {
		// A null before means insert at the front.
		addAfterLink(newLink(object), null);
		assertLinkageValid();
		return true;
	}

	public boolean addLast(Object object) {
		addAfterLink(newLink(object), getLastLink());
		assertLinkageValid();
		return true;
	}

	public abstract void clear();

	/**
	 * Every structural change must call this; replacing a datum through set does not.
	 */
	protected final void markChanged() {
		++generation;
	}

	/** Remove the element at the given index, and return it. */
	public Object remove(int index) throws ArrayIndexOutOfBoundsException {
		// allowLast is false, so index must name an existing element.
		LinkedDatum link = removeLinkAfter(getLinkBefore(index, false));
		assertLinkageValid();
		return link.getDatum();
	}

	/** Remove the given element, and return true; otherwise return false. */
	public boolean remove(Object object) {
		try {
			// Removes only the first match. Not found, or an empty collection, surfaces as
			// NoSuchElementException.
			removeLinkAfter(getLinkBefore(object));
		} catch(NoSuchElementException e) {
			return false;
		}
		assertLinkageValid();
		return true;
	}

	public boolean removeAll(Collection collection) {
		// An empty argument returns false before the self check, so an empty collection passed as
		// itself is left unchanged.
		if(collection.isEmpty()) {
			return false;
		}
		if(this == collection) {
			clear();
			return true;
		}
		boolean success = false;
		LinkedDatum before = null;
		while(true) {
			// before advances only past kept links; after a removal, the new successor of the same
			// before is tested.
			LinkedDatum denizen = getLinkAfter(before);
			if(denizen == null) {
				break;
			} else if(collection.contains(denizen.getDatum())) {
				removeLinkAfter(before);
				success = true;
			} else {
				before = denizen;
			}
		}
		assertLinkageValid();
		return success;
	}

	public Object removeFirst() throws NoSuchElementException {
		assertNotEmpty();
		LinkedDatum link = removeLinkAfter(null);
		assertLinkageValid();
		return link.getDatum();
	}

	public abstract Object removeLast() throws NoSuchElementException;

	public void removeRange(int index, int length) throws ArrayIndexOutOfBoundsException {
		// The second argument is an exclusive end index, not a count. On [a,b,c,d],
		// removeRange(1,3) leaves [a,d]. An empty range (index == length) throws.
		if(index < 0 || length <= index)
			throw new ArrayIndexOutOfBoundsException("The interval [" + index + ","
				+ length + ") is not a subset of the interval [0," + size() + ").");
		try {
			LinkedDatum before = null;
			// Links before index only move before forward; from index on, each step unlinks the
			// successor of the same before.
			for(int count = 0; count < length; ++count) {
				LinkedDatum after = getLinkAfter(before);
				if(count >= index) {
					removeLinkAfter(before);
				} else {
					before = after;
				}
			}
		} catch(NoSuchElementException e) {
			throw new ArrayIndexOutOfBoundsException("The interval [" + index + ","
				+ length + ") is not a subset of the interval [0," + size() + ").");
		}
		assertLinkageValid();
	}

	public boolean retainAll(Collection collection) {
		// An empty argument clears a non-empty collection. If both are empty it falls through and
		// returns false.
		if(collection.isEmpty() && !isEmpty()) {
			clear();
			return true;
		}
		if(this == collection) {
			return false;
		}
		boolean success = false;
		LinkedDatum before = null;
		LinkedDatum current;
		while((current = getLinkAfter(before)) != null) {
			if(!collection.contains(current.getDatum())) {
				removeLinkAfter(before);
				success = true;
			} else {
				before = current;
			}
		}
		assertLinkageValid();
		return success;
	}

	public Object set(int index, Object object) throws ArrayIndexOutOfBoundsException {
		// Replaces the datum in place; the generation is unchanged.
		return getLink(index).replaceDatum(object);
	}

	/**
	 * Static, so the flag applies to every collection in this class hierarchy at once.
	 */
	protected static void setLinkageVerification(boolean control) {
		linkageVerification = control;
	}
}
