package banda.relalg;

import java.io.Serializable;

/**
 * The class that implements the behaviour of a sparse tuple, or a tuple in
 * which the number of non-`null' values is much smaller than its size.
 * The crux of the idea is to flag every location that has a non-`null'
 * value in a bit set, and to store only the non-`null' values, in the order
 * of ascending index.
 * <p>
 * In particular, the tuple:
 *
 * <blockquote><pre>
 * [a, b, null, null, null, c, d, null, ...]
 * </pre></blockquote>
 *
 * Is stored as:
 *
 * <blockquote><pre>
 *  +------------+---+---+---+---+---+---+---+---+-------+
 *  | flags      | 0 | 1 | 2 | 3 | 4 | 5 | 6 | 7 |  ...  |
 *  +------------+---+---+---+---+---+---+---+---+-------+
 *  |            | T | T | F | F | F | T | T | F |       |
 *  +------------+---------------------------------------+
 *  | values     | [a, b, c, d, ...]                     |
 *  +------------+---------------------------------------+
 *</pre></blockquote>
 */
public class SparseTuple implements Serializable, Tuple {

    /**
     * Returns the value of the given attribute.
     *
     * @param heading - the current heading of the tuple.
     * @param attribute - the attribute to query the value of.
     * @throws ArrayIndexOutOfBoundsException if the attribute is not in
     * the heading.
     */
    public final Object get (Heading heading, Attribute attribute) throws ArrayIndexOutOfBoundsException {
	return (get(heading.attribute(attribute)));
    }
    
    /**
     * Returns the value of the indexed attribute.
     *
     * @param index - the index of the attribute to query the value of.
     * @throws ArrayIndexOutOfBoundsException if the index is invalid.
     */
    public final Object get (int index) throws ArrayIndexOutOfBoundsException {
	// Sanity check.
	assertValidIndex(index);

	// Return the value if flagged, else return null.
	return (has(index) ? values[position(index)] : null);
    }

    /**
     * Returns true iff the index is a set flag.
     *
     * @param index - the index to query the flag for.
     * @return true iff the index is a set flag.
     */
    private final boolean has (int index) {
	// Index i lives in word i / 32, at bit i % 32; index 37 is bit 5 of flags[1]. For bit 31 the
	// mask is negative, but the != 0 test still works.
	return ((flags[index / 32] & (1 << (index % 32))) != 0);
    }

    /**
     * Returns the position into the `values' array, if flagged.
     *
     * @param index - the index to find the position of.
     * @return the index in the value array of the given index.
     */
    private final int position (int index) {
	// The position of the value corresponding to the index is equal to
	// the number of flags in `flags' that are set to true in the range
	// [0, index).
	int position = 0;
	// Counting takes time linear in index, so every get is linear, and toString, equals and
	// hashCode are quadratic in size. With the flags shown above, position(5) is 2, which selects
	// c.
	for (int k = 0; k < index; k++)
	    if (has(k))
		position++;

	// Return the position.
	return (position);
    }
    
    /**
     * Returns the degree of the tuple.
     */
    public final int size () {
	return (length);
    }

    /**
     * Returns a textual description of the tuple.
     */
    public String toString () {
	// Build the textual description.
	StringBuffer   buffer = new StringBuffer();
	
	buffer.append('[');
	for (int k = 0, isFirst = 1; k < size(); k++) {
	    // Output a separator if required.
	    if (isFirst != 0)
		isFirst = 0;
	    else
		buffer.append(", ");

	    // Output the current value using its `toString' method.
	    buffer.append(get(k));
	}
	buffer.append(']');
	
	return (buffer.toString());
    }

    /**
     * Returns true iff the attributes agree in value.
     *
     * @return true iff the attributes agree in value.
     */
    public boolean equals (Object object) {
	// We compare only with instances of tuples.
	if (!(object instanceof Tuple))
	    return (false);

	Tuple tuple = (Tuple)object;

	// If they do not have the same size, then they cannot be equal.
	if (size() != tuple.size())
	    return (false);
	    
	// We first check that the attributes are themselves equal.
	for (int k = 0; k < size(); k++) {
	    Object object_1 = get(k);
	    Object object_2 = tuple.get(k);

	    // As in BasicTuple, any Tuple is compared by position, so a SparseTuple and a BasicTuple
	    // with the same values are equal.
	    if (object_1 == object_2)
		continue;

	    if (object_1 == null)
		return (false);

	    if (object_2 == null)
		return (false);
	    
	    if (!object_1.equals(object_2))
		return (false);
	}

	// If we reach this point without failing, then they must be equal.
	return (true);
    }

    /**
     * Returns a hash code that is simply the sum of the hash codes of every
     * non-null object in the tuple.
     */
    public int hashCode () {
	int hashCode = 0;

	// Sum the hash codes of the elements.
	for (int k = 0; k < size(); k++) {
	    Object object = get(k);
	    // This is the same sum as BasicTuple.hashCode, so equal tuples of either kind hash alike.
	    hashCode += object != null ? object.hashCode() : 0;
	}

	// Return the sum of the hash codes as the hash code of this tuple.
	return (hashCode);
    }

