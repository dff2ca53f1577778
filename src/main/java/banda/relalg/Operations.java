package banda.relalg;

import banda.struct.hashed.HashedSet;

import java.util.Collection;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * The class that implements relational operations, optionally eliminating
 * duplicate tuples.
 */
public class Operations {

    /**
     * Returns a projected relation, optionally eliminating duplicates.
     * In effect, for every tuple in the relation, the values of the
     * attributes of the given heading are returned.
     *
     * @param relation - the relation to project.
     * @param heading - the heading of the projected relation.
     * @param distinct - if false, then duplicate tuples may be present.
     * @throws NoSuchElementException if an attribute in the heading is not
     * present in the schema of the relation with the same value class.
     */
    public static Relation project (Relation relation, Heading heading, boolean distinct) throws NoSuchElementException {
	// Attributes are matched by name, and the value classes must then be the identical Class
	// object; a subclass or superclass is rejected. The check short-circuits when an attribute is
	// absent, so attribute(-1) is never called.
	int    attributeCount = heading.attributeCount();

	// First thing: precompute the positions in the source tuples of the
	// attributes of the heading.
	int[]  sources = new int[attributeCount];
	
	// Walk over the source headings to find the destination heading indices.
	for (int k = 0; k < attributeCount; k++) {
	    // First get the position of the attribute in the heading.
	    sources[k] = relation.schema().attribute(heading.attribute(k));

	    // Check if the attribute is a part of the heading. If it is not,
	    // then throw an exception immediately.
	    if (sources[k] == -1 || heading.attribute(k).getValueClass() != relation.schema().attribute(sources[k]).getValueClass())
		throw new NoSuchElementException("The schema are inconsistent.");
	}

	// Create a new relation.
	Relation relationPrime = new BasicRelation(heading);

	// Copy the corresponding tuples into the new relation.
	Collection uniqueTuples = distinct ? new HashedSet() : null;
	// Source tuples are visited in relation order. With distinct set, the first occurrence of each
	// projected tuple is the one kept.
	Iterator   iterator = relation.tuples();

	while (iterator.hasNext()) {
	    // Get the source tuple from the relation.
	    Tuple tuple = (Tuple)iterator.next();
	    // The projected tuple holds the same value objects as the source tuple, not copies.
	    Tuple tuplePrime = new BasicTuple(attributeCount);

	    // Transfer the values from the tuple to the projected.
	    for (int k = 0; k < attributeCount; k++)
		tuplePrime.set(k, tuple.get(sources[k]));

	    // We check if we are duplicating the tuple!
	    if (distinct) {
		// Duplicates are found through the tuples' equals and hashCode, so distinct source tuples
		// can collapse. Projecting [1, a] and [1, b] onto the first attribute keeps only [1].
		if (!uniqueTuples.contains(tuplePrime))
		    uniqueTuples.add(tuplePrime);
		else
		    // We've already found `tuplePrime', so leave this round.
		    continue;	    
	    }

	    // It is alright to add the tuple.
	    relationPrime.add(tuplePrime);
	}

	// Return the projected relation.
	return (relationPrime);
    }

    // Make sure this class is never instantiated.
    protected Operations () {}
}
