package banda.struct.arrayed;

import banda.struct.Copyable;
import banda.struct.OrderedCollection;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * The ArrayedList class is an ordered collection of objects. It maintains a place
 * for duplicates and null objects.
 * 
 * To assist with data retrieval, there are several core primitives for locating
 * objects in the collection. A program may check the membership of an object
 * in the collection or of a list of objects. Direct access by index is also
 * possible. Using these primitives, further search is possible.
 *
 * Several properties of this collection implementation are elucidated here. An
 * illegal argument is one for which there is no valid interpretation. Any 
 * iteration must be completed prior to any collection modification. These 
 * properties have important consequences for use of this class. Argument 
 * checking overhead is incurred. Methods handling arguments which are 
 * collections must prepare for changes to the argument's structure 
 * outside the scope of any iteration; and behavior of the argument is 
 * undefined if any iteration is in progress -- even if the instance and the 
 * argument are different collections. Finally, method behavior is undefined 
 * for any externally caused changes to this collection's properties. 
 *
 * @specfield data Object[] A storage area for objects. 
 * @specfield length int The number of objects; 0 &lt;= length &lt;= data.length. 
 * @specfield objects Object+ The ordered list of objects, objects[0..length). 
 * @specfield generation int The number of times this collection has been modified. 
 */
