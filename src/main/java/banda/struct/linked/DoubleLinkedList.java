package banda.struct.linked;

import java.util.Collection;
import java.util.Iterator;

/**
 * A class implementing the features of a doubly-linked list. Doubly-linked
 * lists have a greater linkage overhead but use less processing to follow the
 * list backward.
 *
 * @see		LinkedRing
 * @see		DoubleLinkedRing
 */
public class DoubleLinkedList extends LinkedList
{
	// Access Operations (protected) (overriding)

	/**
	 * Returns whether this list's linked structure is internally
	 * consistent.
	 *
	 * @return		<code>true</code> if the linkage is valid
	 */
	protected boolean verifyLinkages()
	{
		// Initialize.
		DoubleLinkedDatum linkPrevious = null;

		// Retrieve the next instance.
		Iterator iterator = linkIterator();
		// The parent link serves as the previous element. The first link must have no parent, and
		// each later link's parent must be the one before it.
		while( iterator.hasNext() )
		{
			// Examine the next element.
			DoubleLinkedDatum link = (DoubleLinkedDatum)iterator.next();

			// Ensure the previous and stated previous are the same.
			if( linkPrevious != link.getParent() )
			{
				return false;
			}

			// The current will be the next parent.
			linkPrevious = link;
		}

		// Only back-links are checked here; forward linkage is left to LinkedList.
		return super.verifyLinkages();
	}

	// Inherited Operations (Copyable)

	/**
	 * Returns a new DoubleLinkedList with the same contents as this
	 * collection.
	 *
	 * @return		the new, same collection
	 */
	public Object copy()
	{
		return new DoubleLinkedList( this );
	}

	// Constructors

	/**
	 * Constructs an empty DoubleLinkedList.
	 */
	public DoubleLinkedList()
	{}

	/**
	 * Constructs a new DoubleLinkedList containing the elements of the
	 * specified collection.
	 *
	 * @param		c the collection whose elements are to be placed into
	 *			this collection
	 */
	public DoubleLinkedList( Collection c )
	{
		this();

		addAll( c );
	}

	// Operations (protected, overriding)

	/**
	 * Creates and returns a new DoubleLinkedDatum with the given datum
	 * value.
	 *
	 * @param		value the datum to store in a new link.
	 * @return		the new link
	 */
	protected LinkedDatum newLink( Object value )
	{
		// Set up the values.
		return new DoubleLinkedDatum( value, 1 );
	}
}
