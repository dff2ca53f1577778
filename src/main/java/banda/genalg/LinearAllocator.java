package banda.genalg;

/**
 * An allocator which linearly allocates lifetimes. The fitness
 * valued of the genotypes are linearly mapped into lifetime values
 * between the specified minimum and maximum lifetimes. Because
 * the fitness values are used, the evaluation of the population
 * is needed before a call. As the lifetimes are defined to be
 * integer-valued, real-valued linear allocations will defined
 * so that both the minimum and the maximum occur, and others
 * are rounded to the nearest integer.
 */


public class LinearAllocator implements Allocator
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
 * Allocates lifetimes by a linear map associating the fitness
 * values into the interval between the minimum and maximum
 * lifetimes.
 *
 * @param p the population of genotypes.
 * @param e the fitness evaluation.
 */

  public void setLifetimes(Population p, Evaluation e)
  {
    // Check the minimum and maximum lifetimes first.

    if (minimum > maximum)
      throw new IllegalArgumentException("Illegal"+
                                         " minimum and maximum lifetimes: "+
                                         minimum+" "+maximum);

    // Create a linear map, with the right endpoints.
    // Jam a potentially zero slope into some real value.

    double y1 = e.getMinimum();
    // If every fitness is equal, y2 is raised by one so the slope is nonzero, and every genotype
    // then gets the minimum lifetime.
    double y2 = e.getMaximum();
    if (y1 == y2)
      y2++;
    // Slope is the fitness per unit of lifetime. When minimum equals maximum the divisor is zero;
    // with y2 above y1 the slope is then infinite and every lifetime comes out as minimum.
    double slope = (y2-y1)/(maximum-minimum);

    // Enumerate the genotypes, and set their lifetimes.

    GenotypeEnumeration g = p.genotypes(); 
    while (g.hasMoreGenotypes())
    {
      Genotype y = g.nextGenotype();
      // Example: lifetimes 1 to 5 and fitness 10 to 30 give slope 20/4 = 5. Fitness 20 then gets 1
      // + 10/5 = 3, and fitness 30 gets 5.
      y.setLifetime((int) Math.round(minimum+(y.getFitness()-y1)/slope));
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
    return new LinearAllocator(minimum, maximum);
  }


/**
 * Creates an allocator with the default values. The default
 * lifetimes are between one and five.
 */

  public LinearAllocator()
  {
    // The default range is one to five.
    this(1, 5);
  }


/**
 * Creates an allocator with the specified values. The minimum and
 * maximum lifetimes must be positive.
 *
 * @param minimum the minimum lifetime.
 * @param maximum the maximum lifetime.
 *
 * @exception IllegalArgumentException if either of the bounds
 * is not positive.
 */

  public LinearAllocator(int minimum, int maximum)
  {
    // Each bound is checked on its own here. Their order is checked only in setLifetimes, so the
    // setters may be called in either order.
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
} // class LinearAllocator
