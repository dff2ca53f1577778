package banda.vis3d;

import banda.math.UnaryFunction;

/**
 * Maps doubles to other doubles over a linear function, clamped at the ends of the domain
 */
public final class LinearMap implements UnaryFunction {
  private double slope;
  private double[] domain, range;

  public double getDomain (int index) {
    return domain[index];
  }

  public double getRange (int index) {
    return range[index];
  }

  public double evaluate (double a) {
    // Values outside the domain are clamped to the range ends. For example, mapping 0..10 onto
    // 100..200 gives 150 for 5 and 200 for 12.
    if (a < domain[0]) return range[0];
    else if (a > domain[1]) return range[1];
    else return range[0]+slope*(a-domain[0]);
  }

  public LinearMap (double d1, double d2, double r1, double r2) {
    super();
    // The slope is computed once, here. Equal d1 and d2 give an infinite or NaN slope.
    slope = (r2-r1)/(d2-d1);
    domain = new double[] { d1, d2 };
    range  = new double[] { r1, r2 };
  }
}
