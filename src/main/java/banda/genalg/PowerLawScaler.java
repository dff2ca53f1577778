package banda.genalg;

/**
 * A scaler which maps the raw fitnesses of the genotype by applying
 * a power law to the population. The fitness values are raised by
 * a specified non-negative power so that <IMG SRC="doc-files/gothic.
 * gif">(<IMG SRC="doc-files/powerlawg3.gif">). The details of the
 * fitness map can thus be readily adjusted by changing the power
 * parameter. The default power value is 1.005. The raw fitness
 * is cropped to zero at the bottom before the power is applied.
 *
 * @see Scaler#rescale(Genotype)
 */


public class PowerLawScaler implements Scaler
{
/**
 * The power in the rescaling. All fitness values will be raised to
 * this power after the application of this scaler.
 *
 * @serial Must be non-negative.
 */

  private double power;


/**
 * Returns the power used in this power law scaler.
 * @return the power <i>r</i> used in the scaling process.
 */

  public final double getPower()
  {
    return power;
  }


/**
 * Rescales the fitness of a genotype. The fitness will be
 * replaced with <IMG SRC="doc-files/powerlawg3.gif">, where
 * the raw fitness has been cropped to zero at the bottom if
 * needed.<P>
 *
 * @param y the genotype to be rescaled.
 *
 * @see #getPower
 */

  public void rescale(Genotype y)
  {
    // The cropping also keeps Math.pow from returning NaN for a negative base. Example: with power
    // 1.005, raw 100 becomes about 102.33 and raw -3 becomes 0. With power 0, every fitness
    // becomes 1.
    y.setFitness(Math.pow(Math.max(y.getRawFitness(), 0.0), power));
  }


/**
 * Rescales a population by the power law. The fitness of each
 * genotype will be set to <IMG SRC="doc-files/powerlawg3.
 * gif">, while any negative raw fitness values are cropped to
 * zero.
 *
 * @param p the population of genotypes.
 * @param recalculate any boolean, which has no function.
 */

  public void rescale(Population p, boolean recalculate)
  {
    // The recalculate flag is ignored because the power is fixed.
    GenotypeEnumeration g = p.genotypes();
    while (g.hasMoreGenotypes())
      rescale(g.nextGenotype());
  }


/**
 * Returns with a new power law scaler with the same power parameter,
 * as this one. This method is overridden in order to increase
 * accessibility.
 *
 * @return the new cloned scaler.
 */

  public synchronized Object clone()
  {
    return new PowerLawScaler(power);
  }


/**
 * Creates a power law scaler with a default power of 1.005.
 *
 * @see #PowerLawScaler(double)
 */

  public PowerLawScaler()
  {
    // The default power of 1.005 barely exceeds the identity, slightly widening gaps between high
    // fitnesses.
    this(1.005);
  }


/**
 * Creates a power law scaler with the specified power. Only
 * non-negative values are accepted, since a negative power always
 * will inverse the raw fitnesses of the population. A zero power is
 * accepted, although it will produce a trivial scaling.
 *
 * @param r the power in the rescaling formula.
 *
 * @exception IllegalArgumentException if the power is negative.
 */

  public PowerLawScaler(double r)
  {
    // Negative powers would reverse the fitness order, so they are rejected.
    if (r < 0)
      throw new IllegalArgumentException("Illegal power: "+r);

    power = r;
  }


/**
 * Sets the power in this scaler. Any non-negative power will be
 * accepted (but not a negative one).
 *
 * @param r the new power in the scaling.
 *
 * @exception IllegalArgumentException if the power is negative.
 */

  public final synchronized void setPower(double r)
  {
    // The same check applies here as in the constructor.
    if (r < 0)
      throw new IllegalArgumentException("Illegal power: "+r);

    power = r;
  }
} // class PowerLawScaler
