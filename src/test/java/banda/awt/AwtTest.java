/*
 * Exercises two AWT helpers without showing a window: a numeric text field that parses its text
 * and formats values with an optional pattern, and a constrainer that writes grid-bag constraints
 * into a panel's layout.
 */
package banda.awt;

import static org.junit.Assert.*;

import java.awt.Button;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import org.junit.Test;

public class AwtTest {

	@Test
	public void numericTextFieldValues() {
		// Text that is not a number leaves the field with no numeric value, and getValue then
		// returns null instead of throwing.
		NumericTextField field = new NumericTextField("abc");
		assertFalse(field.isNumericValue());
		assertNull(field.getValue());
		field.setValue(Integer.valueOf(Integer.MAX_VALUE));
		assertEquals(Integer.valueOf(Integer.MAX_VALUE), field.getValue());
		field.setValue(Double.valueOf(1.0E-4));
		assertEquals(Double.valueOf(1.0E-4), field.getValue());
		// The pattern decides the text, and negative zero keeps its sign both in the text and in
		// the value read back.
		field.setValue(Double.valueOf(-0.0), "###0");
		assertEquals("-0", field.getText());
		assertEquals(Double.valueOf(-0.0), field.getValue());
		field.setValue(Double.valueOf(30.5), "0.00");
		assertEquals("30.50", field.getText());
	}

	@Test
	public void constraintsReachTheLayout() {
		Panel panel = new Panel(new GridBagLayout());
		GridBagConstrainer constrainer = new GridBagConstrainer(panel);
		// Defaults changed here must reach every later constrain call, as the anchor and insets
		// checks confirm.
		constrainer.getDefaultConstraints().insets = new Insets(2, 2, 2, 2);
		constrainer.getDefaultConstraints().anchor = GridBagConstraints.WEST;
		Button button = new Button();
		constrainer.constrain(button, 1, 3, 2, 1, 0.5, 1.0, GridBagConstraints.HORIZONTAL);
		GridBagConstraints constraints = ((GridBagLayout) panel.getLayout()).getConstraints(button);
		assertEquals(1, constraints.gridx);
		assertEquals(3, constraints.gridy);
		assertEquals(2, constraints.gridwidth);
		assertEquals(0.5, constraints.weightx, 0);
		assertEquals(GridBagConstraints.HORIZONTAL, constraints.fill);
		assertEquals(GridBagConstraints.WEST, constraints.anchor);
		assertEquals(new Insets(2, 2, 2, 2), constraints.insets);
		// Constraining only registers constraints with the layout; the button must not be added to
		// the panel.
		assertEquals(0, panel.getComponentCount());
	}
}
