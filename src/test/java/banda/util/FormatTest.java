/*
 * Checks atoi and atof on fixed-width fields: leading blanks and a leading zero are skipped, a
 * minus sign is kept, and an all-blank field reads as zero.
 */
package banda.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class FormatTest {

	@Test
	public void fixedWidthFields() {
		assertEquals(0, Format.atoi("  0"));
		assertEquals(-1, Format.atoi(" -1"));
		assertEquals(8, Format.atoi("08"));
		assertEquals(0, Format.atoi("    "));
		assertEquals(0.075, Format.atof("  0.075"), 0);
		assertEquals(-411.60287, Format.atof("-411.60287"), 0);
		assertEquals(0.0, Format.atof("     "), 0);
	}
}
