package banda.math;

/**
 * The abstract Minimizer class.
 */
public abstract class Minimizer {
	
	/** Golden ratio */
	private static final double GOLD = (Math.sqrt(5.0) + 1.0) / 2.0;
	
	/** Parabolic magnification in searching for a minimum */
	private static final double GLIMIT = 100.0;
	
	/** Number to keep from getting a divide by zero */
	private static final double TINY = 1.0e-20;
	
	/**
	 * <b>1</b> - C
	 */
	private static final double R = 1.0/GOLD;
	
	/** 
	 * (<b>3</b> - &radic;<b>5</b>) / <b>2</b>
	 */
	private static final double C = (3.0 - Math.sqrt(5.0)) / 2.0;
	
	//concrete method
	
	/**
	 * Bracket a minimum.  We must supply two initial abscissae <i>a</i> and
	 * <i>b</i>.  Given the supplied function, a new triplet of points <i>&lt;a,
	 * b, c&gt;</i> is returned such that <i>f(b) &lt; f(a)</i> and <i>f(b) &lt;
	 * f(c)</i>.
	 *
	 * @param a The first abscissa.
	 * @param b The second abscissa.
	 * @param function The function whose minimum is to be bracketed.
	 * @return The triplet as an array.
	 */
	public double[] bracketMinimum(double a, double b, UnaryFunction function) {
		double c, u, fc, fu;
		// Equal points give no direction to search in.
		if (a == b) throw new IllegalArgumentException("The two initial points are not different.");
		double fa = function.evaluate(a);
		double fb = function.evaluate(b);
		// Switch roles of a & b so we can go downhill in the direction
		// from a to b.
		if (fb > fa) {
			c = a;
			a = b;
			b = c;
			c = fa;
			fa = fb;
			fb = c;
		}
		// First guess for c.
		c = b + GOLD * (b - a);
		fc = function.evaluate(c);
		// The loop repeats while the function still descends past b. It exits with fb <= fc and fb
		// <= fa.
		while (fb > fc) {  //"Keep returning here until we bracket."
			// Compute u by parabolic extrapolation from a, b, c
			// and TINY is used to prevent any possible division
			// by zero.
			double r = (b - a) * (fb - fc);
			double q = (b - c) * (fb - fa);
			// If q equals r the parabola's denominator would be zero, so TINY nudges q off it.
			if (q == r) q += TINY;
			u = b - ((b - c) * q - (b - a) * r) / 2.0 / (q - r);
			// The parabolic step may reach at most 100 times (c - b) beyond b.
			double ulim = b + GLIMIT * (c - b); //We won't go farther than this.
			// This branch handles u lying strictly between b and c.
			if ((b - u) * (u - c) > 0.0) {
				fu = function.evaluate(u); //Parabolic u is between b and c: try it.
				if (fu < fc) {
					a = b; //parabolic is between b and c: minimum
					b = u;
					fa = fb;
					fb = fu;
					break;
				} else if (fu > fb) {
					c = u; //parabolic is between a and u: minimum
					fc = fu;
					break;
				}
				// The parabola gave no bracket, so a default golden step past c is taken instead.
				u = c + GOLD * (c - b);
				fu = function.evaluate(u);
			} else if ((c - u) * (u - ulim) > 0.) {
				fu = function.evaluate(u); // evaluate fu
				if (fu < fc) { //Parabolic u is between c and its limit: keep going.
					b = c;
					c = u;
					u = c + GOLD * (c - b);
					fb = fc;
					fc = fu;
					fu = function.evaluate(u);
				}
			} else if ((u - ulim) * (ulim - c) >= 0.0) {
				 u = ulim; // limit parabolic u to maximum allowed value
				 fu = function.evaluate(u); // evaluate fu
			} else {
				u = c + GOLD * (c - b); //reject parabolic u, use default magnification
				fu = function.evaluate(u); // evaluate fu
			}
			// Both breaks above skip this shift, because they already hold a bracket.
			a = b; //Eliminate oldest point & continue.
			b = c;
			c = u;
			fa = fb;
			fb = fc;
			fc = fu;
		}
		// The triplet may be descending when the search moved toward smaller x.
		return new double[] {a, b, c};
	}
	
	/**
	 * Find a minimum.
	 * @param points The triplet <i>&lt;a, b, c&gt;</i> bracketing the minimum.
	 * @param function The function evaluating the quantity to be minimised.
	 * @return The abscissa of the minimum.
	 * @throws ArithmeticException If the minimisation algorithm fails.
	 */
	public abstract double findMinimum(double[] points, UnaryFunction function) 
		throws ArithmeticException;
	
	/**
	 * Bracket &amp; minimise.
	 * @param a An abscissa.
	 * @param b An abscissa.
	 * @param function The function whose minimum is sought.
	 * @return The abscissa of the minimum.
	 * @throws ArithmeticException If the minimisation algorithm fails.
	 */
	public double findMinimum(double a, double b, UnaryFunction function)
			throws ArithmeticException {
		// Bracketing and minimising use the same function, which is evaluated afresh each time.
		return findMinimum(bracketMinimum(a, b, function), function);
	}

}
