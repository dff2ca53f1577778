package banda.relalg;

import banda.struct.Copyable;

import java.io.Serializable;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * The class that implements the behaviour of a Relation: a heading together
 * with a collection of tuples.
 */
public abstract class Relation implements Copyable, Serializable {

    /**
     * Returns the schema of the relation.
     */
    public final Heading schema () {
	// The heading object itself is returned, so callers share it with the relation.
	return (heading);
    }

    /**
     * Returns the requested tuple.
     *
     * @throws ArrayIndexOutOfBoundsException if the index is invalid.
     */
    public abstract Tuple tuple (int index) throws ArrayIndexOutOfBoundsException;

    /**
     * Returns the number of tuples in the relation.
     */
    public abstract int tupleCount ();

    /**
     * Returns an `Iterator' that iterates over the tuples in the relation.
     */
    public abstract Iterator tuples ();
    
    // Constructors.

    /**
     * Simply sets the heading schema of the relation.
     */
    public Relation (Heading heading) {
	// The heading is stored as given, without a null check. The field is private and schema is
	// final, so no subclass can replace it after construction.
	this.heading = heading;
    }

    /**
     * Adds the given tuple to this relation.
     *
     * @throws NoSuchElementException if the given tuple does not correspond
     * to the relation schema.
     */
    public abstract void add (Tuple tuple) throws NoSuchElementException, UnsupportedOperationException;

    /**
     * Removes the given tuple from the relation.
     *
     * @throws NoSuchElementException if the given tuple does not exist in
     * this relation.
     */
    public abstract void remove (Tuple tuple) throws NoSuchElementException, UnsupportedOperationException;

    /**
     * Returns a copy of this relation duplicating its heading and contents.
     */
    public abstract Object copy () throws CloneNotSupportedException;

    /**
     * @serial The heading of the relation.
     */
    private Heading heading;

}
