package banda.vis3d;

import java.util.Iterator;

/**
 * An interface for classes that standardize the scales for different values.
 */
public interface Scaler {
  /**
   * Callers must call this method before attempting to scale values.
   * @param iterator an <code>Iterator</code> over the values to be scaled
   */
  void initialize (Iterator iterator);

  /**
   * This method maps the values in the domain to a number between 0 and 1.
   */
  double scale (Object value);
}
