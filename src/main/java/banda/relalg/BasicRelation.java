package banda.relalg;

import banda.struct.OrderedCollection;
import banda.struct.arrayed.ArrayedList;

import java.util.Collection;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * The class that implements the behaviour of a relation backed by an
 * ordered list of tuples.
 */
public class BasicRelation extends Relation {

    /**
     * Returns the requested tuple.
     *
     * @throws ArrayIndexOutOfBoundsException if the index is invalid.
     */
    public final Tuple tuple (int index) throws ArrayIndexOutOfBoundsException {
	// The cast assumes every element of contents is a Tuple.
	return ((Tuple)contents.get(index));
    }

    /**
     * Returns the number of tuples in the relation.
     */
    public final int tupleCount () {
	return (contents.size());
    }

    /**
     * Returns an `Iterator' that iterates over the tuples of the relation.
     */
    public final Iterator tuples () {
	return (contents.iterator());
    }

    /**
     * Asserts:
     *
     * <blockquote><pre>          typeOf(tuple) =&gt; typeOf(schema)</pre></blockquote>
     *
     * @throws NoSuchElementException if the tuple is not of the same
     * type as the relation schema.
     */
    protected void assertConsistent (Tuple tuple) {
	// The tuple's size must match the heading exactly. Mismatches of size or class are reported as
	// NoSuchElementException.
	int attributeCount  = schema().attributeCount();

	// Check that the tuple is the same size as the heading.
	if (tuple.size() != attributeCount)
	    throw new NoSuchElementException("The tuple is the wrong size.");

	// Check that the class signatures agree.
	for (int k = 0; k < attributeCount; k++) {
	    Object value = tuple.get(k);
	    // A null value skips the class test, so null is accepted for an attribute of any value
	    // class. isInstance also accepts subclasses of the value class.
	    if (value != null)
		if (!schema().attribute(k).getValueClass().isInstance(value))
		    throw new NoSuchElementException("The tuple has the wrong class signature.");
	}
    }

    /**
     * Returns a copy of this relation with the same heading and tuples.
     */
    public Object copy () {
	// The copy shares this relation's Heading object. Its tuples are the same objects, added
	// through the collection constructor, not copied with Tuple.copy.
	return (new BasicRelation(schema(), contents));
    }

    /**
     * Creates an empty relation with the given heading.
     */
    public BasicRelation (Heading heading) {
	super(heading);
    }

    /**
     * Creates a relation with the given heading containing the elements of
     * the given collection.
     *
     * @param heading - the relation's heading.
     * @param contents - the tuples of the relation.
     */
    public BasicRelation (Heading heading, Collection contents) {
	// Tuples given here are appended without assertConsistent; only add checks them. Tuples
	// changed through set after being added are not rechecked either.
	this(heading);

	// Copy the successive elements of this bag.
	this.contents.addAll(contents);
    }

    /**
     * Adds the given tuple to this relation.
     *
     * @param tuple - the tuple to add to the relation.
     * @throws NoSuchElementException if the given tuple does not correspond
     * to the relation schema in size or class signature.
     */
    public void add (Tuple tuple) throws NoSuchElementException {
	// Assert that the tuple is alright.
	assertConsistent(tuple);

	// It is alright to add the tuple.
	contents.addLast(tuple);
    }

    /**
     * Removes the given tuple from the relation.
     *
     * @throws NoSuchElementException if the given tuple does not exist in
     * this relation.
     */
    public void remove (Tuple tuple) throws NoSuchElementException {
	// Remove the tuple from the contents.
	if (!contents.remove(tuple))
	    throw new NoSuchElementException("The tuple is not in the relation.");
    }

    /**
     * @serial The contents of the relation.
     */
    private OrderedCollection contents = new ArrayedList();
}
