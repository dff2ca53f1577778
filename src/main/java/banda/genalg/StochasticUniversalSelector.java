package banda.genalg;

import java.util.Random;

/**
 * A selection scheme where each genotype is selected with a probability
 * proportional to its scaled fitness (its fitness relative to the
 * average fitness).  A segmented wheel of fortune is devised with
 * segments proportional to genotypes' fitness.  Then population size
 * pointers are spun with a fixed spin interval around the wheel (thus
 * only one spin is required).
 * 
 */

public class StochasticUniversalSelector implements Selector
{
    /**
     * Selects the next population of genotypes.  Each genotype can be
     * selected multiple times.
     * @param pop current population of genotypes.
     * @param evaluation evaluation of the current population.
     * @param size desired population size.
     * @return selected population of genotypes.
     */
    public Population select(Population pop, Evaluation evaluation, int size)
    {
	if(size < 0) 
	    throw new IllegalArgumentException("Illegal population size: " + size);
	
	Population result = new Population();
	if(size == 0) return result;

	Random randomizer = GeneticAlgorithm.randomizer;

	// Spacing between pointers. For example, mean 2, 10 genotypes and size 5 give an interval of
	// 4.
	double interval = evaluation.getMean() * pop.size() / size;
	// A single random offset in [0, 1) places all pointers, which is the one spin.
	double p = randomizer.nextDouble();
	GenotypeEnumeration ge = pop.genotypes();
	while(ge.hasMoreGenotypes()) {
	    Genotype genotype = ge.nextGenotype();
	    double q = p + genotype.getFitness() / interval;
	    // n + 1 counts the integers in [p, q], that is, the pointers landing on this genotype's
	    // segment. For p = 0.3, q = 2.7: 2 − 1 = 1, so two copies. When no integer falls in the
	    // segment n is −1, and the loop adds nothing.
	    int n = (int)Math.round(Math.floor(q) - Math.ceil(p));
	    // select the current genotype n + 1 times.
	    while(n-- >= 0)
		result.addGenotype(genotype);
	    p = q;
	}

	return result;
    }
    
    /**
     * Returns a shallow copy of this instance.
     * @return clone of this instance.
     */
    synchronized public Object clone()
    {
	return new  StochasticUniversalSelector();
    }
}
