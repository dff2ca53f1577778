package banda.genalg;

/**
 *  The <I>Allocator</I> interface should be implemented by users of
 *  the genetic algorithm search strategy which would like to use allocation
 *  to limit the lifetime of genes.
 *
 *  @see GeneticAlgorithm
 *  @see Genotype
 */
public interface Allocator extends Cloneable
  {

    /**
     *  Set new lifetimes for a population.
     */
    void
    setLifetimes(
    Population	population,
    Evaluation	evaluation);

    /**
     * Redeclared so copies can be made through the interface; Cloneable declares no clone.
     */
    Object clone();
  }
