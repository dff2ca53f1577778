package banda.struct.linked;

/**
 * Datum that is used to allow tree operations to store information about
 * the datum in question.  Particularly for operations like self-balancing
 * trees and heaps.  For example, a leftist heap will use the label of a node
 * to store the shortest distance to a node with a free child slot.
 */
public class LabeledLinkedDatum extends LinkedDatum {

	/**
	 * Values that can be associated with the link.
	 */
	private short label = 0;

	/**
	 * Return the label for the link.
	 *
     * @return the current label value
     */
	public final short getLabel () {
		// A new node starts at 0, the leftist label of a leaf: min(-1, -1) + 1.
		return label;
	}

	/**
	 * Construct a datum that has no data and that is not
	 * linked to any other children.
	 */
	public LabeledLinkedDatum () {
		super();
	}

    /**
	 * Construct a datum with a given datum and no children.
	 */
	public LabeledLinkedDatum (Object datum) {
		super(datum);
	}

	/**
	 * Construct a datum with a given datum and an order.
	 */
	public LabeledLinkedDatum (Object datum, int order) {
		super(datum, order);
	}

	/**
	 * Set a value for the given datum.  This is useful for sub-classes
	 * that need to represent a tag temporarily, like self-balancing trees.
	 *
     * @param label the value to give the node
     */
	public final void setLabel (short label) {
		// There is no range check. LeftistHeap stores one more than the lesser child label here.
		this.label = label;
	}
}
