package banda.relalg.bde;

import banda.bde.BdeException;
import banda.bde.Cursor;
import banda.relalg.Attribute;
import banda.relalg.BasicRelation;
import banda.relalg.BasicTuple;
import banda.relalg.Heading;

/**
 * A relation holding the rows of a database query: its heading has the
 * field names and classes of the cursor, and all rows are read when it
 * is constructed.
 */
public class BdeRelation extends BasicRelation {

    /**
     * Reads all the rows of a cursor, and closes it.
     *
     * @param cursor - the cursor over the result of a query.
     * @throws BdeException if the cursor cannot be read.
     */
    public BdeRelation (Cursor cursor) throws BdeException {
	// The heading is read from the same cursor before any row is fetched.
	super(heading(cursor));
	try {
	    int count = cursor.getFieldCount();
	    while (cursor.next()) {
		// A fresh array for every row, so no two tuples are built on the same array.
		Object[] values = new Object[count];
		for (int k = 0; k < count; k++)
		    values[k] = cursor.getField(k);
		add(new BasicTuple(values));
	    }
	} finally {
	    // The cursor is closed whether the rows are read through or reading throws.
	    cursor.close();
	}
    }

    /**
     * Returns the heading of a cursor's fields.
     */
    private static Heading heading (Cursor cursor) throws BdeException {
	Attribute[] attributes = new Attribute[cursor.getFieldCount()];
	for (int k = 0; k < attributes.length; k++)
	    attributes[k] = new Attribute(cursor.getFieldName(k), cursor.getFieldClass(k));
	return new Heading(attributes);
    }
}
