package banda.struct.linked;

import banda.struct.Association;
import banda.struct.AssociationComparator;
import banda.struct.AssociationMap;
import banda.struct.BasicAssociation;
import banda.struct.Copyable;
import banda.struct.MapEntrySet;
import banda.struct.MapKeySet;
import banda.struct.MapValueCollection;
import banda.struct.arrayed.ArrayedList;

import java.io.Serializable;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * A class implementing a basic map. The time to add, find, determine
 * containment, or remove an element varies by the shape of the binary tree
 * holding the associations, ranging from &#x0398;(lg(<i>n</i>)) for a
 * well-balanced tree to &#x0398;(<i>n</i>) for an unbalanced tree.
 *
 * @see		AVLMap
 */
public class BinarySearchMap implements AssociationMap, Copyable, Serializable
{
	// Instance Data

	/**
	 * The collection of associations in the map.
	 */
	private BinarySearchTree	contents;

	// Access Operations (Set interface)

	/**
	 * Returns the set of associations backing this map.  Changes to the map
	 * are reflected in the set, and vice-versa.
	 * <p>
	 * Note that the <i>order</i> of the values depends upon the
	 * Associations, and is subject to change!
	 * </p>
	 *
	 * @return the set of the associations contained in this map.
	 */
	public final Set associations()
	{
		// Returns the live tree, not a copy, so adding or removing through the set changes this
		// map.
		return contents;
	}
	
	/**
	 * Returns <code>true</code> if this map contains the specified key.
	 *
	 * @param		key the key
	 * @return		whether the key is contained in the set of keys
	 */
	public boolean containsKey( Object key )
	{
		// The probe association carries only the key. The tree's comparator decides the match, not
		// equals.
		return contents.contains( new BasicAssociation( key ) );
	}

	/**
	 * Returns <code>true</code> if this map maps one or more keys to the
	 * specified value. That is, returns <code>true</code> if this Map contains
	 * at least one mapping to value <code>value</code>.
	 * <p>
	 * Comparisons of this method use the values over <b>all</b> elements in
	 * the map.  To find a key, use <code>containsKey</code>.
	 * </p>
	 *
	 * @param		value the value whose presence in this map is to be
	 *			tested.
	 * @return		whether the value is contained
	 */
	public boolean containsValue( Object value )
	{
		// Values are not ordered in the tree, so this scans every association, in time
		// proportional to the size. A null argument matches only a stored null.
		Iterator iterator = contents.iterator();
		Object element;
		Association association;
		
		// Loop through the associations matching values.
		while( iterator.hasNext() )
		{
			// Check the value of the given association match.
			association = (Association)iterator.next();
			element = association.getValue();
			if( element == value ||
				( element != null &&
				value != null &&
				element.equals( value ) ) )
			{
				return true;
			}
		}

		return false;
	}

	/**
	 * Returns a set view of the mappings of this map into keys and values.
	 * The set is backed by the map, so changes to the map are reflected in
	 * the set, and vice-versa.  If the map is modified while an iteration
	 * over the set is in progress, the results of the iteration are
	 * undefined.  The set supports element removal, which removes the
	 * corresponding mapping from the map, via the
	 * <code>Iterator.remove</code>, <code>Set.remove</code>,
	 * <code>removeAll</code>, <code>retainAll</code>, and
	 * <code>clear</code> operations.  It does not support the
	 * <code>add</code> or <code>addAll</code> operations.
	 * <p>
	 * MapEntry objects pointed to by the returned set become invalid if used
	 * after the underlying map is modified in any way other than by that
	 * MapEntry!
	 * </p>
	 *
	 * @return a type-safe (all elements are MapEntry objects) set view of
	 *		the associations in the map
	 */
	public final Set entrySet()
	{
		// A new view is made on each call; it reads and writes through to this map.
		return new MapEntrySet( this );
	}

	/**
	 * Returns the value to which this map maps the specified key.
	 *
	 * @param		key the key
	 * @return		the value mapped to the key, or <code>null</code>
	 *			if the key does not exist
	 */
	public Object get( Object key )
	{
		Association x = (Association)contents.find( new BasicAssociation( key ) );

		// Null is returned both for a missing key and for a key mapped to null; containsKey tells
		// them apart.
		return ( ( x != null ) ? x.getValue() : null );
	}

