package banda.math;

/**
 * Brent minimizer and bracketer.  Brent's method is a combination of golden
 * section search and successive parabolic interpolation.
 */

public class BrentMinimizer extends Minimizer {
	
	/**
	 * (<b>3</b> - &radic;<b>5</b>) / <b>2</b>
	 */
	private static final double CGOLD = (3.0 - Math.sqrt(5.0)) / 2.0;
	
	//default constructor
	public BrentMinimizer() {
		// The default relative tolerance is sqrt(eps), about 1.5e-8 for doubles.
		this(Math.sqrt(MachineConstants.eps));
	}
	
	/**
	 * Constructor.
	 * @param tol The admissible relative error.
	 */
	public BrentMinimizer(double tol) {
		super();
		this.tol = tol;
	}
	
	/**
	 * Find a minimum.
	 * @param points The triplet <i>&lt;a, b, c&gt;</i> bracketing the minimum.
	 * @param function The function evaluating the quantity to be minimised.
	 * @return The abscissa of the minimum.
	 * @throws ArithmeticException If more than &#x02118;<sub>max</sub> iterations occur.
	 */
	public double findMinimum(double[] points, UnaryFunction function) throws ArithmeticException {
		if (points.length != 3)
			throw new IllegalArgumentException("The minimum is not bracketed by a triplet of points.");
		double a, b, d = Double.NaN, e = 0.0, etemp, fu, fv, fw, fx, p, q, r, tol1, tol2, u, v, w, x, xm;
		// Only the ends are sorted. The middle point is assumed to lie between them.
		a = points[0] < points[2] ? points[0] : points[2];
		b = points[0] > points[2] ? points[0] : points[2];
		v = w = x = points[1];
		fv = fw = fx = function.evaluate(x);
		for (int iter = 1; iter <= ITMAX; iter++) {
			xm = 0.5 * (a + b);
			// The 1000 * eps floor gives an absolute tolerance, so a minimum at x = 0 can still
			// converge.
			tol2 = 2.0 * (tol1 = tol * Math.abs(x) + 1000.0 * MachineConstants.eps);
			// This stops once the whole bracket fits within about 4 * tol1 around x.
			if (Math.abs(x - xm) <= (tol2 - 0.5 * (b - a))) return x;
			// A parabolic step is tried only when the step before last was larger than tol1.
			if (Math.abs(e) > tol1) {
				r = (x - w) * (fx - fv);
				q = (x - v) * (fx - fw);
				p = (x - v) * q - (x - w) * r;
				q = 2.0 * (q - r);
				if (q > 0.0) p = -p;
				q = Math.abs(q);
				etemp = e;
				e = d;
				// The parabola is rejected if it does not shrink below half the step before last,
				// or if it falls outside (a, b). A golden section step into the larger segment is
				// taken instead.
				if (Math.abs(p) >= Math.abs(0.5 * q * etemp) || p <= q * (a - x) || p >= q * (b - x))
					d = CGOLD * (e = x >= xm ? a - x : b - x);
				else {
					d = p / q;
					u = x + d;
					// This keeps u at least tol2 away from either end of the bracket.
					if (u - a < tol2 || b - u < tol2) d = xm > x ? tol1 : -tol1;
				}
			} else
				d = CGOLD * (e = x >= xm ? a - x : b - x);
			// The function is never evaluated closer than tol1 to x.
			u = Math.abs(d) >= tol1 ? x + d : x + (d > 0.0 ? tol1 : -tol1);
			fu = function.evaluate(u);
			if (fu <= fx) {
				if (u >= x)
					a = x;
				else
					b = x;
				v = w;
				w = x;
				x = u;
				fv = fw;
				fw = fx;
				fx = fu;
			} else {
				if (u < x)
					a = u;
				else
					b = u;
				// w holds the second-best point and v the previous w. These feed the next
				// parabola.
				if (fu <= fw || w == x) {
					v = w;
					w = u;
					fv = fw;
					fw = fu;
				} else if (fu <= fv || v == x || v == w) {
					v = u;
					fv = fu;
				}
			}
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
	 * Getter method for &epsilon;<sub>rel</sub>.
	 */
	public final double getRelativeError() { 
		return tol; 
	}
	
	/**
	 * Setter method for #&#x02118;<sub>max</sub>.
	 */
	public final void setMaximumIterations(int maximumIterations) {
		ITMAX = maximumIterations;
	}

	/**
	 * Setter method for &epsilon;<sub>rel</sub>.
	 */
	public final void setRelativeError(double tol) { 
		this.tol = tol; 
	}
	
	//instance variables
	private int ITMAX = 100;
	private double tol;

}
