package banda.genalg;

/**
 * An allocator which maps the fitness values into the given
 * range of lifetimes. The lifetime grows in proportion to the
 * fitness, so that the population mean fitness corresponds to
 * the middle of the range; the result is limited to the maximum
 * lifetime.<P>
 *
 * This class requires the evaluation of the population, so some
 * of the preprocessing steps should be in place before it is
 * used.
 *
 * @see Evaluation
 */


public class ProportionalAllocator implements Allocator
{
/**
 * The maximum lifetime.
 *
 * @serial Must be positive.
 */

  private int maximum;

/**
 * The minimum lifetime.
 *
 * @serial Must be positive.
 */

  private int minimum;


/**
 * Returns the maximum lifetime to be allocated.
 * @return the lifetime.
 */

  public final int getMaximumLifetime()
  {
    return maximum;
  }


  /**
   * Returns the minimum lifetime to be allocated.
   * @return the lifetime.
   */

  public final int getMinimumLifetime()
  {
    return minimum;
  }


/**
 * Allocates lifetimes by mapping the fitnesses into the
 * interval between the minimum and maximum lifetimes.
 *
 * @param p the population of genotypes.
 * @param e the fitness evaluation.
 */

  public void setLifetimes(Population p, Evaluation e)
  {
    // Set up a linear map, where the population mean corresponds
    // to the middle of the lifetime range.

    double scalingFactor = 2.0*e.getMean()/(maximum-minimum);

    // Enumerate the genotypes, and set their lifetimes.

    GenotypeEnumeration g = p.genotypes(); 
    while (g.hasMoreGenotypes())
    {
      Genotype y = g.nextGenotype();
      // Lifetime is minimum + round(fitness·(maximum - minimum)/(2·mean)), capped at maximum.
      // Example: range 1 to 7 and mean 10 give fitness 10 → 4, 0 → 1, and 30 → 10 capped to 7.
      y.setLifetime((int) Math.min(minimum+
                                   Math.round(y.getFitness()/scalingFactor),
                                   maximum));
    }
  }


/**
 * Returns a new allocator with the same lifetime parameters as
 * this one. This method is overridden in order to increase
 * accessibility.
 * @return the new cloned allocator.
 */

  public synchronized Object clone()
  {
    // The arguments are in constructor order, minimum first.
    return new ProportionalAllocator(minimum, maximum);
  }


/**
 * Creates an allocator with the default values. The default
 * values are a minimum lifetime of one and a maximum one of
 * seven.
 */

  public ProportionalAllocator()
  {
    // The default range is one to seven.
    this(1, 7);
  }


/**
 * Creates an allocator with the specified values. Both the minimum
 * and maximum lifetimes must be positive.
 *
 * @param minimum the minimum lifetime.
 * @param maximum the maximum lifetime.
 */

  public ProportionalAllocator(int minimum, int maximum)
  {
    // Each bound is checked on its own, and their order is not compared.
    if (minimum > 0)
      this.minimum = minimum;
    else
      throw new IllegalArgumentException("Illegal lifetime: "+minimum);

    if (maximum > 0)
      this.maximum = maximum;
    else
      throw new IllegalArgumentException("Illegal lifetime: "+maximum);
  }


/**
 * Sets the maximum lifetime to be allocated. Must be positive.
 * @param bound the new lifetime upper limit.
 *
 * @exception IllegalArgumentException if the argument is not
 * positive.
 */

  public final synchronized void setMaximumLifetime(int bound)
  {
    // The new maximum is not compared with the minimum here.
    if (bound > 0)
      maximum = bound;
    else
      throw new IllegalArgumentException("Illegal lifetime: "+bound);
  }


/**
 * Sets the minimum lifetime to be allocated. Must be positive.
 * @param bound the new lifetime lower limit.
 *
 * @exception IllegalArgumentException if the argument is not
 * positive.
 */

  public final synchronized void setMinimumLifetime(int bound)
  {
    if (bound > 0)
      minimum = bound;
    else
      throw new IllegalArgumentException("Illegal lifetime: "+bound);
  }
} // class ProportionalAllocator
