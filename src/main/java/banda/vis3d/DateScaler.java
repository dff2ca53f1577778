package banda.vis3d;

import java.util.Date;
import java.util.Iterator;

/**
 * Implements a scaler for date data fields.
 */
public final class DateScaler implements Scaler {
  private double maximum, minimum;

  /**
   * @param iterator an <code>Iterator</code> over the values in the data field being visualized that this scaler will
   *                 normalize
   */
  public void initialize (Iterator iterator) {
    // Starting at the opposite extremes lets the first non-null date set both bounds. Null entries
    // are skipped.
    maximum = -Double.MAX_VALUE;
    minimum = Double.MAX_VALUE;
    while (iterator.hasNext()) {
      Date n = (Date)iterator.next();
      if (n == null) continue;
      double v = n.getTime();
      if (v < minimum) minimum = v;
      if (v > maximum) maximum = v;
    }
  }

  public double scale (Object value) {
    // A null value maps to -1, outside the 0..1 scale. When all dates are equal, the result is 0
    // to avoid dividing by zero.
    if (value == null) return -1;
    if (maximum == minimum) return 0;
    return (((Date)value).getTime()-minimum)/(maximum-minimum);
  }
}
