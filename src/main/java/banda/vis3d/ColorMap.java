package banda.vis3d;

import javax.vecmath.Color3f;

/**
 * Maps colors to a domain of numeric values
 */
public final class ColorMap {
  private double[] limits;

  public double getDomain (int index) {
    return limits[index];
  }

  public Color3f evaluate (double value) {
    // Spreads [min, max] over 0..6, one unit per colour band. For example, with min 0, max 12 and
    // value 3, x is 1.5, which gives (0, 1, 0.5).
    float x = (float)(6 * (value - limits[0]) / (limits[1] - limits[0]));
    float[] color = { 0, 0, 0 };
    // Below the range gives blue and above it gives white. The bands run blue, cyan, green,
    // yellow, red, magenta, white.
    if (x <= 0) { color[0] = 0; color[1] = 0; color[2] = 1; }
    else if (x <= 1) { color[0] = 0; color[1] = x; color[2] = 1; }
    else if (x <= 2) { color[0] = 0; color[1] = 1; color[2] = 2 - x; }
    else if (x <= 3) { color[0] = x - 2; color[1] = 1; color[2] = 0; }
    else if (x <= 4) { color[0] = 1; color[1] = 4 - x; color[2] = 0; }
    else if (x <= 5) { color[0] = 1; color[1] = 0; color[2] = x - 4; }
    else if (x <= 6) { color[0] = 1; color[1] = x - 5; color[2] = 1; }
    else { color[0] = 1; color[1] = 1; color[2] = 1; }
    return new Color3f(color);
  }

  /**
   * Constructs a mapping from a given range of values to a color map. The range will be divided
   * into 6 equal bands.
   *
   * @param min the minimum value on the range
   * @param max the maximum value on the range
   */
  public ColorMap (double min, double max) {
    super();
    limits = new double[] { min, max };
  }
}
