package banda.math;

/**
 * Bisection root finder.
 */
public class BisectionRootFinder extends RootFinder {
	
	//default constructor
	public BisectionRootFinder() {
		// The default tolerance is sqrt(eps). For IEEE doubles eps is 2^-52, so this is about
		// 1.5e-8.
		this(Math.sqrt(MachineConstants.eps));
	}
	
	/**
	 * Constructor.
	 * @param xacc The admissible absolute error.
	 */
	public BisectionRootFinder(double xacc) {
		super();
		this.xacc = xacc;
	}
	
	/**
	 * Find a root.
	 * @param bounds The (xLow, xHigh) interval bracketing the root.
	 * @param function The function evaluating the quantity whose root is to be found.
	 * @return The root.
	 * @throws ArithmeticException If more than &#x02118;<sub>max</sub> bisection iterations occur.
	 */
	public double findRoot(double[] bounds, UnaryFunction function) throws ArithmeticException {
		if (bounds.length != 2 || bounds[0] >= bounds[1])
			throw new IllegalArgumentException("The root is not bracketed by an interval.");
		double x1 = bounds[0];
		double x2 = bounds[1];
		double dx = 0;
		double xmid = 0;
		double rtb = 0;
		double fmid = 0;
		double f = function.evaluate(x1);
		double fmid_f = f * function.evaluate(x2);
		// The endpoint values must have strictly opposite signs. A root sitting exactly on an
		// endpoint gives a zero product and is rejected.
		if (fmid_f >= 0.0) throw new IllegalArgumentException("The root is not bracketed by the interval.");
		// Orient the search so that the function is negative at rtb.
		if (f < 0.0) {
			dx = x2 - x1;
			rtb = x1;
		} else {
			dx = x1 - x2;
			rtb = x2;
		}
		for (int j = 1; j <= JMAX; j++) {
			// dx is halved before the midpoint is formed. rtb always stays on the side where f is
			// non-positive.
			fmid = function.evaluate(xmid = rtb + (dx *= 0.5));
			if (fmid <= 0.0) rtb = xmid;
			// After j passes |dx| is width / 2^j. With JMAX 40 and the default xacc, 2^40 * 1.5e-8
			// is about 16500, so any wider bracket throws.
			if (Math.abs(dx) < xacc || fmid == 0.0) return rtb;
		}
		throw new ArithmeticException("The maximum number of bisections was reached.");
	}
	
	/**
	 * Getter method for #&#x02118;<sub>max</sub>.
	 */
	public final double getMaximumBisections() {
		return JMAX;
	}
	
	/**
	 * Getter method for &epsilon;<sub>abs</sub>.
	 */
	public final double getAbsoluteError() { 
		return xacc; 
	}
	
	/**
	 * Setter method for #&#x02118;<sub>max</sub>.
	 */
	public final void setMaximumBisections(int maximumBisections) {
		JMAX = maximumBisections;
	}

	/**
	 * Setter method for &epsilon;<sub>abs</sub>.
	 */
	public final void setAbsoluteError(double xacc) {
		 this.xacc = xacc;
	}
	
	//instance variables
	private int JMAX = 40;
	private double xacc;

}
