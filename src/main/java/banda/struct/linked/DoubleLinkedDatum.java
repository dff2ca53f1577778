package banda.struct.linked;

import java.util.NoSuchElementException;

/**
 * Allows storage of (parent) links to allow moving upward in an iteration
 * path as well as downward. This requires extra effort to ensure linkages
 * remain valid.
 */

public class DoubleLinkedDatum extends LinkedDatum
{
	// Instance Data

	/**
	 * Parent link.
	 */
	private DoubleLinkedDatum	parent = null;

	// Access Operations

	/**
	 * Returns the slot index of this link in its parent.
	 *
	 * @return		the current slot index of the link
	 * @throws		NoSuchElementException if no parent is found
	 */
	public final int findParentSlot()
		throws NoSuchElementException
	{
		// A link without a parent has no slot to report.
		if( parent == null )
		{
			throw new NoSuchElementException( "There is no parent." );
		}
		else
		{
			// The parent must still hold this link among its children. removeParent clears only
			// this side of the connection.
			return parent.findChildSlot( this );
		}
	}

	/**
	 * Returns the parent of this datum.
	 *
	 * @return		the parent of this datum, <code>null</code> if
	 *			none exists
	 */
	public final DoubleLinkedDatum getParent()
	{
		return parent;
	}

	/**
	 * Returns <code>true</code> if this object has a parent connection.
	 *
	 * @return		whether a parent of this datum exists
	 */
	public final boolean hasParent()
	{
		return parent != null;
	}

	// Constructors

	/**
	 * Constructor (no children).
	 */
	public DoubleLinkedDatum()
	{
		this( null );
	}

	/**
	 * Constructor (no children).
	 *
	 * @param		datum the datum stored at the link
	 */
	public DoubleLinkedDatum( Object datum )
	{
		this( datum, 0 );
	}

	/**
	 * Constructor.
	 *
	 * @param		datum the datum stored at the link
	 * @param		children the maximum number of children permitted
	 *			for the link; must be a non-negative integer; zero
	 *			means no children are possible
	 */
	public DoubleLinkedDatum( Object datum, int children )
	{
		super( datum, children );
	}

	// Children Operations

	/**
	 * Detaches the given slot from the actual children.
	 *
	 * @param		slot the child link to remove
	 * @return		the child link removed or <code>null</code> if
	 *			does not exist
	 * @throws		ArrayIndexOutOfBoundsException if the given slot
	 * 			is out of bounds
	 */
	public LinkedDatum removeChild( int slot )
		throws ArrayIndexOutOfBoundsException
	{
		// Remove the child.
		DoubleLinkedDatum datum = (DoubleLinkedDatum)super.removeChild( slot );

		// Handle the parent, too.
		if( datum != null )
		{
			// The detached child's back-reference is cleared too, so it no longer names a link
			// that has let it go.
			datum.removeParent();
		}

		return datum;
	}

	// Operations

	/**
	 * Removes the parent from this datum.
	 *
	 * @return		the parent removed
	 */
	public DoubleLinkedDatum removeParent()
	{
		// Only this side is cleared; the former parent's child slots are unchanged.
		DoubleLinkedDatum old = parent;

		parent = null;

		return old;
	}

	/**
	 * Replaces the child of the given slot with the link given.
	 *
	 * @param		datum the link to place in the slot
	 * @param		slot the child link
	 * @return		the link removed
	 * @throws		ArrayIndexOutOfBoundsException if the given slot
	 * 			is out of bounds
	 */
	public LinkedDatum replaceChild( LinkedDatum datum, int slot )
		throws ArrayIndexOutOfBoundsException
	{
		// Replace the child.
		DoubleLinkedDatum datumOld = (DoubleLinkedDatum)super.replaceChild( datum, slot );

		// Handle the parent, too.
		if( datum != null )
		{
			( (DoubleLinkedDatum)datum ).replaceParent( this );
		}
		// The new link's parent was set first. The identity check keeps that from being undone
		// when a link is put back into its own slot. Every link placed here must be a
		// DoubleLinkedDatum, since it is cast.
		if( datumOld != null && datumOld != datum )
		{
			datumOld.removeParent();
		}

		return datumOld;
	}

	/**
	 * Sets the parent for this datum.
	 *
	 * @param		datum the datum to replace the parent
	 * @return		the previously held parent
	 */
	public DoubleLinkedDatum replaceParent( DoubleLinkedDatum datum )
	{
		DoubleLinkedDatum old = parent;

		// Sets only this side; the new parent's child slots are unchanged.
		parent = datum;

		return old;
	}
}
