/*
 * Projects a three-tuple relation onto its size attribute: with duplicates removed, sizes 1, 1 and
 * 2 leave two tuples, and without removal all three stay in order, the third with size 2.
 */
package banda.relalg;

import static org.junit.Assert.*;

import org.junit.Test;

public class RelalgTest {

	@Test
	public void projectKeepsAttributesAndRemovesDuplicatesWhenDistinct() {
		Attribute name = new Attribute("name", String.class);
		Attribute size = new Attribute("size", Integer.class);
		BasicRelation relation = new BasicRelation(new Heading(new Attribute[] {name, size}));
		relation.add(new BasicTuple(new Object[] {"a", 1}));
		relation.add(new BasicTuple(new Object[] {"b", 1}));
		relation.add(new BasicTuple(new Object[] {"c", 2}));
		Heading sizes = new Heading(new Attribute[] {size});
		assertEquals(2, Operations.project(relation, sizes, true).tupleCount());
		Relation all = Operations.project(relation, sizes, false);
		assertEquals(3, all.tupleCount());
		assertEquals(2, all.tuple(2).get(0));
		// The source relation is unchanged, with size still at index 1 of its schema.
		assertEquals(1, relation.schema().attribute("size"));
	}
}
