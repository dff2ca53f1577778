package banda.relalg;

import banda.struct.Copyable;

/**
 * The interface to tuples that agree to be the elements of a `Relation'.
 * A tuple is an indexed sequence of values whose positions correspond to
 * the attributes of a `Heading'.
 */
public interface Tuple extends Copyable {

    /**
     * Returns the value of the given attribute.
     *
     * @param heading - the current heading of the tuple.
     * @param attribute - the attribute to query the value of.
     * @throws ArrayIndexOutOfBoundsException if the attribute is not in
     * the heading.
     */
    Object get (Heading heading, Attribute attribute) throws ArrayIndexOutOfBoundsException;
    
    /**
     * Returns the value of the indexed attribute.
     *
     * @param index - the index of the attribute to query the value of.
     * @throws ArrayIndexOutOfBoundsException if the index is invalid.
     */
    Object get (int index) throws ArrayIndexOutOfBoundsException;
    
    /**
     * Returns the degree of the tuple.
     */
    int size ();

    /**
     * Sets the given tuple attribute to the requested value.
     *
     * @param heading - a heading for the tuple.
     * @param attribute - the attribute to set the value of.
     * @param value - the value to set the attribute to.
     * @throws ArrayIndexOutOfBoundsException if the attribute is not in
     * the heading.
     * @throws UnsupportedOperationException iff the tuple is immutable.
     */
    void set (Heading heading, Attribute attribute, Object value) throws ArrayIndexOutOfBoundsException, UnsupportedOperationException;

    /**
     * Sets the value of the indexed attribute.
     *
     * @param index - the index of the attribute in the tuple to set the
     * value of.
     * @param value - the value to set the attribute to.
     * @throws ArrayIndexOutOfBoundsException if the index is invalid.
     * @throws UnsupportedOperationException iff the tuple is immutable.
     */
    void set (int index, Object value) throws ArrayIndexOutOfBoundsException, UnsupportedOperationException;
}
