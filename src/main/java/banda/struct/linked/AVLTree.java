package banda.struct.linked;

import banda.struct.Stack;

import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;

/**
 * A class implementing an Adelson-Velskii & Landis binary search tree. Use of
 * this tree guarantees add, contains, find, and remove operations of
 * &#x0398;(lg(<i>n</i>)), assuming a sufficiently balanced original tree.
 *
 * @see		AVLMap
 */
public class AVLTree extends BinarySearchTree
{
	// Operations

	/**
	 * Returns whether this tree's linked structure is internally consistent.
	 *
	 * @return		<code>true</code> if the linkage is valid
	 */
	protected boolean verifyLinkages()
	{
		// Each label holds the height of its subtree; a leaf is 0 and a missing child counts as
		// -1. A link is valid when its children's heights differ by at most one and its label is
		// one more than the taller child's.
		Iterator iterator = levelOrderLinkIterator();
		short leftDepth, rightDepth;
		LabeledLinkedDatum link;

		while( iterator.hasNext() )
		{
			link = (LabeledLinkedDatum)iterator.next();
			leftDepth = rightDepth = (short)-1;

			if( link.hasChild( 0 ) )
			{
				leftDepth = ( (LabeledLinkedDatum)link.getChild( 0 ) ).getLabel();
			}

			if( link.hasChild( 1 ) )
			{
				rightDepth = ( (LabeledLinkedDatum)link.getChild( 1 ) ).getLabel();
			}

			if( leftDepth + 1 < rightDepth ||
					leftDepth > rightDepth + 1 ||
					( leftDepth >= rightDepth &&
					link.getLabel() != leftDepth + 1 ) ||
					( leftDepth <= rightDepth &&
					link.getLabel() != rightDepth + 1 ) )
			{
				return false;
			}
		}

		// The balance checks say nothing about ordering, so the binary search tree checks still
		// run.
		return super.verifyLinkages();
	}

	/**
	 * Returns a copy of this tree and its contents.
	 *
	 * @return		the copy
	 */
	public Object copy()
	{
		return new AVLTree( this, getComparator() );
	}

	/**
	 * Constructor.
	 */
	public AVLTree()
	{}

	/**
	 * Constructor.
	 *
	 * @param		comparator a class implementing Comparator for use by
	 *			binary search methods
	 */
	public AVLTree( Comparator comparator )
	{
		super( comparator );
	}

	/**
	 * Constructor.
	 *
	 * @param		c a collection providing initial contents
	 */
	public AVLTree( Collection c )
	{
		super( c );
	}

	/**
	 * Constructor.
	 *
	 * @param		c a collection providing initial contents
	 * @param		comparator a class implementing Comparator for use by
	 *			binary search methods
	 */
	public AVLTree( Collection c, Comparator comparator )
	{
		super( c, comparator );
	}

	// Operations (protected, overriding)

	/**
	 * Creates a new link for a binary tree with the given datum.
	 *
	 * @return		the new link
	 */
	protected LinkedDatum newLink( Object datum )
	{
		// The label on each link stores the subtree height that balancing reads.
		return new LabeledLinkedDatum( datum, 2 );
	}

	/**
	 * Adds a new datum at the end of the new path which would need to be
	 * created to contain it.
	 *
	 * @param		datum the datum to add
	 * @return		the path to the added datum
	 */
	protected Stack addPath( Object datum )
	{
		// Use superclass to do the hard work,
		Stack path = super.addPath( datum );

		// A null path means an equivalent datum was already present. An empty path means the new
		// link became the root. In both cases there are no ancestors to rebalance.
		if( path != null && !path.isEmpty() )
		{
			// Refine the AVL tree.
			updateDepths( path );
			// Heights along the path must already include the new leaf, or the imbalance test
			// would read stale labels.
			adjustBalance( path );
		}

		return path;
	}

