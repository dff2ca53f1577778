package banda.awt;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.util.HashMap;

/**
 * A helper that sets the grid bag constraints of the components of a
 * container from a template of default constraints.  The constraints are
 * set again each time a component is added to the container, since the
 * layout forgets those of a component that is removed.
 */
public class GridBagConstrainer {

	/**
	 * The layout of the container.
	 */
	private GridBagLayout layout;

	/**
	 * The template for all constraints.
	 */
	private GridBagConstraints defaultConstraints = new GridBagConstraints();

	/**
	 * The constraints given to each component.
	 */
	private HashMap<Component, GridBagConstraints> constraintsTable = new HashMap<Component, GridBagConstraints>();

	/**
	 * Constructor.
	 * @param container a container whose layout is a <code>GridBagLayout</code>.
	 */
	public GridBagConstrainer(Container container) {
		layout = (GridBagLayout) container.getLayout();
		container.addContainerListener(new ContainerAdapter() {
			public void componentAdded(ContainerEvent event) {
				GridBagConstraints constraints = constraintsTable.get(event.getChild());
				if (constraints != null)
					layout.setConstraints(event.getChild(), constraints);
			}
		});
	}

	/**
	 * Get the template from which every constraint is cloned; changes to it
	 * apply to the components constrained afterwards.
	 * @return the default constraints.
	 */
	public GridBagConstraints getDefaultConstraints() {
		return defaultConstraints;
	}

	/**
	 * Set the position and size of a component in the grid.
	 * @param component the component, added to the container by the caller.
	 * @param gridx the column.
	 * @param gridy the row.
	 * @param gridwidth the number of columns.
	 * @param gridheight the number of rows.
	 */
	public void constrain(Component component, int gridx, int gridy, int gridwidth, int gridheight) {
		constrain(component, gridx, gridy, gridwidth, gridheight, defaultConstraints.weightx, defaultConstraints.weighty);
	}

	/**
	 * Set the position, size and weights of a component in the grid.
	 * @param component the component, added to the container by the caller.
	 * @param gridx the column.
	 * @param gridy the row.
	 * @param gridwidth the number of columns.
	 * @param gridheight the number of rows.
	 * @param weightx the horizontal weight.
	 * @param weighty the vertical weight.
	 */
	public void constrain(Component component, int gridx, int gridy, int gridwidth, int gridheight, double weightx, double weighty) {
		constrain(component, gridx, gridy, gridwidth, gridheight, weightx, weighty, defaultConstraints.fill);
	}

	/**
	 * Set the position, size, weights and fill of a component in the grid.
	 * @param component the component, added to the container by the caller.
	 * @param gridx the column.
	 * @param gridy the row.
	 * @param gridwidth the number of columns.
	 * @param gridheight the number of rows.
	 * @param weightx the horizontal weight.
	 * @param weighty the vertical weight.
	 * @param fill how the component fills its cell.
	 */
	public void constrain(Component component, int gridx, int gridy, int gridwidth, int gridheight, double weightx, double weighty, int fill) {
		constrain(component, gridx, gridy, gridwidth, gridheight, weightx, weighty, fill, defaultConstraints.anchor);
	}

	/**
	 * Set the position, size, weights, fill and anchor of a component in the grid.
	 * @param component the component, added to the container by the caller.
	 * @param gridx the column.
	 * @param gridy the row.
	 * @param gridwidth the number of columns.
	 * @param gridheight the number of rows.
	 * @param weightx the horizontal weight.
	 * @param weighty the vertical weight.
	 * @param fill how the component fills its cell.
	 * @param anchor where the component lies in its cell.
	 */
	public void constrain(Component component, int gridx, int gridy, int gridwidth, int gridheight, double weightx, double weighty, int fill, int anchor) {
		GridBagConstraints constraints = (GridBagConstraints) defaultConstraints.clone();
		constraints.gridx = gridx;
		constraints.gridy = gridy;
		constraints.gridwidth = gridwidth;
		constraints.gridheight = gridheight;
		constraints.weightx = weightx;
		constraints.weighty = weighty;
		constraints.fill = fill;
		constraints.anchor = anchor;
		constraintsTable.put(component, constraints);
		layout.setConstraints(component, constraints);
	}
}
