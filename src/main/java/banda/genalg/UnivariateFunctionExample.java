package banda.genalg;

/**
 * This class encapsulates a univariate function maximum search problem.
 * It's still simple enough to be able to check whether it really does 
 * converge.  The fitness is the function:
 *<pre>
 *     y = x * sin (10 * PI * x) + 1
 *     (-1 <= x <= 2)
 *</pre>
 * with x encoded by a 22 bit Gray-coded <b>BitChromosome</b>.
 */
public class UnivariateFunctionExample extends Genotype {
	public final Object getPhenotype() {
     return new Double(x()).toString();
	}
	
    public final double getRawFitness() {
		double x = x();
		
		return  1 + x * Math.sin(10 * Math.PI * x);
    }
    
    /**
     * Decodes the Gray-coded chromosome into a value of x in the range
     * from -1 to 2.
     */	
	public final double x() {
		BitChromosome chromosome = (BitChromosome)getChromosome();
		
		// Maps the integer linearly: 0 gives -1 and 2^22-1 gives 2. The shift is on an int, so the
		// chromosome length must stay below 31.
		return 3 * (double)chromosome.getGrayInteger()
			/ ((1 << chromosome.length()) - 1) - 1;
	}

	public synchronized Object clone() {
		return new UnivariateFunctionExample(this);
	}
	
    public UnivariateFunctionExample() {
        super(new BitChromosome(22));
    }
    
    protected UnivariateFunctionExample(UnivariateFunctionExample template) {
        super(template);
    }
}
