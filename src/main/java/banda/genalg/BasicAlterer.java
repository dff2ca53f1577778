package banda.genalg;

import java.util.Random;

/**
 *  The genetic algorithm uses an Alterer object to combine and mutate the
 *  genotypes of an offspring population.
 *  Iterative genetic algorithms improve the quality of a population of genes
 *  by changing its constituent genotypes.  This is done by combining and
 *  mutating the genetic material of old genotypes to create new individuals.
 *
 *  Combining of genetic material is also called <i>crossover</i> and is
 *  restricted by two parameters:
 *
 *  <ol>
 *  <li>
 *  crossoverProbability:  The probability that a gene should combine with
 *  another.  It must be in the interval [0, 1] or an error will occur.
 *  <li>
 *  crossoverStrength:  How deeply the genes are combined.  In this
 *  implementation it is always 1.
 *  </ol>
 *
 *  Mutating genetic material is restricted by two parameters:
 *
 *  <ol>
 *  <li>
 *  mutationProbability:  The probability that a gene's genetic material will
 *  change.  Again, it must be in the interval [0, 1].
 *  <li>
 *  mutationSpread:  The spread of the mutation; how far away the mutated
 *  building block offspring will go.  It is interpreted by the gene's
 *  implementation.  In this implementation it is always 1.
 *  </ol>
 *
 *  <p>
 *  A probability parameter for repairing genetic material is also
 *  provided.  It must be in the interval [0, 1].
 *
 *  @see Alterer
 */

public class BasicAlterer implements Alterer
  {
    /**
     * All three stay in [0, 1]; every constructor and setter enforces this. nextDouble() lies in
     * [0, 1), so for crossover and repair a value of 0 never fires and 1 always fires.
     */
    private double	crossover;		// crossover probability
    private double	mutation;		// Mutation probability
    private double	repair;			// Repair probability

    /**
     *  Interrogate the crossover probability.
     */
    public final double
    getCrossoverProbability()
      {
        return crossover;
      }

      /**
       *  Interrogate the mutation probability.
       */
      public final double
      getMutationProbability()
        {
          return mutation;
        }

        /**
         *  Interrogate the repair probability.
         */
        public final double
        getRepairProbability()
          {
            return repair;
          }

        /**
         *  Use genetic operators (as defined by the parameters of this
         *  alterer) to change the genotypes in a population.
         */
        public void
        alter(
        Population	population,
        int		time)
          {

            // Local vars
            GenotypeEnumeration e;
            Genotype  algorithm;
            Random 		randomizer;

            // Use a local randomizer
            randomizer	= GeneticAlgorithm.randomizer;

            // Combine with randomly chosen genotypes of the population
            e = population.genotypes();
            // Both branches must advance the enumeration, or the loop never ends.
            while (e.hasMoreGenotypes())
                if (randomizer.nextDouble() < crossover)
                  {
                    // nextInt() % size lies in (-size, size), and abs maps it to [0, size-1]. The
                    // body runs only while a genotype remains, so size is never zero here. The
                    // partner may be this same genotype.
                    algorithm	= e.nextGenotype();
                    algorithm.crossover(
                      population.genotypeAt(
                        Math.abs(randomizer.nextInt() % population.size())),
                      1.0);
                  }
                else
                    e.nextGenotype();

                  // Mutate
                  e = population.genotypes();
                  // Mutation starts only after every crossover is done, so genotypes changed by
                  // crossover can still mutate.
                  while (e.hasMoreGenotypes())
                    {
                      algorithm	= e.nextGenotype();
                      // Spread and strength are fixed at 1.0 in this class. A DoubleChromosome
                      // given spread 1 redraws uniformly within its bounds.
                      algorithm.mutate(mutation, 1.0);
                    }

                  // Repair
                  e = population.genotypes();
                  // Repair runs last, so it sees the results of crossover and mutation.
                  while (e.hasMoreGenotypes())
                      if (randomizer.nextDouble() < repair)
                        {
                          algorithm	= e.nextGenotype();
                          algorithm.repair();
                        }
                      else
                          e.nextGenotype();
                }

              /**
               *  Return a copy of this alterer.
               */
              public synchronized Object
              clone()
                {
                  // Copies through the constructor, so the values are validated again. Subclasses
                  // override this to carry their extra fields.
                  return new BasicAlterer(mutation, crossover, repair);
                }

              /// Helper constructor which assumes a mutation probability of 1e-2,
              /// crossover probability of 0.25, and a repair probability of 0.05.
              public
              BasicAlterer()
                {
                  // The chain below fills in repair probability 0.05.
                  this(0.01, 0.25);
                }

              /// Helper constructor which assumes a repair probability of 0.05.
              public
              BasicAlterer(
              double	mutationProbability,
              double	crossoverProbability)
                {
                  this(
                    mutationProbability, crossoverProbability, 0.05);
                }

              /**
               *  Constructor.
               *
               *  @param mutationProbability 		probability to mutate a gene; within
               *						the range [0, 1]
               *  @param crossoverProbability	probability that a gene will be chosen
               *					for crossover; within the range [0, 1]
               *  @param repairProbability 		probability that a repair will be
               *						performed on the genetic material
               */
              public
              BasicAlterer(
              double	mutationProbability,
              double	crossoverProbability,
              double	repairProbability)
                {

                  // Validate arguments
                  if (crossoverProbability < 0 || crossoverProbability > 1)
                      throw new IllegalArgumentException(
                        "Illegal crossover probability: "
                        + crossoverProbability);
                  // Each field is assigned only after its own check passes. Any exception leaves
                  // no object, so no half-set instance escapes.
                  crossover = crossoverProbability;

                  // Validate args
                  if (mutationProbability < 0 || mutationProbability > 1)
                      throw new IllegalArgumentException(
                        "Illegal mutation probability: "
                        + mutationProbability);
                  mutation = mutationProbability;

                  // Validate args
                  if (repairProbability < 0 || repairProbability > 1)
                      throw new IllegalArgumentException(
                        "Illegal repair probability: "
                        + repairProbability);
                  repair = repairProbability;
                }

              /**
               *  Set the probability that two genes will combine.  The probability
               *  should be within the range [0, 1].
               */
              public final synchronized void
              setCrossoverProbability(
              double	probability)
                {
                  // Keeps the [0, 1] invariant the constructor set up.
                  if (probability < 0 || probability > 1)
                      throw new IllegalArgumentException(
                        "Illegal probability: " + probability);
                  crossover = probability;
                }

              /**
               *  Set the probability that a gene will mutate.  The probability should
               *  be within the range [0, 1].
               */
              public final synchronized void
              setMutationProbability(
              double	probability)
                {
                  if (probability < 0 || probability > 1)
                      throw new IllegalArgumentException(
                        "Illegal probability: " + probability);
                  mutation = probability;
                }

              /**
               *  Set the probability that a gene will get repaired.  The probability
               *  should be within the range [0, 1].
               */
              public final synchronized void
              setRepairProbability(
              double	probability)
                {
                  if (probability < 0 || probability > 1)
                      throw new IllegalArgumentException(
                        "Illegal probability: " + probability);
                  repair = probability;
                }
            }