	/**
	 * Moves the balance node to the top of the path to ensure balance has
	 * been achieved after an insertion or deletion.
	 *
	 * @param		path the path to the node where balance must be
	 *			ensured
	 */
	protected void adjustBalance( Stack path )
	{
		LinkedDatum link = null, linkChild;
		short leftHeight, rightHeight;
		int unbalancedSide = -1;

		// Find the balance node.
		while( !path.isEmpty() )
		{
			// Walk upward from the deepest link, discarding links whose children are within one
			// level of each other. The first out-of-balance link stops the walk and stays on top
			// of the path.
			link = (LabeledLinkedDatum)path.peek();
			leftHeight = rightHeight = (short)-1;

			if( link.hasChild( 0 ) )
			{
				leftHeight = ( (LabeledLinkedDatum)link.getChild( 0 ) ).getLabel();
			}

			if( link.hasChild( 1 ) )
			{
				rightHeight = ( (LabeledLinkedDatum)link.getChild( 1 ) ).getLabel();
			}

			// Example: a missing left child (-1) and a right child of height 1 differ by two, so
			// the right side is too tall.
			if( leftHeight + 1 < rightHeight )
			{
				unbalancedSide = 1;
				break;
			}
			else if( leftHeight > rightHeight + 1 )
			{
				unbalancedSide = 0;
				break;
			}

			path.pop();
		}

		if( unbalancedSide == -1 )
		{
			// No balance failure detected.
			// All done.
			return;
		}

		// Have a balance failure.
		// This would leave the side containing the deeper child of the
		// child node pushed up two levels instead of one.
		linkChild = (LabeledLinkedDatum)link.getChild( unbalancedSide );
		// From here leftHeight holds the grandchild on the same side as the tall child, and
		// rightHeight holds the inner grandchild on the other side.
		leftHeight = rightHeight = (short)-1;

		if( linkChild.hasChild( unbalancedSide ) )
		{
			leftHeight = ( (LabeledLinkedDatum)linkChild.getChild( unbalancedSide ) ).
					getLabel();
		}

		if( linkChild.hasChild( 1 - unbalancedSide ) )
		{
			rightHeight = ( (LabeledLinkedDatum)linkChild.getChild( 1 - unbalancedSide ) ).
					getLabel();
		}

		// If the deeper child would be the farther node,
		if( leftHeight < rightHeight )
		{
			// pull it up to the level of the child node,
			path.push( linkChild );
			// When the inner grandchild is taller, a single rotation would leave the imbalance in
			// place, so it is first rotated up over the child. rotate leaves the child on top with
			// the grandchild beneath it. The child is reset first because the grandchild's new
			// height depends on it.
			rotate( path, 1 - unbalancedSide );
			resetDepth( (LabeledLinkedDatum)path.pop() );
			resetDepth( (LabeledLinkedDatum)path.pop() );
		}

		// and pull that up to the top of the path
		// (and down to the level of the old balance node).
		rotate( path, unbalancedSide );
		// rotate leaves the new subtree root and then the old balance node on top of the path.
		// Their heights, and those of every ancestor, are recomputed because the subtree height
		// may have changed.
		updateDepths( path );

		// Remove the new balance node and old child from the path.
		path.pop();
		// Both popped links are balanced now, leaving only their ancestors on the path.
		path.pop();
	}

	/**
	 * Removes the last datum in the given path from this structure and
	 * rebalances the links left on the path.
	 *
	 * @param		path the path to the datum to remove
	 */
	protected void removePath( Stack path )
	{
		// Use superclass to do the hard work,
		super.removePath( path );

		// and refine the AVL tree.
		updateDepths( path );

		// The path also holds the spine pushed by the superclass, so the heights just recomputed
		// cover every link whose subtree changed. A deletion can unbalance several ancestors in
		// turn, so balancing repeats until the path is exhausted. Each call either pops every
		// balanced link or pops two after a rotation, so the loop ends.
		while( !path.isEmpty() )
		{
			adjustBalance( path );
		}
	}

	/**
	 * Resets the depth of the given link based on the depths of its
	 * existant children.
	 *
	 * @param		link the link to update
	 * @return		the newly-set depth for the node
	 */
	protected final short resetDepth( LabeledLinkedDatum link )
	{
		// A missing child counts as height -1, so a leaf gets 0; children of heights 2 and 0 give
		// 3.
		short tempDepth, leftDepth = (short)-1;

		if( link.hasChild( 0 ) )
		{
			leftDepth = ( (LabeledLinkedDatum)link.getChild( 0 ) ).
				getLabel();
		}

		if( link.hasChild( 1 ) )
		{
			tempDepth = ( (LabeledLinkedDatum)link.getChild( 1 ) ).
				getLabel();
			if( tempDepth > leftDepth )
			{
				leftDepth = tempDepth;
			}
		}

		leftDepth++;

		link.setLabel( leftDepth );

		return leftDepth;
	}

	/**
	 * Updates the depths of all links on a path based on the depths of their
	 * existant children.
	 *
	 * @param		path the path to update
	 */
	protected void updateDepths( Stack path )
	{
		Iterator iterator = path.iterator();

		while( iterator.hasNext() )
		{
			resetDepth( (LabeledLinkedDatum)iterator.next() );
		}
	}
}