    /**
     * Returns a copy of this Tuple.
     *
     * @return a copy of this Tuple.
     */
    public Object copy () {
	// The copy rebuilds its flags and values through set and shares only the value objects.
	return (new SparseTuple(this));
    }

    /**
     * Asserts:
     *
     * <blockquote><pre>     0 &lt;= index &lt; length</pre></blockquote>
     *
     * @throws ArrayIndexOutOfBoundsException if the index is not valid.
     */
    protected void assertValidIndex (int index) throws ArrayIndexOutOfBoundsException {
	// This explicit check is needed because the last flag word has spare bits. With length 33,
	// flags holds 64 bits, so index 40 would otherwise read a clear bit and return null instead of
	// throwing.
	if (index < 0 || index >= length)
	    throw new ArrayIndexOutOfBoundsException(
		  "The index " + index + " is not in the range [0," + length + ")."
	      );
    }

    /**
     * Creates a `SparseTuple' of the given degree with every attribute null.
     */
    public SparseTuple (int length) {
	this.length = length;
	// One int per 32 attributes, rounded up: length 32 gives 1 word, 33 gives 2, and 0 gives none.
	this.flags = new int[length != 0 ? (this.length - 1) / 32 + 1 : 0];
	// Values start empty. From here on, values.length always equals the number of set flags.
	this.values = new Object[0];
    }

    /**
     * Creates a `SparseTuple' with the given values.
     */
    public SparseTuple (Object[] array) {
	// First initialize the tuple.
	this(array.length);

	// Null entries leave their flags clear. Each non-null set rebuilds the values array, so
	// construction is quadratic in the number of non-null values.
	for (int k = 0, position = 0; k < length; k++)
	    set(k, array[k]);
    }

    /**
     * Creates an instance of `SparseTuple' of the correct degree according
     * to the given heading.
     */
    public SparseTuple (Heading heading) {
	this(heading.attributeCount());
    }

    /**
     * Creates a `SparseTuple' from the given `Tuple'.
     */
    public SparseTuple (Tuple tuple) {
	// First initialize the sparse tuple.
	this(tuple.size());

	// Set the indexed values now.
	for (int k = 0; k < length; k++)
	    set(k, tuple.get(k));
    }

    /**
     * Sets the given tuple attribute to the requested value.
     *
     * @param heading - a heading for the tuple.
     * @param attribute - the attribute to set the value of.
     * @param value - the value to set the attribute to.
     * @throws ArrayIndexOutOfBoundsException if the attribute is not in
     * the heading schema.
     */
    public final void set (Heading heading, Attribute attribute, Object value) throws ArrayIndexOutOfBoundsException {
	set(heading.attribute(attribute), value);
    }

    /**
     * Sets the value of the indexed attribute.
     *
     * @param index - the index of the attribute in the tuple to set the
     * value of.
     * @param value - the value to set the attribute to.
     * @throws ArrayIndexOutOfBoundsException if the index is invalid.
     */
    public final void set (int index, Object value) throws ArrayIndexOutOfBoundsException {
	// Sanity check.
	assertValidIndex(index);

	// Check for the values of the index and the set flag.
	int anchor      = index / 32;
	// % binds tighter than <<, so this is 1 << (index % 32), the same mask as in has.
	int bit         = 1 << index % 32;
	// This is taken before any flag changes. The count of set flags below index is then both the
	// slot of an existing value and the insertion point of a new one.
	int position    = position(index);
 	
	// Decide on the action.
	if ((flags[anchor] & bit) != 0) {
	    // The flag for this index is set already.
	    if (value == null) {
		// We need to clear the flag in `flags'.
		Object[] values_ = new Object[values.length - 1];

		// Copy the non-null values to the clipped array.
		for (int k = 0; k < position; k++)
		    values_[k] = values[k];
		// Skips the removed slot and shifts the later values down by one.
		for (int k = position + 1; k < values.length; k++)
		    values_[k - 1] = values[k];

		// Clear the flag.
		flags[anchor] ^= bit;

		// Swap the old values with the new.
		values       = values_;
	    } else {
		// The value is simply replaced by `value'.
		values[position] = value;
	    }
	} else {
	    // The flag for this index is not set. So, we either insert the
	    // value at this position or we do nothing.
	    if (value != null) {
		// We need to set the flag in `flags'.
		Object[] values_ = new Object[values.length + 1];

		// Copy the values around the inserted one.
		for (int k = 0; k < position; k++)
		    values_[k] = values[k];
		// The new value goes into its slot and later values shift up by one, which keeps values in
		// ascending index order.
		values_[position] = value;
		for (int k = position; k < values.length; k++)
		    values_[k + 1] = values[k];

		// Set the flag.
		flags[anchor] ^= bit;

		// Swap the old values with the new.
	        values       = values_;
	    }
	}
    }

    // Members
    private int[]         flags;
    private int           length;
    /**
     * Invariant: values holds exactly the non-null values, in ascending index order, one for each
     * set flag in [0, length).
     */
    private Object[]      values;
}
