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
 *  another.  It does not decay and must be in the interval [0, 1] or an
 *  error will occur.
 *  <li>
 *  crossoverStrength:  How deeply the genes are combined.  It decays
 *  exponentially from 1.0 with the number of generations, using the decay
 *  time parameter.
 *  </ol>
 *
 *  Mutating genetic material is restricted by two parameters:
 *
 *  <ol>
 *  <li>
 *  mutationProbability:  The probability that a gene's genetic material will
 *  change.  Again, it does not decay and must be in the interval [0, 1].
 *  <li>
 *  mutationSpread:  The spread of the mutation; how far away the mutated
 *  building block offspring will go.  Like crossoverStrength, this is
 *  interpreted by the gene's implementation.  It decays exponentially from
 *  1.0 with the number of generations, using the decay time parameter.
 *  </ol>
 *
 *  <p>
 *  A probability parameter for repairing genetic material is also
 *  provided.  It must be in the interval [0, 1] and does not decay.
 *
 *  @see Alterer
 *  @see BasicAlterer
 *  @see AdjustableAlterer
 */
public class DecayingAlterer extends BasicAlterer
  {
    /**
     * Always positive, because the constructor and setDecayTime reject zero and below, so alter
     * never divides by zero.
     */
    private double	decay;			// Spread decay constant

    /**
     *  Interrogate the decay time for the decaying parameters (mutation
     *  spread and crossover strength).
     */
    public final double
    getDecayTime()
      {
        return decay;
      }

      /**
       *  Use genetic operators (as defined by the parameters of this
       *  alterer) to change the genotypes in a population.  The
       *  mutation spread and crossover strength decay exponentially
       *  with the time.
       */
      public void
      alter(
      Population	population,
      int		time)
        {

          // Local vars
          GenotypeEnumeration e;
          double		crossover, mutation, repair, strength, spread;
          Genotype  algorithm;
          Random 		randomizer;

          // Use a local randomizer
          randomizer	= GeneticAlgorithm.randomizer;

          // Get this just once
          crossover	= getCrossoverProbability();
          // time is converted to double for the division. Both values are 1.0 at time 0 and shrink
          // by a factor of e each decay period; time 500 with decay 500 gives about 0.368. A ratio
          // past about 745 underflows to 0.0, and a negative time gives more than 1.
          // DoubleChromosome throws IllegalArgumentException for values outside (0, 1].
          spread	= Math.exp(-time / decay);
          mutation	= getMutationProbability();
          // Same value as spread, so crossover strength and mutation spread decay together.
          strength	= Math.exp(-time / decay);
          repair	= getRepairProbability();

          // Combine with randomly chosen genotypes of the population
          e = population.genotypes();
          // Both branches must advance the enumeration, or the loop never ends.
          while (e.hasMoreGenotypes())
            if (randomizer.nextDouble() < crossover)
              {
                algorithm	= e.nextGenotype();
                // abs of nextInt() % size lies in [0, size-1]. The body runs only while a genotype
                // remains, so size is never zero. The partner may be this same genotype.
                algorithm.crossover(
                  population.genotypeAt(
                    Math.abs(randomizer.nextInt() % population.size())),
                  strength);
              }
            else
              e.nextGenotype();

              // Mutate
              e = population.genotypes();
              while (e.hasMoreGenotypes())
                {
                  algorithm	= e.nextGenotype();
                  algorithm.mutate(mutation, spread);
                }

              // Repair
              e = population.genotypes();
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
              // The decay time is passed on, so the copy decays on the same schedule. Strength and
              // spread are recomputed from time and need no copying.
              return new DecayingAlterer(
                getMutationProbability(),
                getCrossoverProbability(),
                getRepairProbability(), decay);
            }

          /// Helper constructor which assumes a mutation probability of 1e-2,
          /// crossover probability of 0.25, a decay time of 500
          /// generations, and a repair probability of 0.05.
          public
          DecayingAlterer()
            {
              this(0.01, 0.25);
            }

          /// Helper constructor which assumes a repair probability of 0.05
          /// and a decay time of 500 generations.
          public
          DecayingAlterer(
          double	mutationProbability,
          double	crossoverProbability)
            {
              this(
                mutationProbability, crossoverProbability, 0.05);
            }

          /// Helper constructor which assumes a decay time of 500
          /// generations.
          public
          DecayingAlterer(
          double	mutationProbability,
          double	crossoverProbability,
          double	repairProbability)
            {
              // The default decay time is 500 generations.
              this(
                mutationProbability, crossoverProbability, repairProbability, 500);
            }

          /**
           *  Constructor.
           *
           *  @param mutationProbability 	probability to mutate a gene; within
           *					the range [0, 1]
           *  @param crossoverProbability	probability that a gene will be chosen
           *					for crossover; within the range [0, 1]
           *  @param repairProbability 	probability that a repair will be
           *					performed on the genetic material
           *  @param decayTime		time for exponential decay of crossover and
           *					mutation parameters (must be positive);
           *					in generations
           */
          public
          DecayingAlterer(
          double	mutationProbability,
          double	crossoverProbability,
          double	repairProbability,
          double	decayTime)
            {
              // The superclass validates the probabilities before the decay time is checked.
              super(mutationProbability, crossoverProbability, repairProbability);

              // Validate arguments
              if (decayTime <= 0)
                throw new IllegalArgumentException("Illegal decay time: "
                  + decayTime);
              decay = decayTime;
            }

          /**
           *  Set the decay time for exponentially decaying parameters.  Larger
           *  values make the decay slower.  The time value must be positive.
           */
          public final synchronized void
          setDecayTime(
          double	decayTime)
            {
              if (decayTime <= 0)
                throw new IllegalArgumentException("Illegal decay time: "
                  + decayTime);
              decay = decayTime;
            }
        }
