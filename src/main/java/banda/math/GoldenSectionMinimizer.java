package banda.math;

/**
 * Golden section search minimiser and bracketer.  Successively narrowing
 * brackets are constructed that are mapped onto each other by the
 * golden ratio.
 */
public class GoldenSectionMinimizer extends Minimizer {
	
	/**
	 * (<b>3</b> - &radic;<b>5</b>) / <b>2</b>
	 */
	private static final double C = (3.0 - Math.sqrt(5.0)) / 2.0;
	
	/**
	 * <b>1</b> - C
	 */
	private static final double R = 2.0 / (Math.sqrt(5.0) + 1.0);
	
	//default constructor
	public GoldenSectionMinimizer() {
		this(Math.sqrt(MachineConstants.eps));
	}
	
	/**
	 * Constructor.
	 * @param tol The admissible relative error.
	 */
	public GoldenSectionMinimizer(double tol) {
		super();
		this.tol = tol;
	}
	
	/**
	 * Getter method for &epsilon;<sub>rel</sub>.
	 */
	public final double getRelativeError() { 
		return tol; 
	}
	
	/**
	 * Find a minimum.  The bracketing triplet <i>&lt;a, b, c&gt;</i> must
	 * satisfy <i>f(b) &lt; f(a)</i> and <i>f(b) &lt; f(c)</i>.
	 *
	 * @param points The points of the bracketing triplet.
	 * @param function The function evaluating the quantity to be minimised.
	 * @return The abscissa of the minimum.
	 */
	public double findMinimum(double[] points, UnaryFunction function) 
			throws ArithmeticException {
		if (points.length != 3)
			throw new IllegalArgumentException("The minimum is not bracketed by a triplet of points.");
		double a = points[0];
		double b = points[1];
		double c = points[2];
		// x0 and x3 are the outer ends of the bracket, and x1 < x2 are the interior probes.
		double x0 = a;
		
		// We try larger interval side first, subtracting or adding to b a factor
		// 0.381966 = (3 - sqrt(5))/2
		double x1, x2;
		// The new probe goes into the larger segment. With a = 0, b = 1, c = 3 it is placed at x2
		// = 1 + 0.382 * 2 = 1.76.
		if (Math.abs(c - b) > Math.abs(b - a)) {
			x1 = b;
			x2 = b + C * (c - b);
		} else {
			x1 = b - C * (b - a);
			x2 = b;
		}
		double x3 = c;
		double f1 = function.evaluate(x1);
		double f2 = function.evaluate(x2);
		// This is a relative stop test on the width of the outer bracket.
		while (Math.abs(x3 - x0) > tol * (Math.abs(x1) + Math.abs(x2))) {
			// If f2 < f1 the minimum lies in [x1, x3], so x0 is dropped. Otherwise x3 is dropped.
			if (f2 < f1) {
				x0 = x1;
				x1 = x2;
				// R + C = 1, so x2 lands a fraction C of the way from x1 to x3. For x1 = 0 and x3
				// = 1 that gives x2 ≈ 0.382.
				x2 = R * x1 + C * x3;
				f1 = f2;
				f2 = function.evaluate(x2);
			} else {
				x3 = x2;
				x2 = x1;
				x1 = R * x2 + C * x0;
				f2 = f1;
				f1 = function.evaluate(x1);
			}
		}
		return f1 < f2 ? x1 : x2;
	}
	
	/**
	 * Setter method for &epsilon;<sub>rel</sub>.
	 */
	public final void setRelativeError(double tol) { 
		this.tol = tol; 
	}
	
	//instance variables
	private double tol;

}
