package banda.genalg;

/**
 * A scaler that uses sigma truncation.  The scaler modifies fitness values,
 * but not raw fitness values such that g(x) = max(0, f(x) + (c * sigma - mu)),
 * where c is a user defined positive scalar, mu is the average of population
 * genotypes' raw fitness values, and sigma is their standard deviation. 
 * 
 */

public class SigmaTruncationScaler implements Scaler
{
    /**
     * Return the truncation factor.
     * @see #setTruncationFactor  
     */
    final public double getTruncationFactor()
    {
	return c;
    }

    /**
     * Calculates mu and sigma parameters.  This method computes the values
     * of parameters 'mu' and 'sigma' so that they can be used in the
     * future by different calls to 'rescale'.
     * @param pop a list of genotypes.
     */
    protected void calculateParameters(Population pop)
    {
	int n = 0;
	double sum = 0, sumSquared = 0;
	GenotypeEnumeration ge = pop.genotypes();
	while(ge.hasMoreGenotypes()) {
	    double x = ge.nextGenotype().getRawFitness();
	    n++;
	    sum += x;
	    sumSquared += x * x;
	}
	// With an empty population n is 0, so mu and sigma become NaN, and rescale then yields NaN
	// fitness.
	mu = sum / n;
	// Clamping at zero keeps rounding from producing a slightly negative variance before the
	// square root. For raw values 1, 2, 3: mu = 2, 14/3 − 4 ≈ 0.667, so sigma ≈ 0.816.
	sigma = Math.sqrt(Math.max(0, sumSquared / n - mu * mu));
    }

    /**
     * Calculates the adjusted fitness for the given genotype.
     * @param genotype a genotype.
     */
    public void rescale(Genotype genotype)
    {
	// With c = 3, mu = 2, sigma ≈ 0.816: raw 1 gives 1 − 2 + 2.449 ≈ 1.449. Raw fitness is only
	// read; the result goes to the scaled fitness.
	double f = genotype.getRawFitness() - mu + c * sigma;
	genotype.setFitness(Math.max(f, 0));
    }

    /**
     * Rescales fitness values of the entire population.
     * @param pop population of genotypes.
     * @param recalculate true if the parameters must be recalculated.
     */
    public void rescale(Population pop, boolean recalculate)
    {
	// With recalculate false, mu and sigma from the last calculation are reused. Before any
	// calculation both are 0, so fitness is max(raw, 0).
	if(recalculate)
	    calculateParameters(pop);
	GenotypeEnumeration ge = pop.genotypes();
	while(ge.hasMoreGenotypes())
	    rescale(ge.nextGenotype());
    }
    
    /**
     * Returns a shallow copy of this instance.
     * @return clone of this instance.
     */
    synchronized public Object clone()
    {
	// Only c is copied; the copy starts with mu and sigma at 0.
	return new SigmaTruncationScaler(c);
    }

    /**
     * Creates a new instance of SigmaTruncationScaler with a truncation
     * factor of 3.
     */
    public SigmaTruncationScaler()
    {
	this(3.0);
    }

    /**
     * Creates a new instance of SigmaTruncationScaler with the given
     * truncation factor.
     * @param c truncation factor.
     */
    public SigmaTruncationScaler(double c)
    {
	this.c = c;
	mu = sigma = 0;
    }

    /**
     * Set the truncation factor.  The value of c controls how
     * many standard deviations should be discarded by the scaler.
     * @param c new truncation factor.
     */
    final public synchronized void setTruncationFactor(double c)
    {
	this.c = c;
    }

    /**
     * Truncation factor.
     */
    private double c;

    /**
     * Mean of the population's raw fitness.
     */
    private double mu;

    /**
     * Standard deviation of the population's raw fitness.
     */
    private double sigma;
}
