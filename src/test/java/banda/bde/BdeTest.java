/*
 * Runs the database layer against an in-memory H2 database: a system property named after the
 * alias supplies the connection URL, queries return cursors, and a BdeRelation reads a cursor into
 * tuples under a heading of field names and value classes.
 */
package banda.bde;

import static org.junit.Assert.*;

import banda.relalg.Relation;
import banda.relalg.bde.BdeRelation;
import java.sql.Connection;
import java.sql.DriverManager;
import org.junit.Test;

public class BdeTest {

	@Test
	public void relationFromAQuery() throws Exception {
		// This connection keeps the in-memory database alive for the test, since H2 drops a memory
		// database when its last connection closes; it is closed at the end.
		Connection keeper = DriverManager.getConnection("jdbc:h2:mem:bde;DATABASE_TO_UPPER=FALSE", "sa", "");
		keeper.createStatement().execute("create table stations (name varchar(10), height double, opened date)");
		keeper.createStatement().execute("insert into stations values ('Aa', 12.5, date '1990-01-02'), ('Bb', null, null)");
		System.setProperty("banda.bde.stations", "jdbc:h2:mem:bde;DATABASE_TO_UPPER=FALSE");
		Relation relation = new BdeRelation(new Database(new Engine(), "stations")
			.executeSQL("select name, height as Height_m, opened from stations order by name"));
		assertEquals(2, relation.tupleCount());
		// DATABASE_TO_UPPER=FALSE stops H2 from folding identifiers to upper case, so the alias
		// keeps its mixed case and is found at index 1.
		assertEquals(1, relation.schema().attribute("Height_m"));
		assertTrue(Number.class.isAssignableFrom(relation.schema().attribute(1).getValueClass()));
		assertTrue(java.util.Date.class.isAssignableFrom(relation.schema().attribute(2).getValueClass()));
		assertEquals("Aa", relation.tuple(0).get(0));
		assertEquals(12.5, ((Number) relation.tuple(0).get(1)).doubleValue(), 0);
		// A SQL null arrives as a Java null in the tuple.
		assertNull(relation.tuple(1).get(1));
		try {
			new Database(new Engine(), "stations").executeSQL("select * from nowhere");
			fail("a missing table accepted");
		} catch (BdeException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("nowhere"));
		}
		keeper.close();
	}

	@Test
	public void loginNeedsTheEnginesPassword() throws Exception {
		Connection keeper = DriverManager.getConnection("jdbc:h2:mem:locked;DATABASE_TO_UPPER=FALSE", "sa", "secret");
		System.setProperty("banda.bde.locked", "jdbc:h2:mem:locked;DATABASE_TO_UPPER=FALSE");
		Engine engine = new Engine();
		try {
			new Database(engine, "locked").executeSQL("select 1 as one");
			fail("logged in without the password");
		} catch (BdeException e) {
			assertEquals("Insufficient table rights for operation. Password required.", e.getMessage());
		}
		// A wrong password registered before the right one must not stop the later login from
		// succeeding.
		engine.addPassword("wrong");
		engine.addPassword("secret");
		Cursor cursor = new Database(engine, "locked").executeSQL("select 1 as one");
		assertEquals("one", cursor.getFieldName(0));
		assertTrue(cursor.next());
		assertEquals(1, cursor.getField(0));
		keeper.close();
	}
}
