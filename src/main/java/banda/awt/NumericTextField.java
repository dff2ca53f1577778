package banda.awt;

import java.awt.TextField;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * A text field that holds a number.
 */
public class NumericTextField extends TextField {

	/**
	 * Constructor for an empty field.
	 */
	public NumericTextField() {
		super();
	}

	/**
	 * Constructor for an empty field.
	 * @param columns the number of columns.
	 */
	public NumericTextField(int columns) {
		super(columns);
	}

	/**
	 * Constructor.
	 * @param text the initial text.
	 */
	public NumericTextField(String text) {
		super(text);
	}

	/**
	 * Constructor.
	 * @param value the initial value.
	 * @param columns the number of columns.
	 */
	public NumericTextField(Number value, int columns) {
		super(columns);
		setValue(value);
	}

	/**
	 * @return <code>true</code> if the text is a number.
	 */
	public boolean isNumericValue() {
		return getValue() != null;
	}

	/**
	 * Get the number in the field: an <code>Integer</code> for whole
	 * numbers, a <code>Double</code> otherwise ("-0" gives -0.0).
	 * @return the value, or <code>null</code> if the text is not a number.
	 */
	public Number getValue() {
		String text = getText().trim();
		try {
			int value = Integer.parseInt(text);
			return value == 0 && text.startsWith("-") ? (Number) Double.valueOf(-0.0) : (Number) Integer.valueOf(value);
		} catch (NumberFormatException notInteger) {
			try {
				return Double.valueOf(text);
			} catch (NumberFormatException notNumber) {
				return null;
			}
		}
	}

	/**
	 * Show a value.
	 * @param value the value.
	 */
	public void setValue(Number value) {
		setText(value.toString());
	}

	/**
	 * Show a value formatted with a pattern.
	 * @param value the value.
	 * @param pattern a <code>java.text.DecimalFormat</code> pattern.
	 */
	public void setValue(Number value, String pattern) {
		setText(new DecimalFormat(pattern, new DecimalFormatSymbols(Locale.US)).format(value));
	}
}
