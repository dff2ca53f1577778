package banda.genalg;

/**
 * A scaler which linearly maps the raw fitness of a genotype.
 * The fitnesses of a population scaled by the formula
 * <i>ax+b</i>, where <i>a</i> and <i>b</i> are fixed parameters.
 */


public class LinearScaler implements Scaler
{
/**
 * The offset <I>b</I> in the linear map.
 *
 * @serial No restrictions on the value.
 */

  private double offset;

/**
 * The scaling factor in the linear map.
 *
 * @serial No restrictions on the value.
 */

  private double scalingFactor;


/**
 * Returns the offset in the scaler.
 * @return the offset <i>b</i> used in the scaling.
 *
 * @see #getScalingFactor
 */

  public final double getOffset()
  {
    return offset;
  }


/**
 * Returns the scaling factor used in the scaler.
 * @return the scaling factor.
 *
 * @see #getOffset
 */

  public final double getScalingFactor()
  {
    return scalingFactor;
  }


/**
 * Rescales the fitness of a genotype linearly. The fitness
 * will be set to <IMG SRC="doc-files/linearg3.gif">, cropped
 * to zero if the scaled value is negative.
 *
 * @param y the genotype to be rescaled.
 *
 * @see #getOffset
 */

  public void rescale(Genotype y)
  {
    // Negative results are cropped to zero, so fitness is never negative. Example: a = 2 and b =
    // -5 map raw 1 to 0 and raw 4 to 3.
    y.setFitness(Math.max(scalingFactor*y.getRawFitness()+offset,
                          0.0));
  }


/**
 * Rescales the fitness of a set of genotypes linearly. The fitness
 * of each genotype will be set to <IMG SRC="doc-files/linearg3.gif">,
 * possible cropped to zero. The second parameter has no function.
 *
 * @param p a population of genotypes.
 */

  public void rescale(Population p, boolean recalculate)
  {
    // The recalculate flag is ignored because the parameters are fixed.
    GenotypeEnumeration g = p.genotypes(); 
    while (g.hasMoreGenotypes())
      rescale(g.nextGenotype());
  }


/**
 * Returns a new linear scaler with the same parameters as
 * this one. This method is overridden in order to increase
 * accessibility.
 *
 * @return the new cloned scaler.
 */

  public synchronized Object clone()
  {
    // The arguments are in constructor order, scaling factor first.
    return new LinearScaler(scalingFactor, offset);
  }


/**
 * Creates a unity scaler. The parameters will correspond
 * to the identity function.
 *
 * @see #LinearScaler(double, double)
 */

  public LinearScaler()
  {
    // This is the identity map, except that negative raw fitness still becomes zero.
    this(1.0, 0.0);
  }


/**
 * Creates a scaler with the specified parameters.
 *
 * @param scalingFactor the scaling factor <I>a</I> in <IMG
 * SRC="doc-files/linearg3.gif">.
 * @param offset the offset <I>b</I> in the map.
 *
 * @see #getOffset
 * @see #getScalingFactor
 */

 public LinearScaler(double scalingFactor, double offset)
  {
    this.scalingFactor = scalingFactor;
    this.offset = offset;
  }


/**
 * Sets the offset in the rescaling formula. Any real value
 * will do.<P>
 *
 * @param b the new offset <I>b</I> in the map.
 *
 * @see #getOffset
 * @see #setScalingFactor
 */

  public final synchronized void setOffset(double b)
  {
    // Any offset is accepted, including negative ones.
    offset = b;
  }


/**
 * Sets the scaling factor of this linear scaler. The
 * factor should be non-negative, lest the order of the
 * genotypes in the parent selection is reversed.
 *
 * @param a the new scaling factor <i>a</i>.
 *
 * @see #getScalingFactor
 * @see #setOffset
 */

  public final synchronized void setScalingFactor(double a)
  {
    // This setter does no check, so a negative factor is accepted.
    scalingFactor = a;
  }
} // class LinearScaler
