package banda.vis3d;

import banda.struct.linked.AVLTree;

import java.util.Comparator;
import java.util.Iterator;

/**
 * Implements a scaler for any <code>Comparable</code> object. It imposes an order on the set of the items in the data
 * set; it then assigns the normalized coordinate as the fraction of all values <i>less than</i> the value
 * being scaled. Thus, the minimum value will always be normalized to 0.
 */
public final class ComparatorScaler implements Scaler {
  private int size;
  private AVLTree values;

  /**
   * @param iterator an <code>Iterator</code> over the values in the data field being visualized that this scaler will
   *                 normalize
   */
  public void initialize (Iterator iterator) {
    // Clearing first means a repeated initialize replaces the old data set instead of adding to
    // it.
    values.clear();
    while (iterator.hasNext()) values.add(iterator.next());
    size = values.size();
  }

  public double scale (Object value) {
    Comparator comparator = values.getComparator();
    int t = 0;
    // Counts the stored values that are strictly less than value. It stops at the first one that
    // is not, which relies on the tree iterating in comparator order.
    for (Iterator i = values.iterator(); i.hasNext() && (comparator.compare(value,i.next()) > 0); t ++);
    // With 4 values, the third smallest gives 2/4 = 0.5, and the largest never reaches 1. With no
    // values, 0.0/0.0 gives NaN.
    return ((double)t)/((double)size);
  }

  /**
   * Constructs a comparator scaler mapping values based on their binary order
   */
  public ComparatorScaler () {
    super();
    values = new AVLTree();
  }

  /**
   * @param comparator the <code>Comparator</code> that will order the values in the data set
   */
  public ComparatorScaler (Comparator comparator) {
    super();
    values = new AVLTree(comparator);
  }
}
