package banda.util;

/**
 * Parsing of the fixed-width numeric fields of Fortran-style data files.
 */
public final class Format {

	/**
	 * No instances.
	 */
	private Format() {
	}

	/**
	 * Parse a decimal integer field: leading blanks, an optional sign and
	 * leading zeros are allowed.
	 * @param field the text of the field.
	 * @return the value, or 0 for a blank field.
	 */
	public static int atoi(String field) {
		String text = field.trim();
		return text.length() == 0 ? 0 : Integer.parseInt(text);
	}

	/**
	 * Parse a decimal floating-point field: leading blanks, an optional
	 * sign and leading zeros are allowed.
	 * @param field the text of the field.
	 * @return the value, or 0 for a blank field.
	 */
	public static double atof(String field) {
		String text = field.trim();
		return text.length() == 0 ? 0.0 : Double.parseDouble(text);
	}
}
