package banda.relalg;

import banda.struct.Copyable;
import banda.struct.OrderedCollection;
import banda.struct.arrayed.ArrayedList;

import java.io.Serializable;
import java.util.Iterator;

/**
 * The class that implements the behaviour of tuple headings: an ordered
 * collection of attributes.
 */
public class Heading implements Copyable, Serializable {

    /**
     * Returns the index of an attribute in the heading schema, or `-1' if
     * it is not in the schema.
     */
    public final int attribute (Attribute attribute) {
	// indexOf relies on Attribute.equals, which compares names only, so lookup ignores the value
	// class of the argument.
	return (heading.indexOf(attribute));
    }

    /**
     * Returns the indexed attribute.
     *
     * @throws ArrayIndexOutOfBoundsException if the index is invalid.
     */
    public final Attribute attribute (int index) throws ArrayIndexOutOfBoundsException {
	// The cast assumes every element of the collection is an Attribute.
	return ((Attribute)heading.get(index));
    }

    /**
     * Returns the index of an attribute in the heading or -1 if it is not
     * there.
     */
    public final int attribute (String name) {
	// A throwaway attribute with value class Object is enough, since only the name takes part in
	// matching.
	return (attribute(new Attribute(name)));
    }

    /**
     * Returns the degree of the heading.
     */
    public final int attributeCount () {
	return (heading.size());
    }

    /**
     * Returns an iterator over the attributes in the heading.
     */
    public final Iterator attributes () {
	return (heading.iterator());
    }

    /**
     * Returns true iff the attribute is in the heading.
     */
    public final boolean hasAttribute (Attribute attribute) {
	// -1 is the not-found result of indexOf, as in attribute(Attribute).
	return (heading.indexOf(attribute) != -1);
    }
    
    /**
     * Returns true iff the attribute is in the heading.
     */
    public final boolean hasAttribute (String name) {
	return (hasAttribute(new Attribute(name)));
    }

    /**
     * Returns a textual description of the heading.
     */
    public String toString () {
	// Build the textual description.
	StringBuffer         buffer = new StringBuffer();
	int                  isFirst = 1;
	Iterator             iterator = heading.iterator();

	buffer.append('[');
	while (iterator.hasNext()) {
	    if (isFirst != 0)
		isFirst = 0;
	    else
		buffer.append(", ");
	    // Each attribute prints through Attribute.toString. A heading with one attribute named a
	    // therefore prints as [a«java.lang.Object»].
	    buffer.append(iterator.next());
	}
	buffer.append(']');

	return (buffer.toString());
    }

    /**
     * Returns true iff this heading equals the given heading.
     *
     * @return true iff this heading equals the given heading.
     */
    public boolean equals (Object object) {
	// We compare only with instances of headings.
	if (!(object instanceof Heading))
	    return (false);

	// Two headings are equal iff their attribute collections are equal.
	return (heading.equals(((Heading)object).heading));
    }

    /**
     * Returns the hash code of the collection of attributes.
     */
    public int hashCode () {
	return (heading.hashCode());
    }

    /**
     * Returns a copy of this heading.
     *
     * @return a copy of this heading.
     */
    public Object copy () {
	// The copy wraps the very same collection, so a change to the attributes of one heading shows
	// in the other.
	return (new Heading(heading));
    }

    /**
     * Creates a new heading with the given heading schema.
     */
    public Heading (Attribute[] attributes) {
	this(new ArrayedList(attributes));
    }

    /**
     * Creates a heading with the given heading schema.
     */
    protected Heading (OrderedCollection heading) {
	// The collection is stored as given; Heading itself offers no method to change it.
	this.heading = heading;
    }

    /**
     * The attributes of the heading.
     *
     * @serial
     */
    private OrderedCollection heading;
}
