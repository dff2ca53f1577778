package banda.struct.linked;

import banda.struct.AssociationComparator;

import java.util.Comparator;
import java.util.Map;

/**
 * A map backed by an Adelson-Velskii & Landis binary search tree. Use of
 * this tree guarantees add, contains, find, and remove operations of
 * &#x0398;(lg(<i>n</i>)), assuming a sufficiently balanced original tree.
 *
 * @see		AVLTree
 */
public class AVLMap extends BinarySearchMap
{
	// Operations

	/**
	 * Returns a copy of this map and its contents.
	 *
	 * @return		the copy
	 */
	public Object copy()
	{
		// The tree holds an AssociationComparator wrapping the caller's key comparator. It is
		// unwrapped here because the constructor wraps it again, and passing the wrapper would
		// nest one AssociationComparator inside another.
		return new AVLMap( this, ((AssociationComparator) ((SortedTree) associations()).getComparator()).getComparator() );
	}

	/**
	 * Constructor.
	 */
	public AVLMap()
	{}

	/**
	 * Constructor.
	 *
	 * @param		comparator a class implementing Comparator for use by
	 *			binary search methods
	 */
	public AVLMap( Comparator comparator )
	{
		super( comparator );
	}

	/**
	 * Constructor.
	 *
	 * @param		map a map providing initial associations
	 */
	public AVLMap( Map map )
	{
		this();

		putAll( map );
	}

	/**
	 * Constructor.
	 *
	 * @param		map a map providing initial associations
	 * @param		comparator a class implementing Comparator for use by
	 * 		contains, find, and remove operations
	 */
	public AVLMap( Map map, Comparator comparator )
	{
		this( comparator );

		putAll( map );
	}

	// Operations (protected, overriding)
	
	/**
	 * Creates a new contents structure for this map with the specified
	 * comparator.
	 *
	 * @param		comparator a class implementing Comparator for use by
	 *			binary search methods
	 */
	protected BinarySearchTree newContents( Comparator comparator )
	{
		// The superclass constructor calls this. Every AVLMap, whichever constructor built it,
		// therefore stores its associations in a height-labelled AVLTree.
		return new AVLTree( comparator );
	}
}
