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
 *  crossoverStrength:  How deeply the genes are combined.  It is interpreted
 *  by the gene's implementation and must be in the interval (0, 1] or an
 *  error will occur.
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
 *  building block offspring will go.  Like crossoverStrength, this is
 *  interpreted by the gene's implementation.  It must be in the
 *  interval (0, 1].
 *  </ol>
 *
 *  <p>
 *  A probability parameter for repairing genetic material is also
 *  provided.  It must be in the interval [0, 1].
 *
 *  @see Alterer
 *  @see BasicAlterer
 *  @see DecayingAlterer
 */

public class AdjustableAlterer extends BasicAlterer
  {
    /**
     * Both values stay in (0, 1]: the constructor and both setters reject anything else. They are
     * passed unchanged to every crossover and mutate call in alter.
     */
    private double     spread;              // Mutation spread
    private double     strength;            // Crossover strength

    /**
     *  Interrogate the crossover strength.
     */
    public final double
    getCrossoverStrength()
      {
        return strength;
      }

      /**
       *  Interrogate the mutation spread; this tells how far away the
       *  new chromosomes will be from the old ones.
       */
      public final double
      getMutationSpread()
        {
          return spread;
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
            double		crossover,
                                repair,
                                mutation;

            // Use a local randomizer
            randomizer	= GeneticAlgorithm.randomizer;

            // Get this just once
            crossover	= getCrossoverProbability();
            mutation	= getMutationProbability();
            repair	= getRepairProbability();

            // Combine with randomly chosen genotypes of the population
            e = population.genotypes();
            // Both branches must call nextGenotype, or the loop never ends. The else branch only
            // steps past a genotype that skips crossover this round.
            while (e.hasMoreGenotypes())
              if (randomizer.nextDouble() < crossover)
                {
                  // nextInt() % size lies in (-size, size), and abs maps it to [0, size-1]. The
                  // loop body runs only while a genotype remains, so size is not zero here. The
                  // partner is drawn uniformly by index and may be this same genotype.
                  algorithm	= e.nextGenotype();
                  algorithm.crossover(
                    population.genotypeAt(
                      Math.abs(randomizer.nextInt() % population.size())),
                    strength);
                }
              else
                e.nextGenotype();

            // Mutate
            e = population.genotypes();
            // Every genotype is handed to mutate. The mutation probability is passed on rather
            // than tested here, unlike crossover and repair.
            while (e.hasMoreGenotypes())
              {
                algorithm	= e.nextGenotype();
                algorithm.mutate(mutation, spread);
              }

            // Repair
            e = population.genotypes();
            // Repair runs last, so it sees the results of both crossover and mutation.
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
            // The argument order differs from the field order: mutation probability and spread,
            // then crossover probability and strength, then repair. Going through the constructor
            // validates every value again.
            return new AdjustableAlterer(
              getMutationProbability(), spread,
              getCrossoverProbability(), strength,
              getRepairProbability());
          }

        /// Helper constructor which assumes a mutation probability of 1e-2,
        /// crossover probability of 0.25, crossover strength of 0.5, mutation
        /// spread of 0.25, and a repair probability of 0.05.
        public
        AdjustableAlterer()
          {
            // The chain below fills in repair 0.05, spread 0.25 and strength 0.5.
            this(0.01, 0.25);
          }

        /// Helper constructor which assumes a repair probability of 0.05,
        /// crossover strength of 0.5, and spread of 0.25.
        public
        AdjustableAlterer(
        double	mutationProbability,
        double	crossoverProbability)
          {
            this(
              mutationProbability, crossoverProbability,
              0.05);
          }

        /// Helper constructor which assumes a crossover strength of 0.5,
        /// mutation spread of 0.25.
        public
        AdjustableAlterer(
        double	mutationProbability,
        double	crossoverProbability,
        double	repairProbability)
          {
            // Spread 0.25 goes second and strength 0.5 goes fourth, matching the five-argument
            // order.
            this(
              mutationProbability, 0.25,
              crossoverProbability, 0.5,
              repairProbability);
          }

        /// Helper constructor which assumes a repair probability of 0.05.
        public
        AdjustableAlterer(
        double	mutationProbability,
        double	mutationSpread,
        double	crossoverProbability,
        double	crossoverStrength)
          {
            this(
              mutationProbability, mutationSpread,
              crossoverProbability, crossoverStrength,
              0.05);
          }

        /**
         *  Constructor.
         *
         *  @param mutationProbability 	probability to mutate a gene; within
         *					the range [0, 1]
         *  @param mutationSpread 		degree of mutation for each gene; within
         *					the range (0, 1]
         *  @param crossoverProbability	probability that a gene will be chosen
         *					for crossover; within the range [0, 1]
         *  @param crossoverStrength	degree of crossover for each gene; within
         *					the range (0, 1]
         *  @param repairProbability 	probability that a repair will be
         *					performed on the genetic material
         */
        public
        AdjustableAlterer(
        double	mutationProbability,
        double	mutationSpread,
        double	crossoverProbability,
        double	crossoverStrength,
        double	repairProbability)
          {
            // The superclass checks the three probabilities before strength and spread are checked
            // here. A bad probability is therefore reported first.
            super(mutationProbability, crossoverProbability, repairProbability);

            // Validate arguments
            if (crossoverStrength <= 0 || crossoverStrength > 1)
              throw new IllegalArgumentException("Illegal strength: "
                + crossoverStrength);
            strength = crossoverStrength;

            // Validate args
            if (mutationSpread <= 0 || mutationSpread > 1)
              throw new IllegalArgumentException("Illegal spread: "
                + mutationSpread);
            spread = mutationSpread;
          }

        /**
         *  Set the relative strength for combining genetic information.  The
         *  strength can have the range [0, 1] - exclude 0, include 1.
         */
        public final synchronized void
        setCrossoverStrength(
        double	strength)
          {
            // Same (0, 1] rule as the constructor; zero is rejected.
            if (strength <= 0 || strength > 1)
              throw new IllegalArgumentException("Illegal strength: "
                + strength);
            this.strength = strength;
          }

          /**
           *  Instruct the alterer on how far genotypes will likely move from
           *  their original location.  Must lie in the range (0, 1].
           */
          public final synchronized void
          setMutationSpread(
          double	distance)
            {
              if (distance <= 0 || distance > 1)
                throw new IllegalArgumentException("Illegal spread: " + distance);
              this.spread = distance;
            }
          }
