package banda.relalg;

import java.io.Serializable;

/**
 * The class that implements the behaviour of a Tuple as an array of values.
 */
public class BasicTuple implements Serializable, Tuple {

    /**
     * Returns the value of the given attribute.
     *
     * @param heading - the current heading of the tuple.
     * @param attribute - the attribute to query the value of.
     * @throws ArrayIndexOutOfBoundsException if the attribute is not in
     * the heading.
     */
    public final Object get (Heading heading, Attribute attribute) throws ArrayIndexOutOfBoundsException {
	// Heading.attribute returns -1 for an absent attribute. Indexing values with -1 is what raises
	// the ArrayIndexOutOfBoundsException.
	return (get(heading.attribute(attribute)));
    }
    
    /**
     * Returns the value of the indexed attribute.
     *
     * @param index - the index of the attribute to query the value of.
     * @throws ArrayIndexOutOfBoundsException if the index is invalid.
     */
    public final Object get (int index) throws ArrayIndexOutOfBoundsException {
	return (values[index]);
    }
    
    /**
     * Returns the degree of the tuple.
     */
    public final int size () {
	return (values.length);
    }

    /**
     * Returns a textual description of the tuple.
     */
    public String toString () {
	// Build the textual description.
	StringBuffer buffer = new StringBuffer();

	buffer.append('[');
	// A separator precedes every value but the first, and null values print as null, giving for
	// example [1, null, x].
	for (int k = 0, isFirst = 1; k < values.length; k++) {
	    if (isFirst != 0)
		isFirst = 0;
	    else
		buffer.append(", ");
	    buffer.append(values[k]);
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
	if (values.length != tuple.size())
	    return (false);
	    
	// We first check that the attributes are themselves equal.
	for (int k = 0; k < values.length; k++) {
	    // Other tuples are read through get, position by position. A BasicTuple and a SparseTuple
	    // holding the same values therefore compare equal.
	    Object object_1 = values[k];
	    Object object_2 = tuple.get(k);

	    // The identity test also covers both values being null. After it, a single null means the
	    // tuples differ.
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
	for (int k = 0; k < values.length; k++) {
	    Object object = values[k];
	    // The sum is order independent and wraps on int overflow, so [a, b] and [b, a] hash alike.
	    // SparseTuple uses the same formula, which keeps hash codes equal whenever the two kinds
	    // of tuple are equal.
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
	// The copy has its own array but holds the same value objects.
	return (new BasicTuple(this));
    }

    /**
     * Creates a `BasicTuple' of the given degree with every attribute null.
     */
    public BasicTuple (int degree) {
	this(new Object[degree]);
    }

    /**
     * Creates a `BasicTuple' with the given values.
     */
    public BasicTuple (Object[] values) {
	// The array is kept as given, not copied, so later writes to it by the caller show in the
	// tuple.
	this.values = values;
    }

    /**
     * Creates an instance of `BasicTuple' of the correct degree according
     * to the given heading.
     */
    public BasicTuple (Heading heading) {
	this(heading.attributeCount());
    }

    /**
     * Creates a `BasicTuple' from the given `Tuple'.
     */
    public BasicTuple (Tuple tuple) {
	this(tuple.size());

	for (int k = 0; k < values.length; k++)
	    values[k] = tuple.get(k);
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
    public void set (Heading heading, Attribute attribute, Object value) throws ArrayIndexOutOfBoundsException {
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
    public void set (int index, Object value) throws ArrayIndexOutOfBoundsException {
	// No class check is made here. Value classes are checked only when the tuple is added to a
	// BasicRelation.
	values[index] = value;
    }

    // Members
    private Object[] values;
}
