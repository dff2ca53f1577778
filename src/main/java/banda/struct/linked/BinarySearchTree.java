package banda.struct.linked;

import banda.struct.Stack;

import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * A binary tree giving sorted traversals and allowing ordered access to the
 * tree participants. In this structure, the shape of the tree is dependent
 * on the order in which the elements were added and removed.
 * The time to add, find, determine containment, or remove an element varies
 * by the shape of the binary tree, ranging from &#x0398;(lg(<i>n</i>)) for a
 * well-balanced tree to &#x0398;(<i>n</i>) for an unbalanced tree.
 *
 * @see		AVLTree
 */
public class BinarySearchTree extends SortedTree
	implements Set
{
	// Access Operations

	/**
	 * Returns <code>true</code> if this set contains the specified element.
	 *
	 * @param		datum the element
	 * @return		whether the datum is contained in the set
	 */
	public boolean contains( Object datum )
	{
		// Slot 0 holds lesser elements and slot 1 greater ones. A positive comparison means the
		// link's datum is greater, so the search goes left. Equivalence is decided by the
		// comparator, not equals.
		LinkedDatum link = getRoot();
		int order;

		while( link != null )
		{
			// Find the position of the datum.
			order = getComparator().compare( link.getDatum(), datum );
			if( order == 0 )
			{
				// Found it.
				return true;
			}

			// Viable location of the datum to the left?
			link = link.getChild( ( order > 0 ) ? 0 : 1 );
		}

		return false;
	}

	/**
	 * Returns the element found in this set equivalent to the given element.
	 *
	 * @param		datum the element
	 * @return		the element found in the set or <code>null</code>
	 *			if the object does not exist
	 */
	public Object find( Object datum )
	{
		// Returns the stored datum rather than the argument. The maps rely on this to reach the
		// stored association from a key-only probe.
		LinkedDatum link = getRoot();
		int order;

		while( link != null )
		{
			// Find the position of the datum.
			order = getComparator().compare( link.getDatum(), datum );
			if( order == 0 )
			{
				// Found it.
				return link.getDatum();
			}

			// Viable location of the datum to the left?
			link = link.getChild( ( order > 0 ) ? 0 : 1 );
		}

		return null;
	}

	/**
	 * Returns all the elements found in this set equivalent to the given
	 * element.
	 *
	 * @param		datum the element
	 * @return		the elements found in the set equivalent to the given
	 *			element; empty if the object does not exist
	 */
	public Collection findAll( Object datum )
	{
		// Set up the collection for the results.
		LinearLinkedCollection collection = new LinkedRing();
		LinkedDatum link = getRoot();
		int order;

		while( link != null )
		{
			// Find the position of the datum.
			order = getComparator().compare( link.getDatum(), datum );
			// The search keeps descending past a match. add rejects equivalents, so a tree built
			// through add holds at most one match.
			if( order == 0 )
			{
				// Found it.
				collection.add( link.getDatum() );
			}

			// Viable location of the datum to the left?
			link = link.getChild( ( order > 0 ) ? 0 : 1 );
		}

		return collection;
	}

	/**
	 * Returns all the elements found in this set within the bounds provided
	 * (inclusive).
	 *
	 * @param		low lower bound of elements sought
	 * @param		high upper bound of elements sought
	 * @return		a collection of the resulting elements; empty if none
	 *			exist in the range specified
	 */
	public Collection findAll( Object low, Object high )
	{
		// Set up the collection for the results.
		LinearLinkedCollection collection = new LinkedRing();
		// An iterative in-order walk that prunes subtrees. The left side is searched only when low
		// <= datum and the right side only when datum <= high, so results come out ascending. If
		// low is above high, nothing is collected.
		boolean isLower, isHigher;
		Object datum;

		// Initialize path.
		Stack path = new Stack();
		// Null serves as a marker on the stack, so a null root must never be pushed.
		if( !isEmpty() )
		{
			path.push( getRoot() );
		}

		// Add each element after the lows but before the highs.
		while( !path.isEmpty() )
		{
			LinkedDatum link = (LinkedDatum)path.pop();

			// A null marker means the left side of the link beneath it is done, so that link's
			// datum is taken now.
			if( link == null )
			{
				// Add this datum to the result set.
				collection.add( ( (LinkedDatum)path.pop() ).getDatum() );
			}
			else
			{
				datum = link.getDatum();

				isLower = getComparator().compare( low, datum ) <= 0;
				isHigher = getComparator().compare( datum, high ) <= 0;

				// If higher possible, visit the right side.
				if( isHigher && link.hasChild( 1 ) )
				{
					// Pushed first so it is popped last; the stack yields the left side, then the
					// datum, then the right side. With low 3, high 7 and datum 5, both sides are
					// visited and 5 comes between them.
					path.push( link.getChild( 1 ) );
				}

				// If lower+higher, visit datum after the left side.
				if( isLower && isHigher )
				{
					// The link goes under its marker so the two are popped together.
					path.push( link );
					path.push( null );
				}

				// If lower possible, visit the left side.
				if( isLower && link.hasChild( 0 ) )
				{
					path.push( link.getChild( 0 ) );
				}
			}
		}

		return collection;
	}

	/**
	 * Finds the path to where the datum would be if it existed.
	 * Returns <code>null</code> if the datum already exists.
	 *
	 * @param		datum the element
	 * @return		the path to its position; empty if the tree is empty;
	 *			<code>null</code> if the element exists
	 */
	protected Stack findNewPath( Object datum )
	{
		// Set up the path and initialize variables.
		Stack path = new Stack();
		int order;

		// Traverse the tree to the datum, noting its proper position.
		LinkedDatum link = getRoot();
		// The path ends at the would-be parent of the datum. It is empty for an empty tree and
		// null when an equivalent datum exists.
		while( link != null )
		{
			// Record the current position.
			path.push( link );

			// Find the position of the datum.
			order = getComparator().compare( link.getDatum(), datum );
			if( order == 0 )
			{
				// Found it.
				return null;
			}

			// Continue through the desired side.
			// Viable location of the datum to the left?
			link = link.getChild( ( order > 0 ) ? 0 : 1 );
		}

		return path;
	}

	/**
	 * Finds the path object by traversing the tree and storing each step on
	 * a stack.  If the path does not exist, an empty path is returned.
	 *
	 * @param		datum the element
	 * @return		the path to its position; empty if it does not exist
	 */
	protected Stack findPath( Object datum )
	{
		int order;
		boolean found = false;

		// Set up the stack and traverse the tree to the datum.
		Stack path = new Stack();
		LinkedDatum link = getRoot();
		while( link != null )
		{
			// Record the current position.
			path.push( link );

			// Find the position of the datum.
			order = getComparator().compare( link.getDatum(), datum );
			if( order == 0 )
			{
				// Found it.
				found = true;
				break;
			}

			// Continue through the desired side.
			// Viable location of the datum to the left?
			link = link.getChild( ( order > 0 ) ? 0 : 1 );
		}

		// If not found, clear the path.
		if( !found )
		{
			// Callers test for absence with isEmpty, never null. When the datum is found, the path
			// ends at the matching link.
			path.clear();
		}

		return path;
	}

	/**
	 * Returns the greatest value from this set as defined by its comparator.
	 *
	 * @return		the largest element
	 * @throws		NoSuchElementException if it was found that this
	 *			set is empty during execution and the class
	 *			implementation detected it
	 */
	public Object getMaximum() throws NoSuchElementException
	{
		// If there is no possible maximum, the collection is empty.
		assertNotEmpty();

		// Initialize the path.
		LinkedDatum link = getRoot();
		// assertNotEmpty runs first, so the root here is non-null.
		LinkedDatum linkRight = link.getChild( 1 );

		// Traverse as far right as possible to get the greatest value.
		while( linkRight != null )
		{
			link = linkRight;
			linkRight = link.getChild( 1 );
		}

		return link.getDatum();
	}

	/**
	 * Returns the least value from this set as defined by its comparator.
	 *
	 * @return		the smallest element
	 * @throws		NoSuchElementException if it was found that this
	 *			set is empty during execution and the class
	 *			implementation detected it
	 */
	public Object getMinimum() throws NoSuchElementException
	{
		// If there is no possible minimum, the collection is empty.
		assertNotEmpty();

		// Initialize the path.
		LinkedDatum link = getRoot();
		// The root is non-null once assertNotEmpty has passed.
		LinkedDatum linkLeft = link.getChild( 0 );

		// Traverse as far left as possible to get the least value.
		while( linkLeft != null )
		{
			link = linkLeft;
			linkLeft = link.getChild( 0 );
		}

		return link.getDatum();
	}

	/**
	 * Returns an iterator that provides the contents of this set in order,
	 * left to right.
	 *
	 * @return		the inorder iterator
	 */
	public final Iterator inOrderIterator()
	{
		return new DatumIterator( inOrderLinkIterator() );
	}

	/**
	 * Returns an iterator that provides the links of this tree in order,
	 * left to right.
	 *
	 * @return		the iterator of links
	 */
	public final Iterator inOrderLinkIterator()
	{
		return new InOrderIterator( this );
	}

	// Access Operations (overriding)

	/**
	 * Returns an iterator that provides links in an inorder fashion.
	 *
	 * @return		the iterator over links
	 * @see			InOrderIterator
	 */
	protected Iterator linkIterator()
	{
		// Overriding this makes inherited link traversals visit links in sorted order.
		return new InOrderIterator( this );
	}

	// Inherited Operations (SortedTree)

	/**
	 * Returns whether this tree's linked structure is internally consistent,
	 * not only checking the linkages, but also the ordering of each link
	 * relative to its children.
	 *
	 * @return		<code>true</code> if the linkage is valid
	 */
	protected boolean verifyLinkages()
	{
		Iterator iterator = levelOrderLinkIterator();
		LinkedDatum link;

		while( iterator.hasNext() )
		{
			link = (LinkedDatum)iterator.next();

			if( link.hasChild( 0 ) )
			{
				// Children must be strictly ordered, so equivalent elements never coexist. Each
				// parent is checked only against its direct children, not against more distant
				// descendants.
				if( getComparator().compare( link.getDatum(),
						link.getChild( 0 ).getDatum() ) <= 0 )
				{
					return false;
				}
			}

			if( link.hasChild( 1 ) )
			{
				if( getComparator().compare( link.getDatum(),
						link.getChild( 1 ).getDatum() ) >= 0 )
				{
					return false;
				}
			}
		}

		return super.verifyLinkages();
	}

	// Inherited Operations (Copyable)

	/**
	 * Returns a copy of this tree and its contents.
	 *
	 * @return		the copy
	 */
	public Object copy()
	{
		return new BinarySearchTree( this, getComparator() );
	}

	// Constructors

	/**
	 * Constructs an empty binary search tree.
	 */
	public BinarySearchTree()
	{}

	/**
	 * Constructs an empty binary search tree that is ordered using the
	 * specified comparator.
	 *
	 * @param		comparator the comparator that will be used to order
	 *			this binary search tree
	 */
	public BinarySearchTree( Comparator comparator )
	{
		super( comparator );
	}

	/**
	 * Constructs a binary search tree containing the elements of the
	 * specified collection.
	 *
	 * @param		c the collection whose elements are to be retained
	 */
	public BinarySearchTree( Collection c )
	{
		addAll( c );
	}

	/**
	 * Constructs a binary search tree, ordered according to the
	 * specified comparator, containing the elements of the specified
	 * collection.
	 *
	 * @param		c the collection whose elements are to be retained
	 * @param		comparator the comparator that will be used to order
	 *			this binary search tree
	 */
	public BinarySearchTree( Collection c, Comparator comparator )
	{
		this( comparator );

		addAll( c );
	}

	// Operations (protected, overriding)

	/**
	 * Creates a new link for a binary tree with the given datum.
	 *
	 * @return		the new link
	 */
	protected LinkedDatum newLink( Object datum )
	{
		return new LinkedDatum( datum, 2 );
	}

	// Modifier Operations (Set interface)

	/**
	 * Adds the specified element to this set if it is not already present.
	 * The value is first searched for using binary search with the
	 * configured comparator.  If not found, the value is inserted
	 * where it belongs in the tree.
	 *
	 * @param		datum the element to add
	 * @return		<code>false</code> if the datum was not added
	 *			because it already existed, <code>true</code> to
	 *			indicate the structure changed as a result
	 */
	public boolean add( Object datum )
	{
		// Perform add.
		Stack path = addPath( datum );

		// A null path means an equivalent element exists, and the tree is left unchanged.
		if( path == null )
		{
			// The value already exists.
			return false;
		}

		assertLinkageValid();
		return true;
	}

	/**
	 * Adds a new datum at the end of the new path which would need to be
	 * created to contain it.
	 *
	 * @param		datum the datum to add
	 * @return		the path to the added datum; <code>null</code> if
	 *			an equivalent datum already exists
	 */
	protected Stack addPath( Object datum )
	{
		// Find the position to store this.
		Stack path = findNewPath( datum );
		if( path == null )
		{
			// Already exists.
			return null;
		}

		// The datum is not equivalent to any existing in the tree.
		// Create an instance of that datum.
		LinkedDatum link = newLink( datum );

		// Attach the new link at the end of the path.
		if( path.isEmpty() )
		{
			// The datum is the root.
			setRoot( link );
		}
		else
		{
			// The datum is a child.
			LinkedDatum parent = (LinkedDatum)path.peek();
			// Repeats the comparison from the last step of findNewPath, so the same side is
			// chosen.
			int slot = ( ( getComparator().compare( parent.getDatum(),
					datum ) > 0 ) ? 0 : 1 );

			parent.replaceChild( link, slot );
		}

		// Update the collection.
		markChanged();

		// The returned path holds the ancestors of the new link but not the link itself. AVLTree
		// recomputes heights along it.
		return path;
	}

	/**
	 * Removes the element equivalent to the specified element from this
	 * set, if it is present.  Returns <code>true</code> if this
	 * set contained the specified element (or equivalently, if this
	 * set changed as a result of the call).
	 *
	 * @param		datum the element to remove
	 * @return		<code>false</code> if nothing was removed
	 *			because it did not exist, <code>true</code> to
	 *			indicate the structure changed as a result
	 */
	public boolean remove( Object datum )
	{
		// Find the location of the datum to remove.
		Stack path = findPath( datum );
		if( path.isEmpty() )
		{
			// Not found.
			return false;
		}

		// Remove the last in the path.
		removePath( path );

		assertLinkageValid();
		return true;
	}

	/**
	 * Removes the last datum in the given path from this structure.  The
	 * path is left holding the links above the removed position.
	 *
	 * @param		path the path to the datum to remove
	 */
	protected void removePath( Stack path )
	{
		// Deconstruct the path and -- if possible -- recreate linkages for
		// all descendant elements.
		LinkedDatum link = (LinkedDatum)path.pop();

		// Excise the linkage.
		LinkedDatum linkParent = ( !path.isEmpty() ) ? (LinkedDatum)path.peek() : null;

		// Save the slot before removing the child.
		int childSlotParent = ( ( linkParent != null ) ? linkParent.findChildSlot( link ) : -1 );

		// Recreate the linkage and children.
		LinkedDatum linkLeft = link.removeChild( 0 );
		// Both children are detached before the link is replaced. With two children, the whole
		// left side takes the link's place and the right side hangs off the rightmost link of the
		// left side. Example: removing 5 with children 3 (right child 4) and 8 puts 3 in 5's place
		// and 8 under 4; this can deepen the tree.
		LinkedDatum linkRight = link.removeChild( 1 );

		LinkedDatum replacement;

		if( linkLeft == null )
		{
			replacement = linkRight;
		}
		else
		{
			if( linkRight == null )
			{
				replacement = linkLeft;
			}
			else
			{
				// The left side takes the removed link's place.
				replacement = linkLeft;

				// Descend to the rightmost link of the left side,
				// recording the path.
				LinkedDatum linkReplacementRight = replacement;
				// The right spine of the left side is pushed onto the path, ending with the link
				// that receives the right side. Every link whose subtree grew is therefore on the
				// path for subclasses to revisit.
				while( linkReplacementRight.hasChild( 1 ) )
				{
					path.push( linkReplacementRight );

					// Descend.
					linkReplacementRight = linkReplacementRight.getChild( 1 );
				}

				// Hang the removed link's right side below it.
				linkReplacementRight.replaceChild( linkRight, 1 );

				path.push( linkReplacementRight );
			}
		}

		// Reattach front link.
		if( linkParent == null )
		{
			setRoot( replacement );
		}
		else
		{
			// linkParent was read before the spine was pushed, so the replacement goes into the
			// removed link's original parent and slot.
			linkParent.replaceChild( replacement, childSlotParent );
		}

		// Update things.
		markChanged();
	}

	/**
	 * Removes the maximum value from this set as defined by its comparator.
	 *
	 * @return		the largest element
	 * @throws		NoSuchElementException if it was found that this
	 *			set is empty during execution and the class
	 *			implementation detected it
	 */
	public Object removeMaximum()
		throws NoSuchElementException
	{
		// If there is no possible maximum, the collection is empty.
		assertNotEmpty();

		// Initialize the path.
		Stack path = new Stack();
		// The whole right spine is pushed, so removePath receives the maximum on top with its
		// ancestors beneath.
		LinkedDatum link = getRoot();
		Object datum;

		// Traverse as far right as possible to get the greatest value.
		while( link != null )
		{
			// Traverse down.
			path.push( link );
			link = link.getChild( 1 );
		}

		// Get the value from the last element.
		datum = ( (LinkedDatum)path.peek() ).getDatum();

		// Remove the maximum value being held in the path.
		removePath( path );

		assertLinkageValid();

		return datum;
	}

	/**
	 * Removes the minimum value from this set as defined by its comparator.
	 *
	 * @return		the smallest element
	 * @throws		NoSuchElementException if it was found that this
	 *			set is empty during execution and the class
	 *			implementation detected it
	 */
	public Object removeMinimum()
		throws NoSuchElementException
	{
		// If there is no possible minimum, the collection is empty.
		assertNotEmpty();

		// Initialize the path.
		Stack path = new Stack();
		// The whole left spine is pushed, so removePath receives the minimum on top with its
		// ancestors beneath.
		LinkedDatum link = getRoot();
		Object datum;

		// Traverse as far left as possible to get the least value.
		while( link != null )
		{
			// Traverse down.
			path.push( link );
			link = link.getChild( 0 );
		}

		// Get the value from the last element.
		datum = ( (LinkedDatum)path.peek() ).getDatum();

		// Remove the minimum value being held in the path.
		removePath( path );

		assertLinkageValid();

		return datum;
	}

	// Modifier Operations (protected)

	/**
	 * Rotates the link at the top of the path, pulling its child on the
	 * given side up into its place.
	 *
	 * @param		path the path to the node
	 * @param		side the side of the child to pull up
	 */
	protected void rotate( Stack path, int side )
	{
		// Establish the path.
		LinkedDatum link = (LinkedDatum)path.pop();
		// The link to rotate is on top of the path, with its parent, if any, beneath it; it must
		// have a child on the given side. Example with side 1: the right child rises, and that
		// child's left side becomes the link's right side.
		LinkedDatum linkParent = ( path.isEmpty() ) ? null :
				(LinkedDatum)path.peek();
		LinkedDatum linkChild = link.getChild( side );

		// Attach the replacement.
		if( linkParent != null )
		{
			// The rising child takes the link's place under the parent.
			linkParent.replaceChild( linkChild, link );
		}
		
		// Rearrange the child's children.
		link.replaceChild( linkChild.replaceChild( link, 1 - side ), side );

		// If a new root, set it.
		if( linkParent == null )
		{
			setRoot( linkChild );
		}

		// Update the path.
		path.push( linkChild );
		// Afterwards the risen child lies beneath the demoted link on the path, so callers can
		// recompute the lower link first.
		path.push( link );

		// Track the change,
		markChanged();
	}
}
