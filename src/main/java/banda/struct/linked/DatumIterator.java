package banda.struct.linked;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterates the datums of another iterator, which provides links.
 */

class DatumIterator
	implements Iterator
{
	// Instance Data

	/**
	 * The source iterator of links.
	 */
	Iterator			iterator;

	// Access Operations (Iterator)

	/**
	 * Indicates whether the contained collection has any more elements. An
	 * example usage is:
	 * <blockquote><pre>
	 * while( collection.hasNext() )
	 * {
	 *	element = collection.next();
	 * }
	 * </pre></blockquote>
	 *
	 * @return		<code>true</code> if calling next() will return
	 *			another element; <code>false</code> otherwise
	 * @throws		ConcurrentModificationException if the underlying
	 *			collection changes in a way counter to the style
	 *			of the iteration 
	 */
	public final boolean hasNext()
		throws ConcurrentModificationException
	{
		// Existence and concurrent-modification checks all come from the source iterator.
		return iterator.hasNext();
	}

	// Constructors

	/**
	 * Creates an iterator using the same contents as the given source
	 * iterator.
	 *
	 * @param		iterator the source of the contents over which
	 *			this iterator operates
	 */
	public DatumIterator( Iterator iterator )
	{
		// The source must yield LinkedDatum objects, because next casts each element.
		this.iterator = iterator;
	}

	// Operations (Iterator)

	/**
	 * Returns the element iterated to in the contained collection. An example
	 * usage is:
	 * <blockquote><pre>
	 * while( collection.hasNext() )
	 * {
	 *	element = collection.next();
	 * }
	 * </pre></blockquote>
	 *
	 * @return		the next element in the iteration
	 * @throws		ConcurrentModificationException if the underlying
	 *			collection changes in a way counter to the style
	 *			of the iteration 
	 * @throws		NoSuchElementException indicates that the next
	 * 			method has been called when no more elements
	 * 			exist in this iteration
	 * @see			#hasNext() hasNext
	 */
	public final Object next()
		throws ConcurrentModificationException, NoSuchElementException
	{
		// Unwraps the link to its datum; an element that is not a LinkedDatum causes a
		// ClassCastException.
		return ( (LinkedDatum)iterator.next() ).getDatum();
	}

	/**
	 * Removes from the underlying collection the last element returned by the
	 * iterator (optional operation).
	 *
	 * @throws		ConcurrentModificationException if the underlying
	 *			collection changes in a way counter to the style
	 *			of the iteration 
	 * @throws		NoSuchElementException indicates that the next
	 * 			method has been called when no more elements
	 * 			exist in this iteration
	 */
	public final void remove()
		throws ConcurrentModificationException, NoSuchElementException
	{
		// Removal goes through the source, so the link and its datum leave the underlying
		// structure together.
		iterator.remove();
	}
}
