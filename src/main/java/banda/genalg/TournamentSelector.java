package banda.genalg;

import java.util.Random;

/**
 * A tournament selection scheme.
 * Given a tournament size of k, to select a genotype, choose k genotypes
 * at random, and then select the one with the highest fitness.
 * 
 */

public class TournamentSelector implements Selector
{
    /**
     * Returns the tournament size.  Tournament size determines how
     * many genotypes compete in each tournament.
     */
    public final int getTournamentSize()
    {
	return k;
    }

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

	int n = pop.size();
	for(int i = 0; i < size; i++) {
	    // select a fixed size subset of the population blindly
	    double q = -Double.MAX_VALUE;
	    Genotype champion = null;
	    for(int j = 0; j < k; j++) {
		// Draws are with replacement, so one genotype may meet itself. The remainder lies in (−n,
		// n), so abs gives 0..n−1. An empty population makes % n throw ArithmeticException.
		Genotype genotype = pop.genotypeAt(Math.abs(randomizer.nextInt() %
						   n));
		double p = genotype.getFitness();
		// select the best
		if(q < p) {
		    q = p;
		    champion = genotype;
		}
	    }
	    result.addGenotype(champion);
	}

	return result;
    }
    
    /**
     * Returns a shallow copy of this instance.
     * @return clone of this instance.
     */
    synchronized public Object clone()
    {
	return new TournamentSelector(k);
    }

    /**
     * Creates a TournamentSelector with a tournament size of 2.
     */
    public TournamentSelector()
    {
	this(2);
    }

    /**
     * Creates a TournamentSelector with the given tournament size.
     * @param k tournament size. 
     */
    public TournamentSelector(int k)
    {
	// A tournament needs at least two entrants.
	if(k <= 1)
	    throw new IllegalArgumentException("Illegal tournament size: " + k);
	this.k = k;
    }

    /**
     * Sets the tournament size.  Tournament size determines how
     * many genotypes compete in each tournament.
     * @param k tournament size.
     */
    public final synchronized void setTournamentSize(int k)
    {
	// This message is what the setup dialog shows when the entered size is rejected.
	if(k <= 1)
	    throw new IllegalArgumentException("Illegal tournament size: " + k);
	this.k= k;
    }

    /**
     * Tournament size.
     */
    private int k;
}
