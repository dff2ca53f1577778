package banda.genalg;

import java.util.Random;

/**
 * The rank-based selection of parents. The selection probability
 * only depends on the ordinal number of a genotype in the ordering
 * by decreasing fitness.<P>
 *
 * Given a real parameter p, each rank-selected genotype will get
 * a selection probability proportional to <IMG SRC="doc-files/rank. gif"> when
 * the population has first been ordered by non-increasing fitness.
 * As in the probability-based selection, the selection happens
 * by finding a real value in the uniquely occuring interval
 * containing it.
 */


public class RankSelector implements Selector
{
/**
 * The power in the definition of the probabilities.
 *
 * @serial Must be positive.
 */

  private double power;


/**
 * Returns the power the rank selection is using.
 * @return the power used in defining the probabilities.
 */

  public final double getPower()
  {
    return power;
  }


/**
 * Selects parent genotypes by ranked probability. The
 * probabilities are defined uniquely up to some choice of scale.
 * It is important to note that no meaningful numerical interpretation
 * of the probabilities can be done otherwise than ranking the
 * genotypes, as the magnitude of the probabilities, or their
 * values relative to the fitness values, cannot be determined.
 *
 * @param p the current population of genotypes.
 * @param e the evaluation of the fitnesses. This parameter
 * is never used.
 * @param s the requested size for the parent selection.
 *
 * @return the resulting parent selection.
 */

  public Population select(Population p, Evaluation e, int s)
  {
    // Check the population size parameter.

    if (s < 0)
      throw new IllegalArgumentException("Illegal population size: "+s);

    Population parents = new Population();
    // An empty request returns before the population is sorted.
    if (s == 0)
      return parents;

    // Sort the population to get the fittest ones first.
    // Compute the total probability from the known populations size.

    p.sort();
    // The evaluation e is never read, because only the ranks matter.
    Random random = GeneticAlgorithm.randomizer;
    double totalProbability = 0.0;
    // Rank k, counted from 1, weighs k^-power. Example: power 0.25 and three genotypes weigh 1,
    // 0.841 and 0.760, a total of about 2.601, so the fittest is chosen with chance about 0.385.
    for (int i = 0; i < p.size(); i++)
      totalProbability += Math.pow(i+1, -power);
    
    // Choose genotypes at random.

    for (int i = 0; i < s; i++)
    {
      // Choose a value between zero and the total probability.

      double randomValue = random.nextDouble()*totalProbability;
      double probability = 0.0;
      // The weights are recomputed exactly as in the total, so the cumulative sum reaches
      // totalProbability at the last rank.
      for (int n = 0; n < p.size(); n++)
      {
        // After sorting, index 0 is the fittest genotype.
        Genotype y = p.genotypeAt(n);
        probability += Math.pow(n+1, -power);
        if (randomValue <= probability)
        {
          parents.addGenotype(y);
          break;
        }
      }
    }

    return parents;
  }


/**
 * Returns a new rank selector, with the same power as
 * this one. This method is overridden in order to increase
 * accessibility.
 *
 * @return the new cloned selector.
 */

  public synchronized Object clone()
  {
    return new RankSelector(power);
  }


/**
 * Creates a rank selector with the default power value of
 * 0.25.
 */

  public RankSelector()
  {
    // A small default keeps the weights close together, so lower ranks are still picked often.
    this(0.25);
  }


/**
 * Creates a rank selector with a given power parameter.
 * Only positive values are acceptable.
 *
 * @param p the power the selector is originally equipped with.
 *
 * @exception IllegalArgumentException if the argument is not
 * positive.
 */

  public RankSelector(double p)
  {
    // A positive power makes the weights strictly decrease with rank. Larger powers concentrate
    // selection on the top ranks.
    if (p <= 0)
      throw new IllegalArgumentException("Illegal power: "+p);

    power = p;
  }


/**
 * Sets the power associated with this ranked selector. All
 * positive power values are accepted.
 *
 * @param p the new power to be used in the ranked selection.
 *
 * @exception IllegalArgumentException if the argument is not
 * positive.
 */

  public final synchronized void setPower(double p)
  {
    // The same check applies here as in the constructor.
    if (p <= 0)
      throw new IllegalArgumentException("Illegal power: "+p);

    power = p;
  }
} // class RankSelector