public class ArrayedList implements Copyable, OrderedCollection, Serializable
{
/**
 * A storage area for objects. 
 * 
 * @invariant data &lt;> null 
 */
private Object[] data;


/**
 * Returns the live storage array, not a copy. Only indexes below size() hold objects, and growing
 * or setting the capacity replaces the array.
 */
protected final Object[] getArray()
{
	return data;
}


/**
 * The number of objects; 0 &lt;= length &lt;= data.length.
 * 
 * @invariant "the length is valid" 
 * 		0 &lt;= length &lt;= data.length
 */
private int length;


/**
 * The number of times this collection has been modified.
 */
private int generation;

/**
 * Returns true if the specified object is a member of this
 * collection.
 *
 * @param aObject Object the object to search for.
 */
public boolean contains(Object aObject)
{
	for (int i = 0 ; i < length ; i++)
	{
		
		Object obj = data[i];
		// Objects match when they are the same reference or equal by equals. Null matches only
		// null, and equals is never called on or with null.
		if (obj == aObject || obj != null && aObject != null  && obj.equals(aObject))
			
			{
				
				return true;
			}
		
	}
	
	return false;
	
}

/**
 * Returns true if every object of the specified collection is a
 * member of this collection.
 *
 * @param c Collection.
 */
public boolean containsAll(Collection c)
{
	
	// An empty argument yields true. Each call to contains scans this list, so the cost grows with
	// the product of both sizes.
	for (Iterator iterator = c.iterator() ; iterator.hasNext() ;)
	{
		
		if (!contains(iterator.next()))
		{
			
			return false;
		}
		
	}
	
	return true;
	
}

/**
 * Returns the object at the specified index.
 *
 * @param aIndex int the index of the object to be returned.
 *
 * @exception java.lang.ArrayIndexOutOfBoundsException the precondition
 * 0 &lt;= aIndex &lt; size() is violated.
 * @return java.lang.Object the object at the specified index.
 */
public Object get(int aIndex) throws ArrayIndexOutOfBoundsException
{
	assertIndexValid(aIndex, false);
	return data[aIndex];
	
}

/**
 * Package-visible so iterators can detect changes. Every structural change increments it through
 * markChanged.
 */
final int getGeneration()
{
	return generation;
}

/**
 * Returns the object at the beginning of the sequence.
 *
 * @exception java.util.NoSuchElementException the sequence is empty.
 * @return Object the first object of the sequence.
 */
public Object getFirst() throws NoSuchElementException
{
	
	assertNotEmpty();
	return data[0];
	
}

/**
 * Returns the object at the end of the sequence.
 *
 * @exception java.util.NoSuchElementException the sequence is empty.
 * @return Object the last object of the sequence.
 */
public Object getLast() throws NoSuchElementException
{
	
	assertNotEmpty();
	return data[length - 1];
	
}

/**
 * Returns the position of the first occurrence of the specified
 * object within the sequence, or -1 if the object is not a member
 * of the sequence.
 *
 * @param aObject Object.
 *
 * @return The position of the first occurrence of the specified object within the sequence.
 */
public int indexOf(Object aObject)
{
	for (int i = 0 ; i < length ; i++)
	{
		
		Object obj = data[i];
		if (obj == aObject || obj != null && aObject != null && obj.equals(aObject))
			
			{
				
				return i;
			}
		
	}
	
	return -1;
	
}

/**
 * Returns the position of the first occurrence of the specified
 * object within the sequence, searching from the indicated index,
 * or -1 if the object is not a member of the sequence.
 *
 * @param aObject Object the object to search for.
 * @param aStart int the index to begin the search from.
 *
 * @exception java.lang.ArrayIndexOutOfBoundsException the precondition
 * 0 &lt;= aStart &lt; size() is violated.
 * @return The position of the first occurrence of the specified object within the sequence, searching from the specified index.
 */
public int indexOf(Object aObject, int aStart) throws ArrayIndexOutOfBoundsException
{
	// The start must be an existing index, so an empty list always throws here.
	assertIndexValid(aStart, false);
	for (int i = aStart ; i < length ; i++)
	{
		
		Object obj = data[i];
		if (obj == aObject || obj != null && aObject != null && obj.equals(aObject))
			
			{
				
				return i;
			}
		
	}
	
	return -1;
	
}

/**
 * Returns true if the sequence contains no objects.
 *
 * @return boolean true if the sequence contains no objects.
 */
public final boolean isEmpty()
{
	
	return length == 0;
	
}

/**
 * Returns an iterator over the objects in this collection. The
 * iterator fails if the collection is modified other than through
 * the iterator itself.
 *
 * @return Iterator.
 */
public final Iterator iterator()
{
	
	return new ArrayedListIterator(this);
	
}

/**
 * Returns the position of the last occurrence of the specified
 * object within the sequence, or -1 if the object is not a member
 * of the sequence.
 *
 * @param aObject Object.
 *
 * @return int position of the last occurrence of the specified object within the sequence.
 */
public int lastIndexOf(Object aObject)
{
	for (int i = length - 1 ; i >= 0 ; i--)
	{
		
		Object obj = data[i];
		if (obj == aObject || obj != null && aObject != null && obj.equals(aObject))
			
			{
				
				return i;
			}
		
	}
	
	return -1;
	
}

/**
 * Returns the position of the last occurrence of the specified
 * object within the sequence, searching backwards from the indicated
 * index down to the beginning of the sequence, or -1 if the object
 * is not a member of the sequence.
 *
 * @param aObject Object the object to search for.
 * @param aEndIndex int the index to begin the reverse search at.
 *
 * @exception java.lang.ArrayIndexOutOfBoundsException the precondition
 * 0 &lt;= aEndIndex &lt; length is violated.
 * @return int position of the last occurrence of the specified object at or before the specified index.
 */
public int lastIndexOf(Object aObject, int aEndIndex) throws ArrayIndexOutOfBoundsException
{
	assertIndexValid(aEndIndex, false);
	// The object at aEndIndex is itself examined, and the scan runs down to index 0.
	for (int i = aEndIndex ; i >= 0 ; i--)
	{
		
		Object obj = data[i];
		if (obj == aObject || obj != null && aObject != null && obj.equals(aObject))
			
			{
				
				return i;
			}
		
	}
	
	return -1;
	
}

/**
 * Returns the number of objects in the sequence.
 *
 * @return int the number of objects in the sequence.
 */
public final int size()
{
	
	return length;
	
}

/**
 * Returns a string describing this instance. The resultant string
 * is "ClassName{...}". The string "ClassName" is the fully qualified
 * class name. The string "..." is a comma separated list of the elements.
 *
 * @return a string describing this instance.
 */
public String toString()
{
	
	return toString(this);
	
}

/**
 * The toString operation takes a collection and returns a string
 * represenation of that collection.
 *
 * @param aCollection Collection.
 *
 * @return String.
 */
public static String toString(Collection aCollection)
{
	
	StringBuffer result = new StringBuffer();
	// Class.toString yields "class " plus the name, so dropping six characters leaves the
	// qualified name. For example, "class java.util.Vector" becomes "java.util.Vector".
	result.append(aCollection.getClass().toString().substring(6));
	result.append('{');
	// The separator goes before every element but the first, so an empty collection renders as
	// "Name{}".
	boolean first = true;
	for (Iterator iterator = aCollection.iterator() ; iterator.hasNext() ;)
	{
		
		if (first)
		{
			
			first = false;
		} else
		{
			
			result.append(", ");
		}
		result.append(iterator.next());
	}
	
	result.append('}');
	return result.toString();
	
}

/**
 * The toString operation takes a map and returns a string represenation
 * of that map, listing its entries as key->value.
 *
 * @param aMap Map.
 *
 * @return String.
 */
public static String toString(Map aMap)
{
	
	StringBuffer result = new StringBuffer();
	result.append(aMap.getClass().toString().substring(6));
	result.append('{');
	boolean first = true;
	for (Iterator iterator = aMap.entrySet().iterator() ; iterator.hasNext() ;)
	{
		
		if (first)
		{
			
			first = false;
		} else
		{
			
			result.append(", ");
		}
		Map.Entry entry = (Map.Entry)iterator.next();
		result.append(entry.getKey());
		result.append("->");
		result.append(entry.getValue());
	}
	
	result.append('}');
	return result.toString();
	
}

/**
 * Returns true if the given object is an OrderedCollection with
 * the same size and the same objects in the same order. Objects
 * are compared using equals.
 *
 * @param aObject Object the object to compare with this one.
 *
 * @return True if both have the same size and objects.
 */
public boolean equals(Object aObject)
{
	// Any OrderedCollection may compare equal, not only another ArrayedList. Its iterator supplies
	// the order.
	if (!(aObject instanceof OrderedCollection)) return false;
	int i = 0;
	Iterator iterator = ((OrderedCollection)aObject).iterator();
	while (i < length && iterator.hasNext())
	{
		Object object1 = data[i++];
		Object object2 = iterator.next();
		if (object1 != object2 && (object1 == null || object2 == null || !object1.equals(object2))) return false;
	}
	
	// Both sides must run out together. If either is longer, one of these conditions is false.
	return i == length && !iterator.hasNext();
}

/**
 * Returns the value of this hash code. The resultant integer is
 * calculated by separately calculating the hash code of each object
 * in the collection and returning the sum of that values. Null
 * objects count as zero.
 *
 * @return int the value of this hash code.
 */
public int hashCode()
{
	// The sum ignores order and wraps on int overflow. Lists that are equal hold equal objects, so
	// they yield the same sum.
	int result = 0;
	for (int i = 0 ; i < length ; i++)
	{
		
		Object obj = data[i];
		result += obj != null ? obj.hashCode() : 0;
	}
	
	return result;
}

/**
 * Checks whether an index is within the valid sequence of indexes.
 * aBound indicates whether the index can be one past the end of
 * the sequence (for insertions).
 *
 * @param aIndex int the index to validate.
 * @param aBound boolean if the index can be one past the end of
 * the sequence.
 *
 * @exception ArrayIndexOutOfBoundsException the index is out of range.
 */
protected final void assertIndexValid(int aIndex, boolean aBound) throws ArrayIndexOutOfBoundsException
{
	
	// With aBound false the valid range is [0, length). With aBound true, length itself is also
	// allowed, so an insertion can append. For length 3, index 3 passes only when aBound is true.
	if (aIndex < 0
	    || !aBound && aIndex >= length || aBound && aIndex > length)
		
		{
			
			StringBuffer message = new StringBuffer();
			message.append("The index ").append(aIndex).
			append(" is not in the interval [0,").
			append(length).append(aBound ? "]." : ").");
			throw new ArrayIndexOutOfBoundsException(message.toString());
		}
	return; 
	
}

/**
 * Makes sure the collection is not empty. A collection is empty
 * if it has no objects.
 *
 * @exception NoSuchElementException the collection is empty.
 */
protected final void assertNotEmpty() throws NoSuchElementException
{
	
	if (length == 0) throw new NoSuchElementException("The collection is empty."); 
	
}

/**
 * Returns a shallow copy of this collection. The copy is independent
 * of the original collection. The two collections contain the
 * same objects.
 *
 * @return A shallow copy of this collection.
 */
public Object copy()
{
	
	return new ArrayedList(this);
	
}

/**
 * Returns a new array containing the objects of the collection
 * in order.
 *
 * @return An array of objects from the collection.
 */
public final Object[] toArray()
{
	
	return toArray(this);
	
}

/**
 * The toArray operation takes a collection and returns an array
 * of objects in the collection.
 *
 * @param aCollection Collection whose objects are copied.
 *
 * @return An array of objects in the collection.
 */
public static Object[] toArray(Collection aCollection)
{
	
	// The result is sized from size() before iterating, so the collection must yield exactly that
	// many objects.
	Object[] result = new Object[aCollection.size()];
	int i = 0;
	for (Iterator iterator = aCollection.iterator() ; iterator.hasNext() ;)
	{
		
		result[i++] = iterator.next();
	}
	
	return result;
	
}

/**
 * Returns an array of objects from the collection. If the size
 * of the collection is less than or equal to the size of the parameter
 * array, the objects are stored in the parameter array. If the size
 * of the collection is greater, a new array of the same runtime type
 * is returned.
 *
 * @param aObject Object[].
 *
 * @exception ArrayStoreException an object is not an instance of the
 * array's component type.
 * @return Object[].
 */
public final Object[] toArray(Object[] aObject) throws ArrayStoreException
{
	
	return toArray(aObject, this);
	
}

public static Object[] toArray(Object[] component, Collection collection) throws ArrayStoreException
{
	int size = collection.size();
	Class type = component.getClass().getComponentType();
	// The given array is reused when it is large enough; otherwise a new array of its component
	// type is made. Slots past the copied objects are left unchanged. For example, a String[5]
	// given 3 objects comes back with slots 3 and 4 as they were.
	Object[] array = size <= component.length ?
	                 component : (Object[])Array.newInstance(type, size);
	int i = 0;
	for (Iterator iterator = collection.iterator() ;
	     iterator.hasNext() ;)
		
		{
			Object obj = iterator.next();
			// Null fits any object array. A non-null object of the wrong type throws, possibly
			// after earlier objects were already written into the given array.
			if (obj == null || type.isInstance(obj))
			{
				array[i++] = obj;
			} else
			{
				throw new ArrayStoreException(
								"The runtime type of the array is incorrect.");
			}
		}
	
	return array;
}

// CONSTRUCTS
public ArrayedList()
{
	this(10);
}

public ArrayedList(Collection other)
{
	// The capacity equals the other size, so addAll fits without growing. An empty argument gives
	// capacity 0, and the first add then grows it to 1.
	this(other.size());
	addAll(other);
	
}

public ArrayedList(int capacity)
{
	if (capacity < 0) throw new IllegalArgumentException(
					"The capacity " + capacity +
					" must not be less than zero."); 
	data = new Object[capacity];
	length = 0;
	generation = 0;
}

public ArrayedList(Object[] array)
{
	// The given array becomes the storage itself, not a copy, and every slot counts as an object.
	// Writes through either one are seen by both until the list grows.
	data = array;
	length = array.length;
	generation = 0;
}

// OPERATIONS
/**
 * Adds the specified object to this sequence at the indicated
 * index, shifting the objects from that index onwards by one.
 *
 * @param aIndex int the index at which to place the added object.
 * @param aObject Object.
 *
 * @exception java.lang.ArrayIndexOutOfBoundsException the precondition
 * (0 &lt;= aIndex &lt;= length) is violated.
 */
public void add(int aIndex, Object aObject) throws ArrayIndexOutOfBoundsException
{
	// Preconditions
	assertIndexValid(aIndex, true);
	
	// Results
	Object[] oldData = data;
	int i;
	// When full, the array grows to 2*length+1, e.g. from 4 to 9; the +1 lets a zero capacity
	// grow. Only the prefix before aIndex is copied here, because the shift below copies the rest
	// from oldData.
	if (length + 1 > data.length)
	{
		// Grow by a factor of two.
		data = new Object[2 * length + 1];
		// Copy up to insertion point.
		for (i = 0 ; i < aIndex ; i++)
		{
			data[i] = oldData[i];
		}
		
	}
	
	// Shift the items to make room
	for (i = length - 1 ; i >= aIndex ; i--)
	{
		// The loop runs from the end downward, so when no growth happened and oldData is data,
		// each slot is read before it is overwritten.
		data[i + 1] = oldData[i];
	}
	
	data[aIndex] = aObject;
	length++;
	markChanged();
	
}

/**
 * Adds a new object to the sequence. The object is added to the
 * end of the sequence.
 *
 * @param aObject Object.
 * @return true.
 */
public boolean add(Object aObject)
{
	return addLast(aObject);
	
}

public boolean addAll(Collection other)
{
	if (this == other)
	{
		// Adding a list to itself copies it first, so the iteration reads a fixed set of objects
		// rather than the ones being appended.
		return addAll(new ArrayedList(this));
		
	}
	// An empty argument changes nothing and leaves the generation unchanged.
	if (other.isEmpty())
	{
		return false;
	}
	// Results
	Object[] oldData = data;
	int otherSize = other.size();
	int i;
	// Make sure enough space exists.
	if (length + otherSize > data.length)
	{
		// Grow to a multiple of (length + 1) large enough for both collections
		data = new Object[
		        (2 + otherSize / (length + 1)) * (length + 1)
		       ];
		// Copy the existing items.
		for (i = 0 ; i < length ; i++)
		{
			data[i] = oldData[i];
		}
		
	}
	// Add the other collection to the end
	for (Iterator iterator = other.iterator() ;
	     iterator.hasNext() ;)
	{
		// Each object advances length, so the count matches what the iterator yields. The capacity
		// check above relied on size() instead.
		data[length++] = iterator.next();
	}
	
	markChanged();
	return true;
}

public boolean addAll(int aIndex, Collection other) throws ArrayIndexOutOfBoundsException
{
	// The index is checked first, so a bad index throws even when the argument is empty.
	assertIndexValid(aIndex, true);
	if (this == other)
	{
		return addAll(aIndex, new ArrayedList(this));
		
	}
	if (other.isEmpty())
	{
		return false;
	}
	// Results
	Object[] oldData = data;
	int otherSize = other.size();
	int i;
	// Make sure enough space exists.
	if (length + otherSize > data.length)
	{
		// Grow to a multiple of (length + 1) large enough for both collections
		data = new Object[
		        (2 + otherSize / (length + 1)) * (length + 1)
		       ];
		// Copy up to insertion point.
		for (i = 0 ; i < aIndex ; i++)
		{
			data[i] = oldData[i];
		}
		
	}
	// Shift the items to make room
	for (i = length - 1 ; i >= aIndex ; i--)
	{
		// Objects are shifted by otherSize, highest first, so moves within the same array never
		// overwrite an unread object.
		data[i + otherSize] = oldData[i];
	}
	// Add the other collection into the insertion point
	i = aIndex;
	for (Iterator iterator = other.iterator() ;
	     iterator.hasNext() ;)
	{
		data[i++] = iterator.next();
	}
	
	// length is adjusted only after copying, since the shift loop is bounded by the old length.
	length += otherSize;
	markChanged();
	return true;
}

/**
 * Adds a new element onto the beginning of this sequence.
 *
 * @param aObject Object.
 *
 * @return true.
 */
public boolean addFirst(Object aObject)
{
	// Results
	Object[] oldData = data;
	int i;
	// No prefix copy is needed here, because the shift below moves every object from oldData into
	// the new array.
	if (length + 1 > data.length)
	{
		// Grow by a factor of two.
		data = new Object[2 * length + 1];
	}
	// Shift the items to make room
	for (i = length - 1 ; i >= 0 ; i--)
	{
		data[i + 1] = oldData[i];
	}
	data[0] = aObject;
	length++;
	markChanged();
	return true;
}

/**
 * Adds a new element onto the end of this sequence.
 *
 * @param aObject Object.
 *
 * @return true.
 */
public boolean addLast(Object aObject)
{
	// Results
	Object[] oldData = data;
	int i;
	if (length + 1 > data.length)
	{
		// Grow by a factor of two.
		data = new Object[2 * length + 1];
		// Copy the existing items.
		for (i = 0 ; i < length ; i++)
		{
			data[i] = oldData[i];
		}
		
	}
	data[length] = aObject;
	length++;
	markChanged();
	return true;
}

/**
 * Removes all of the objects from the sequence by setting
 * length to 0.
 */
public void clear()
{
	for (int i = 0 ; i < length ; i++)
	{
		// Slots are nulled so the array no longer holds the removed objects. The capacity is kept.
		data[i] = null;
	}
	length = 0;
	markChanged();
}

protected final void markChanged()
{
	// Every structural change must call this so that open iterators fail on their next call.
	generation++;
}

/**
 * Removes and returns the object at the specified index, shifting
 * the following objects down by one.
 *
 * @param aIndex int representing the index of the object to be
 * removed.
 *
 * @exception java.lang.ArrayIndexOutOfBoundsException the precondition
 * (0 &lt;= aIndex &lt; length) is violated.
 * @return java.lang.Object the object that is being removed.
 */
public Object remove(int aIndex) throws ArrayIndexOutOfBoundsException
{
	// Preconditions
	assertIndexValid(aIndex, false);
	
	// Return value
	Object oldObject = data[aIndex];
	int i;
	
	// Shift the items
	for (i = aIndex + 1 ; i < length ; i++)
	{
		data[i - 1] = data[i];
	}
	
	// Remove reference so it doesn't hang around
	data[length - 1] = null;
	length--;
	markChanged();
	return oldObject;
	
}

public boolean remove(Object aObject)
{
	// Only the first matching occurrence is removed. Once it is found, each later object moves
	// down one slot, and the generation changes only if something was removed.
	boolean addToList = false;
	Object obj;
	int i;
	for (i = 0 ; i < length ; i++)
	{
		
		obj = data[i];
		if (addToList)
		{
			
			data[i-1] = obj;
		} else
		{
			
			if (obj == aObject || obj != null && aObject != null && obj.equals(aObject))
			{
				
				addToList = true;
			}
		}
		
	}
	
	if (addToList)
	{
		data[length - 1] = null;
		length--;
		markChanged();
	}
	return addToList;
}

public boolean removeAll(Collection other)
{
	if (other.isEmpty())
	{
		return false;
	}
	// This is checked after the emptiness test: removing a list from itself empties it.
	if (this == other)
	{
		clear();
		return true;
	}
	int removeCount = 0;
	// This compacts in one pass. removeCount is the number of objects dropped so far, so each kept
	// object moves down by that much. For example, removing b and c from [a,b,c,d] leaves [a,d],
	// with d moving from index 3 to 1.
	for (int i = 0 ; i < length ; i++)
	{
		if (other.contains(data[i]))
		{
			removeCount++;
		} else
		{
			if (removeCount > 0)
			{
				data[i - removeCount] = data[i];
			}
		}
	}
	
	if (removeCount > 0)
	{
		for (int i = length - removeCount ;
		     i < length ; i++)
		{
			data[i] = null;
		}
		
		length -= removeCount;
		markChanged();
	}
	return removeCount > 0;
}

/**
 * Removes and returns the object at the beginning of the sequence.
 * 
 * Equivalent to remove(0).
 *
 * @exception java.util.NoSuchElementException the sequence is empty.
 * @return java.lang.Object the first object in the sequence (index
 * 0).
 */
public Object removeFirst() throws NoSuchElementException
{
	// Preconditions
	assertNotEmpty();
	
	// Return value
	Object oldObject = data[0];
	int i;
	
	// Shift the items
	for (i = 1 ; i < length ; i++)
	{
		data[i - 1] = data[i];
	}
	
	data[length - 1] = null;
	length--;
	markChanged();
	return oldObject;
	
}

/**
 * Removes and returns the object at the end of the sequence.
 * 
 * Equivalent to remove(length-1).
 *
 * @exception java.util.NoSuchElementException the sequence is empty.
 * @return java.lang.Object the last object in the sequence (index
 * length-1).
 */
public Object removeLast() throws NoSuchElementException
{
	// Preconditions
	assertNotEmpty();
	
	// Return value
	Object oldObject = data[length - 1];
	
	// Clear
	data[length - 1] = null;
	length--;
	markChanged();
	return oldObject;
	
}

/**
 * Removes the objects in the sequence from aStart to aEnd - 1,
 * inclusive.
 *
 * @param aStart int.
 * @param aEnd int.
 *
 * @exception java.lang.ArrayIndexOutOfBoundsException the precondition
 * (0 &lt;= aStart &lt; aEnd &lt;= length) is violated.
 */
public void removeRange(int aStart, int aEnd) throws ArrayIndexOutOfBoundsException
{
	// Case precondition
	if (     aStart < 0 || aEnd > length || aStart >= aEnd)
	{
		StringBuffer message = new StringBuffer();
		message.append("The interval [").append(aStart).append(",").
		append(aEnd).append(") is not a subset of the interval [0,").
		append(length).append(").");
		throw new ArrayIndexOutOfBoundsException(message.toString());
	}
	
	// Implementation
	int space = aEnd - aStart;
	int i;
	for (i = aEnd ; i < length ; i++)
	{
		data[i - space] = data[i];
	}
	
	for (i = length - space ; i < length ; i++)
	{
		data[i] = null;
	}
	
	length -= space;
	markChanged();
	
}

public boolean retainAll(Collection c)
{
	// An empty argument clears a non-empty list. An empty list with an empty argument falls
	// through and returns false.
	if (c.isEmpty() && !isEmpty())
	{
		clear();
		return true;
	}
	// Retaining a list's own objects keeps them all.
	if (this == c)
	{
		return false;
	}
	int removeCount = 0;
	for (int i = 0 ; i < length ; i++)
	{
		if (!c.contains(data[i]))
		{
			removeCount++;
		} else
		{
			if (removeCount > 0)
			{
				data[i - removeCount] = data[i];
			}
		}
	}
	
	if (removeCount > 0)
	{
		for (int i = length - removeCount ;
		     i < length ; i++)
		{
			data[i] = null;
		}
		
		length -= removeCount;
		markChanged();
	}
	return removeCount > 0;
}

public Object set(int aIndex, Object aObject) throws ArrayIndexOutOfBoundsException
{
	assertIndexValid(aIndex, false);
	Object oldObject = data[aIndex];
	// Replacing an object does not change the generation, so open iterators continue and see the
	// new value.
	data[aIndex] = aObject;
	return oldObject;
	
}

public void setCapacity()
{
	// This trims the capacity to length; an empty list gets a zero-length array, which the next
	// add grows to one slot. The generation is unchanged because the objects stay the same.
	if (length == data.length)
	{
		return;
	}
	Object[] oldData = data;
	data = new Object[length];
	// Copy items.
	for (int i = 0 ; i < length ; i++)
	{
		data[i] = oldData[i];
	}
	
}

public void setCapacity(int aCapacity)
{
	if (aCapacity < 0)
	{
		throw new IllegalArgumentException("The capacity " +
			aCapacity + " must not be less than zero.");
	}
	if (aCapacity == data.length)
	{
		return;
	}
	Object[] oldData = data;
	data = new Object[aCapacity];
	// A capacity below length truncates the list and drops the trailing objects, which counts as a
	// change. A capacity change alone does not.
	if (length > aCapacity)
	{
		length = aCapacity;
		markChanged();
	}
	// Copy items.
	for (int i = 0 ; i < length ; i++)
	{
		data[i] = oldData[i];
	}
	
}

public void setSize(int aSize)
{
	
	if (aSize < 0)
	{
		throw new IllegalArgumentException("The size " +
			aSize + " must not be less than zero.");
	}
	
	Object[] oldData = data;
	// This is negative when shrinking. The growth branch is then skipped, and the loop below nulls
	// the slots from aSize up to the old length.
	int additionalSize = aSize - length;
	int i;
	// This uses the same sizing rule as addAll. For example, setting length 2 to size 10 gives (2
	// + 8/3) * 3 = 12 slots.
	if (length + additionalSize > data.length)
	{
		// Grow to a multiple of (length + 1) large enough for the new size
		data = new Object[
		       (2 + additionalSize / (length + 1)) * (length + 1)];
		for (i = 0 ; i < length ; i++)
		{
			data[i] = oldData[i];
		}
		
	}
	
	// Clear the dropped items when shrinking
	for (i = length + additionalSize ; i < length ; i++)
	{
		data[i] = null;
	}
	
	length = aSize;
	
	// The generation changes even when aSize equals the current size.
	markChanged();
}

}