	/**
	 * Returns the generation of this collection.
	 *
	 * @return the generation
	 */
	final int getGeneration()
	{
		// Delegates to the tree, so the map and its tree share one generation value.
		return contents.getGeneration();
	}

	/**
	 * Returns <code>true</code> if this map contains no key-value mappings.
	 *
	 * @return		whether the collection is without elements
	 */
	public final boolean isEmpty()
	{
		return contents.isEmpty();
	}

	/**
	 * Returns a set view of the keys contained in this map.
	 * The set is backed by the map, so changes to the map are reflected in
	 * the set, and vice-versa.  If the map is modified while an iteration
	 * over the set is in progress, the results of the iteration are
	 * undefined.  The set supports element removal, which removes the
	 * corresponding mapping from the map, via the
	 * <code>Iterator.remove</code>, <code>Set.remove</code>,
	 * <code>removeAll</code>, <code>retainAll</code>, and
	 * <code>clear</code> operations.  It does not support the
	 * <code>add</code> or <code>addAll</code> operations.
	 *
	 * @return a type-safe set of the keys in this map
	 */
	public final Set keySet()
	{
		return new MapKeySet( this );
	}

	/**
	 * Returns the number of elements in this collection.
	 *
	 * @return		the number of elements
	 */
	public final int size()
	{
		return contents.size();
	}
	
	/**
	 * Returns a human readable string of the map.
	 *
	 * @return		a string displaying each element's displayable
	 *			representation
	 */
	public String toString()
	{
		return ArrayedList.toString( this );
	}

	/**
	 * Returns a collection view of the values contained in this map.
	 * The collection is backed by the map, so changes to the map are reflected in
	 * the collection, and vice-versa.  If the map is modified while an iteration
	 * over the collection is in progress, the results of the iteration are
	 * undefined.  The collection supports element removal, which removes the
	 * corresponding mapping from the map, via the
	 * <code>Iterator.remove</code>, <code>Collection.remove</code>,
	 * <code>removeAll</code>, <code>retainAll</code>, and
	 * <code>clear</code> operations.  It does not support the
	 * <code>add</code> or <code>addAll</code> operations.
	 *
	 * @return a type-safe collection of the values in this map
	 */ 
	public final Collection values()
	{
		return new MapValueCollection( this );
	}

	// Inherited Operations (Object)

	/**
	 * Returns whether this map is equal to another.
	 *
	 * @param		object the object to test
	 * @return		<code>true</code> if the other object is a Map,
	 * 		the elements match, and the other Map is
	 * 		the same size, otherwise <code>false</code>
	 */
	public boolean equals( Object object )
	{
		// Any Map implementation can be equal to this one, not only another BinarySearchMap.
		if( !( object instanceof Map ) )
		{
			return false;
		}

		Map map = (Map)object;
		// Keys here are unique and the sizes are equal. Finding every one of these keys in the
		// other map therefore shows the key sets match, so one pass in this direction suffices.
		if( map.size() != size() )
		{
			return false;
		}

		Iterator iterator = contents.iterator();
		Association association;
		Object key, value, valueTest;

		while( iterator.hasNext() )
		{
			association = (Association)iterator.next();
			key = association.getKey();
			if( !map.containsKey( key ) )
			{
				return false;
			}

			value = association.getValue();
			valueTest = map.get( key );
			// Null-safe value comparison: two nulls match, but a null and a non-null do not.
			if( value != valueTest &&
				( value == null ||
				valueTest == null ||
				!value.equals( valueTest ) ) )
			{
				return false;
			}
		}

		return true;
	}

	/**
	 * Returns the hash code value for this map.
	 *
	 * @return		the hash code
	 */
	public int hashCode()
	{
		return contents.hashCode();
	}

	// Inherited Operations (Copyable)

	/**
	 * Creates a shallow copy of this map.
	 *
	 * @return		the copy
	 */
	public Object copy()
	{
		// Unwraps the AssociationComparator so the new map's constructor can wrap the key
		// comparator again without nesting wrappers.
		return new BinarySearchMap( this, ((AssociationComparator) contents.getComparator()).getComparator() );
	}

	// Constructors

	/**
	 * Constructs an empty map.
	 */
	public BinarySearchMap()
	{
		// Create the empty set.
		contents = newContents( new AssociationComparator() );
	}

