package banda.genalg;

/**
 * The interface for parent selection strategies. The
 * data associated with a set of genotypes is given as an
 * evaluation object. The data may contain both the ordering of
 * the genotypes and any information about the mean or absolute
 * maximum of the fitness.
 *
 * @see Evaluation
 * @see GeneticAlgorithm
 */


public interface Selector extends Cloneable
{
/**
 * Returns a cloned population selector.
 *
 * @return the cloned selector.
 */

  public Object clone();


/**
 * Selects a population of parents. The parent genotypes should
 * have at least the expected parent selection frequency for
 * large population sizes.
 *
 * @param population the genotypes in the new generation
 * to be produced.
 * @param evaluation the accumulated fitness data for the population.
 * @param populationSize the requested size for the parent selection.
 *
 * @return the resulting parent selection.
 *
 * @see Evaluation
 */

  public Population select(Population population,
                          Evaluation evaluation, int populationSize);
}
