package banda.struct.arrayed;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * An iterator over the objects of an ArrayedList, in order. The
 * iterator fails if the list is modified other than through the
 * iterator's own remove operation.
 */
class ArrayedListIterator implements Iterator
{
/**
 * The index of the next object to return.
 */
private int current;

/**
 * The index of the object last returned by next, or -1 when no
 * object has been returned since the iteration began or since
 * the last removal.
 */
private int previous;

/**
 * The collection being iterated over.
 */
private ArrayedList collection;

/**
 * The generation of the collection this iterator expects. It is
 * used to assure the collection is not changed during iteration.
 */
private int generation;

/**
 * Returns true iff the iteration has more elements.
 *
 * @exception java.util.ConcurrentModificationException the iteration
 * is changed.
 * @return true iff the iteration has more elements.
 */
public final boolean hasNext() throws ConcurrentModificationException
{
	assertCollectionUnmodified();
	// The size is read on each call, so the bound follows the list after this iterator's own
	// removals.
	return current < collection.size();
}

// ASSERTIONS
/**
 * Makes sure that the backing collection has not been modified
 * since the beginning of the iteration.
 *
 * @exception ConcurrentModificationException the invariant equal(generation,
 * collection.getGeneration) is violated.
 */
protected final void assertCollectionUnmodified() throws ConcurrentModificationException
{
	
	if (generation != collection.getGeneration())
	{
		String message =
			"The backing collection has been modified.";
		throw new ConcurrentModificationException(message);
	}
}

// CONSTRUCTS
/**
 * Constructs an iterator over the given collection starting at
 * its first object.
 */
public ArrayedListIterator(ArrayedList aCollection)
{
	// Results
	collection = aCollection;
	// This records the generation at creation. Any later change not made through this iterator
	// makes the next call throw.
	generation = aCollection.getGeneration();
	current = 0;
	previous = -1;
}

/**
 * Returns the next object in the iteration.
 *
 * @exception java.util.ConcurrentModificationException the iteration
 * is changed.
 * @exception java.util.NoSuchElementException there are no more objects.
 * @return the next object in the iteration.
 */
public final Object next() throws ConcurrentModificationException, NoSuchElementException
{
	assertCollectionUnmodified();
	if (current >= collection.size())
	{
		String message =
			"There are no more objects in the iteration.";
		throw new NoSuchElementException(message);
	}
	previous = current;
	current++;
	// The storage array is fetched on each call, since growth or a capacity change replaces it.
	return collection.getArray()[previous];
}

/**
 * Removes the object last returned by next from the collection.
 *
 * @exception java.util.ConcurrentModificationException the iteration
 * is changed.
 * @exception java.util.NoSuchElementException there is no element
 * to remove.
 */
public final void remove() throws ConcurrentModificationException, NoSuchElementException
{
	assertCollectionUnmodified();
	// Only one removal is allowed per next. previous is reset to -1 below, so a second remove
	// throws.
	if (previous == -1) throw new NoSuchElementException("There is no element to remove."); 
	collection.remove(previous);
	// The new generation is adopted so this iterator's own removal is not mistaken for an outside
	// change.
	generation = collection.getGeneration();
	// The objects after the removed one moved down one slot, so the next object to return now sits
	// at the removed index.
	current = previous;
	previous = -1;
}

}
