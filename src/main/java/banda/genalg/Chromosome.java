package banda.genalg;

/**
 *  A chromosome encodes genetic information.  It is used by the standard
 *  genotype implementation to allow users to encode genetic information
 *  using different methods.
 *
 *  @see Genotype
 *  @see DoubleChromosome
 *  @see BitChromosome
 */
public abstract class Chromosome implements Cloneable
  {

    /**
     *  Compute a copy of this object.
     */
    public abstract Object clone();

    /**
     *  Precludes construction except for subclasses.
     */
    protected
    Chromosome()
      {}

    /**
     *  Randomize the genetic material.
     */
    public abstract void randomize();

    /**
     *  Do a crossover with another chromosome.
     */
    public abstract void
    crossover(
    Chromosome	g,
    double	strength);

    /**
     *  Mutate the genetic material.
     */
    public abstract void
    mutate(
    double	probability,
    double	spread);
  }
