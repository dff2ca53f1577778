package banda.vis3d;

import java.util.Iterator;

/**
 * Implements a scaler for all numeric data fields.
 */
public final class NumberScaler implements Scaler {
  private double maximum, minimum;

  /**
   * @param iterator an <code>Iterator</code> over the values in the data field being visualized that this scaler will
   *                 normalize
   */
  public void initialize (Iterator iterator) {
    // Starting at the opposite extremes lets the first non-null number set both bounds. Null
    // entries are skipped.
    maximum = -Double.MAX_VALUE;
    minimum = Double.MAX_VALUE;
    while (iterator.hasNext()) {
      Number n = (Number)iterator.next();
      if (n == null) continue;
      double v = n.doubleValue();
      if (v < minimum) minimum = v;
      if (v > maximum) maximum = v;
    }
  }

  public double scale (Object value) {
    // A null value maps to -1. When all values are equal, the result is 0, avoiding division by
    // zero.
    if (value == null) return -1;
    if (maximum == minimum) return 0;
    // For example, with min 10 and max 30, a value of 20 gives 0.5.
    return (((Number)value).doubleValue()-minimum)/(maximum-minimum);
  }
}