	/**
	 * Constructs an empty map, ordered by the specified comparator.
	 *
	 * @param		comparator the comparator that will be used to order
	 * 		this sorted map
	 */
	public BinarySearchMap( Comparator comparator )
	{
		// Create the empty set.
		contents = newContents( new AssociationComparator( comparator ) );
	}

	/**
	 * Constructs a new map containing the associations in the specified map.
	 *
	 * @param		map the map whose associations are to be placed into
	 *			this map
	 */
	public BinarySearchMap( Map map )
	{
		// Chaining to the no-argument constructor creates the contents through newContents before
		// any entries are copied in.
		this();
		putAll( map );
	}

	/**
	 * Constructs a new map containing the associations in the specified map,
	 * ordered according to the specified comparator.
	 *
	 * @param		map the map whose associations are to be placed into
	 * 		this map
	 * @param		comparator the comparator that will be used in
	 *			ordering the associations found in map
	 */
	public BinarySearchMap( Map map, Comparator comparator )
	{
		this( comparator );		
		putAll( map );
	}

	// Operations (protected)
	
	/**
	 * Creates a new contents structure for this map with the specified
	 * comparator.
	 *
	 * @param		comparator a class implementing Comparator for use by
	 *			binary search methods
	 */
	protected BinarySearchTree newContents( Comparator comparator )
	{
		return new BinarySearchTree( comparator );
	}

	// Modifier Operations (Map interface)

	/**
	 * Removes all mappings from this map (optional operation).
	 */
	public void clear()
	{
		contents.clear();
	}

	/**
	 * Associates the specified value with the specified key in this map
	 * (optional operation). If the map previously contained a mapping for
	 * this key, the old value is replaced by the specified value.
	 * <p>
	 * Comparisons of this method use the key over <b>all</b> elements in the
	 * map to determine whether to replace or add the association.
	 * </p>
	 *
	 * @param		key the key
	 * @param		value the value to map to the key
	 * @return		the value previously mapped to the key, or
	 *			<code>null</code> if there was none
	 */
	public Object put( Object key, Object value )
	{
		// The lookup comes first so an existing key keeps its stored association and key object.
		// Only the value is replaced in place, and no second association is added.
		BasicAssociation association = new BasicAssociation( key, value );
		Association existingAssociation = (Association)contents.find( association );
		Object previousValue;

		// Does the key already exist?
		if( existingAssociation == null )
		{
			// Nope.  Add the new association and say nothing was previously
			// mapped to that key.
			contents.add( association );
			previousValue = null;
		}
		else
		{
			// Yes.  Replace the value and return the previous one.
			previousValue = existingAssociation.setValue( value );
		}

		return previousValue;
	}

	/**
	 * Copies all of the mappings from the specified map to this map
	 * (optional operation). The effect of this call is equivalent to that
	 * of calling <code>put</code> on this map once for each mapping from
	 * key <code>k</code> to value <code>v</code> in the specified map.  The
	 * behavior of this operation is unspecified if the specified map is
	 * modified while the operation is in progress.
	 *
	 * @param		map mappings to be stored in this map.
	 */
	public void putAll( Map map )
	{
		// Each entry passes through put. Keys that this map's comparator deems equal therefore
		// collapse into one association holding the last value seen.
		Iterator it = map.entrySet().iterator();
		Map.Entry entry;
		
		while( it.hasNext() )
		{
			entry = (Map.Entry)it.next();
			put( entry.getKey(), entry.getValue() );
		}
	}

	/**
	 * Removes the mapping for this key from this map if present (optional
	 * operation).
	 * <p>
	 * Comparisons of this method use the key over <b>all</b> elements in the
	 * map to determine whether to remove the association.
	 * </p>
	 *
	 * @param		key the key of the mapping to remove
	 * @return		the value previously mapped to the key, or
	 *			<code>null</code> if there was none
	 */
	public Object remove( Object key )
	{
		// The stored association is looked up first so its value can be returned. The tree then
		// removes the element equivalent to it.
		Association association = (Association)contents.find( new BasicAssociation( key ) );
		Object previousValue;

		// Does the key already exist?
		if( association != null )
		{
			// Yes.  Remove the association and return the old value.
			contents.remove( association );
			// The association object still holds its value after leaving the tree.
			previousValue = association.getValue();
		}
		else
		{
			// Nope.  Return null.
			previousValue = null;
		}

		return previousValue;
	}
}
