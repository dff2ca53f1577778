package banda.genalg;

import java.util.Random;

/**
 * The traditional selector based on discrete probability
 * distributions. The population is first sorted by descending
 * fitness. Each parent is then the first genotype for which the
 * partial sum of the fitness values reaches a uniformly chosen
 * real value between zero and the population mean fitness
 * multiplied by the population size.
 *
 * <P>The sorting is done using the quicksort method
 * of the <TT>Population</TT> class.
 *
 * @see Selector#select(Population, Evaluation, int)
 * @see Genotype#getFitness
 */


public class ProbabilitySelector implements Selector
{
/**
 * Selects parent genotypes randomly from the population. The
 * probability for any specified genotype is the fitness value
 * divided by the size of the population times the mean fitness.
 *
 * @param p the genotypes and their associated fitness values.
 * @param e the evaluation of the population fitness.
 * @param s the requested size for the parent selection.
 *
 * @return the resulting parent selection.
 *
 * @see Evaluation#getMean
 */

  public Population select(Population p, Evaluation e, int s)
  {
    // Check the size parameter.

    if (s < 0)
      throw new IllegalArgumentException("Illegal population size: "+s);

    Population parents = new Population();
    // An empty request returns before the population is sorted.
    if (s == 0)
      return parents;

    // Sort the population to get the fittest ones first.

    p.sort();

    // Choose genotypes at random.

    Random random = GeneticAlgorithm.randomizer;
    // p has been reordered in place and stays in descending fitness order for the caller.
    for (int i = 0; i < s; i++)
    {
      // Choose a fitness between zero and the total accumulated
      // fitness.

      double randomFitness = random.nextDouble()*e.getMean()*p.size();
      double fitness = 0.0;
      GenotypeEnumeration g = p.genotypes();
      while (g.hasMoreGenotypes())
      {
        Genotype y = g.nextGenotype();
        fitness += y.getFitness();
        // Each genotype owns a slice of the cumulative sum as wide as its fitness. Example:
        // fitnesses 5, 3, 2 and a draw of 6 pass 5 and stop at 8, choosing the second genotype.
        if (randomFitness <= fitness)
        {
          parents.addGenotype(y);
          break;
        }
      }
    }

    return parents;
  }


/**
 * Returns a new selector of this type. This method is overridden
 * in order to increase its accessibility. The new selector
 * will be instanced, but it has no parameter values.
 *
 * @return the new cloned selector of this type.
 */

  public synchronized Object clone()
  {
    return new ProbabilitySelector();
  }
} // class ProbabilitySelector
