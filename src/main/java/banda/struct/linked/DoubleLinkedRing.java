package banda.struct.linked;

import java.util.Collection;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * A class implementing the features of a doubly-linked list where the last
 * link points to the first link in order for list to have no ends (ring).
 * This enables traversal from any node in the list. Optionally, this ring has
 * the feature of a rotatable pointer to any node in the list.
 * <p>
 * Doubly-linked lists have a greater linkage overhead but use less processing
 * to follow the list backward. To speed access to the list, the last element
 * pointer can be positioned arbitrarily using <code>rotate</code>.
 * </p>
 *
 * @see		LinkedRing
 * @see		DoubleLinkedList
 */
public class DoubleLinkedRing extends LinkedRing
{
	// Access Operations (protected)

	/**
	 * Returns whether this collection's iterative structure is internally
	 * consistent.
	 *
	 * @return		<code>true</code> if the linkage is valid
	 */
	protected boolean verifyLinkages()
	{
		// Retrieve the last link.
		DoubleLinkedDatum linkPrevious = (DoubleLinkedDatum)getLastLink();

		// Retrieve the next instance.
		Iterator iterator = linkIterator();
		// In a ring the first link's parent is the last link, so the walk starts from it. With one
		// element, the link is its own parent.
		while( iterator.hasNext() )
		{
			// Ensure the previous and stated previous are the same.
			DoubleLinkedDatum link = (DoubleLinkedDatum)iterator.next();
			if( linkPrevious != link.getParent() )
			{
				return false;
			}

			// The current one will be the next's parent.
			linkPrevious = link;
		}

		return super.verifyLinkages();
	}

	// Inherited Operations (Copyable)

	/**
	 * Returns a copy of this ring and its contents.
	 *
	 * @return		the copy
	 */
	public Object copy()
	{
		return new DoubleLinkedRing( this );
	}

	// Constructors

	/**
	 * Constructs an empty DoubleLinkedRing.
	 */
	public DoubleLinkedRing()
	{
		super();
	}

	/**
	 * Constructs a new DoubleLinkedRing containing the elements of the
	 * specified collection.
	 *
	 * @param		c the collection whose elements are to be placed into
	 *			this collection
	 */
	public DoubleLinkedRing( Collection c )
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
		// The single child slot holds the next link, and the parent holds the previous one.
		return new DoubleLinkedDatum( value, 1 );
	}

	// Modifier Operations

	/**
	 * Removes the last element, the one pointed to by lastLink.
	 *
	 * @return		the removed element
	 * @throws		NoSuchElementException if it was found that this
	 *			ring is empty during execution and the class
	 *			implementation detected it
	 */
	public Object removeLast()
		throws NoSuchElementException
	{
		// If there is no tail, the ring is empty.
		assertNotEmpty();

		// Access its parent.
		LinkedDatum link = ( (DoubleLinkedDatum)getLastLink() ).getParent();

		// Remove the link after the parent.
		link = removeLinkAfter( link );

		// The last link was removed through its parent, the link before it, so no walk around the
		// ring was needed.
		assertLinkageValid();

		return link.getDatum();
	}

	/**
	 * Moves lastLink forward through the ring by the given number of steps;
	 * backward if negative.
	 *
	 * @param		steps the number of times to rotate the data
	 *			forward; backward if negative
	 */
	public void rotate( int steps )
	{
		LinkedDatum link = getLastLink();

		// Short-circuit out if empty.
		if( link == null )
		{
			// An empty ring is left as is and is not marked changed.
			return;
		}

		// Rotate forward or backward.
		if( steps >= 0 )
		{
			// Rotate forward.
			for( int i = 0; i < steps; i++ )
			{
				// Steps are not reduced modulo the size, so each step costs one move. With 3
				// links, 4 steps forward ends one place ahead.
				link = link.getChild();
			}
		}
		else
		{
			// Rotate backward.
			for( int i = 0; i > steps; i-- )
			{
				// Backward moves follow parent links, one per step.
				link = ( (DoubleLinkedDatum)link ).getParent();
			}
		}

		// And reassign the last link.
		setLastLink( link );

		// Tally results.
		markChanged();

		assertLinkageValid();
	}
}
