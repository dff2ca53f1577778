package banda.math;

/**
 * Brent root finder.  Inverse quadratic interpolation together
 * with bisection find a real root of the {@link UnaryFunction}.
 */
public class BrentRootFinder extends RootFinder {
	
	//default constructor
	public BrentRootFinder() {
		// The default absolute tolerance is sqrt(eps), about 1.5e-8.
		this(Math.sqrt(MachineConstants.eps));
	}
	
	/**
	 * Constructor
	 * @param tol The admissible absolute error.
	 */
	public BrentRootFinder(double tol) {
		this.tol = tol;
	}
	
	/**
	 * Find a root.
	 * @param bounds The (xLow, xHigh) interval bracketing the root.
	 * @param function The function evaluating the quantity whose root is to be found.
	 * @return The abscissa of the root.
	 * @throws ArithmeticException If more than &#x02118;<sub>max</sub> iterations occur.
	 */
	public double findRoot(double[] bounds, UnaryFunction function) throws ArithmeticException {
		if (bounds.length != 2 || bounds[0] >= bounds[1])
			throw new IllegalArgumentException("The root is not bracketed by an interval.");
		double x1 = bounds[0];
		double x2 = bounds[1];
		// d and e start as NaN. On the first pass fc equals fb, so 267 resets them. If fb is zero
		// instead, 279 returns b before either is read.
		double a = x1, b = x2, c = x2, d = Double.NaN, e = Double.NaN, min1, min2;
		double fa = function.evaluate(a);
		double fb = function.evaluate(b);
		double fc = fb;
		// Unlike the bisection finder, a zero at an endpoint is accepted here.
		if (fa > 0.0 && fb > 0.0 || fa < 0.0 && fb < 0.0) {
	        throw new IllegalArgumentException("The root is not bracketed by the interval.");
		}
		for (int iter = 1; iter <= ITMAX; iter++) {
			// This restores the rule that b and c have opposite signs, so the root always lies
			// between them.
			if (fb > 0.0 && fc > 0.0 || fb < 0.0 && fc < 0.0) {
				c = a; //Rename a, b, c and adjust bounding interval.
				fc = fa;
				e = d = b - a;
			}
			// b is kept as the point with the smaller |f|, which is the best estimate so far.
			if (Math.abs(fc) < Math.abs(fb)) {
				a = b;
				b = c;
				c = a;
				fa = fb;
				fb = fc;
				fc = fa;
			}
			// Half of tol plus a relative term. Convergence is declared when the half-interval xm
			// is within this.
			final double tol1 = 2.0 * MachineConstants.eps * Math.abs(b) + 0.5 * tol; //Convergence check.
			double xm = 0.5 * (c - b);
			if (Math.abs(xm) <= tol1 || fb == 0.0) return b;
			if (Math.abs(e) >= tol1 && Math.abs(fa) > Math.abs(fb)) {
				double s = fb / fa; //Attempt inverse quadratic interpolation.
				double p, q;
				// With a equal to c only two distinct points exist, so this is a secant step.
				if (a == c) {
					p = 2.0 * xm * s;
					q = 1.0 - s;
				} else {
					q = fa / fc;
					double r = fb / fc;
					p = s * (2.0 * xm * q * (q - r) - (b - a) * (r - 1.0));
					q = (q - 1.0) * (r - 1.0) * (s - 1.0);
				}
				if (p > 0.0) q = -q; //Check whether in bounds.
				p = Math.abs(p);
				min1 = 3.0 * xm * q - Math.abs(tol1 * q);
				min2 = Math.abs(e * q);
				// The step is accepted only if it stays within three quarters of the way toward c
				// and is under half the step before last.
				if (2.0 * p < (min1 < min2 ? min1 : min2)) {
					e = d; //Accept interpolation.
					d = p / q;
				} else {
					d = xm; //Interpolation failed, use bisection.
					e = d;
				}
			} else { //Bounds decreasing too slowly, use bisection.
				d = xm;
				e = d;
			}
			a = b;
			fa = fb;
			// Each step moves b by at least tol1, so the bracket keeps shrinking.
			if (Math.abs(d) > tol1) //Evaluate new trial root.
				b += d;
			else
				b += xm > 0.0 ? tol1 : -tol1;
			fb = function.evaluate(b);
		}
		throw new ArithmeticException("The maximum number of iterations was reached.");
	}
	
	/**
	 * Getter method for #&#x02118;<sub>max</sub>.
	 */
	public final double getMaximumIterations() {
		return ITMAX;
	}
	
	/**
	 * Getter method for &epsilon;<sub>abs</sub>.
	 */
	public final double getAbsoluteError() { 
		return tol; 
	}
	
	/**
	 * Setter method for #&#x02118;<sub>max</sub>.
	 */
	public final void setMaximumIterations(int maximumIterations) {
		ITMAX = maximumIterations;
	}

	/**
	 * Setter method for &epsilon;<sub>abs</sub>.
	 */
	public final void setAbsoluteError(double tol) { 
		this.tol = tol; 
	}
	
	//instance variables
	private int ITMAX = 100;
	private double tol;

}
