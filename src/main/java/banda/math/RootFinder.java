package banda.math;

/**
 * The class of utility objects that encapsulate various methods of finding
 * roots of univariate functions.
 *
 * Finding a root is a two-stage process. In the first stage, bracket an
 * interval (x<sub>l</sub>, x<sub>u</sub>) containing the root using the
 * method `bracketRoot'. In the second stage, proceed with some iterative
 * method, supplied by the subclass through `findRoot(double[], UnaryFunction)',
 * to zero in on the root.
 */
public abstract class RootFinder {

    public RootFinder () {/* empty */}

    /**
     * Returns the maximum number of bracketings allowed in any call to the
     * method `bracketRoot'.
     *
     * @see banda.math.RootFinder#bracketRoot
     */
    public final double getMaximumBracketings () {
	// The int limit is widened to double on return, so the default of 50 comes back as 50.0.
	return NTRY;
    }

    /**
     * Attempts to bracket a root of the given univariate function.
     * The method starts with the interval:
     *
     * <blockquote><pre>               (xl, xu) = (lower, upper).</pre></blockquote>
     *
     * If the function has the same sign at the endpoints of the interval,
     * the interval is expanded geometrically, by the factor:
     * <blockquote><pre>
     *       (1 + sqrt(5)) / 2.</pre></blockquote>
     * on the side where it is smaller; i.e., if
     * <blockquote><pre>              |f(xl)| &lt; |f(xu)|,
     *</pre></blockquote>
     * then the interval is expanded as follows:
     *
     * <blockquote><pre>
     *                  xl = xl + ((1 + sqrt(5)) / 2) * (xl - xu),
     * </pre></blockquote>
     *
     * otherwise it is expanded as follows:
     *
     * <blockquote><pre>
     *                  xu = xu + ((1 + sqrt(5)) / 2) * (xu - xl).
     * </pre></blockquote>
     *
     * Once again, a check is made to see whether the interval brackets
     * the root:
     * <blockquote><pre>               f(xl) * f(xu) &lt; 0.
     *</pre></blockquote>
     *
     * A maximum of:
     * <blockquote><pre>                      NTRY (= 50 by default),
     *</pre></blockquote>
     *
     * attempts to bracket the root are made, after which the method gives up.
     *
     * @param lower - the lower bound on the interval.
     * @param upper - the upper bound on the interval, `upper' must be greater
     * than `lower'.
     * @param function - the function for which the root is to be bracketed.
     * @return a `double[]' giving a `lower' and an `upper' bound on the root;
     * i.e., the derived interval satisfies the constraint:
     * <blockquote><pre>
     *
     *       f(lower') * f(upper') &lt; 0.
     * </pre></blockquote>
     */
    public double[] bracketRoot (double lower, double upper, UnaryFunction function) throws ArithmeticException {
	// Ensure that the interval is valid.
	if (lower >= upper)
	    throw new IllegalArgumentException("The initial interval is not valid.");

	// Function values at the endpoints, used for testing signs.
	double value_1 = function.evaluate(lower);
	// Both endpoints are evaluated once here. Each later attempt evaluates only the end it moved,
	// so a call costs at most NTRY + 2 evaluations. The sign test is strict, so a zero at an end
	// is not a bracket; because |0| is smaller than any nonzero value, that end is then moved
	// outward.
	double value_2 = function.evaluate(upper);

	// Calculate the interval iteratively for the bracketing(s) of the root.
	for (int k = 1; k <= NTRY; k++) {
	    // Test for the presence of a root in the interior.
	    if (value_1 * value_2 < 0)
		return (new double[] { lower, upper });
	    // Expand the interval on the side, if any, where the function
	    // is smaller.
	    if (Math.abs(value_1) < Math.abs(value_2)) {
		// Bracket on the left where the function is smaller.
		lower  += FACTOR * (lower - upper);
		// The moved end steps away by FACTOR times the current width, so the width grows by 1 +
		// FACTOR (about 2.618) per attempt. From (0, 1), lower becomes 0 - 1.618 = -1.618. The
		// other end stays put, so each new interval contains the previous one.
		value_1 = function.evaluate(lower);		
	    } else {
		// Bracket on the right where the function is smaller.
		upper  += FACTOR * (upper - lower);
		// Equal magnitudes, including both ends being zero, land here and move the upper end. A
		// NaN at the lower end fails both tests on every pass, so only the upper end moves until
		// the limit is reached.
		value_2 = function.evaluate(upper);
	    }
	}

	// Right, then, we've given up; throw an arithmetic exception.
	throw new ArithmeticException("The maximum number of bracketings was reached.");
    }

    /**
     * Attempts to bracket all the roots of the given univariate function that
     * lie in the interval (lower, upper) by splitting the interval into the
     * given number of equal sub-intervals. Each sub-interval
     * [x<sub>k-1</sub>, x<sub>k</sub>] is added as a bracket if:
     *
     * <blockquote><pre>              f(x<sub>k-1</sub>) * f(x<sub>k</sub>) &lt;= 0.</pre></blockquote>
     *
     * A zero at an inner grid point is bracketed only by the sub-interval
     * that ends there.
     *
     * This method shall return a maximum of `maxRootCount' brackets.
     *
     * @param steps - the number of steps to divide the interval into.
     * @param maxRootCount - the maximum number of roots to return.
     * @param function - the function for which the roots are to be bracketed.
     * @return a `double[][]' giving a `lower' and an `upper' bound on each
     * root. In the case that no root is found in the interval, then a zero
     * length array is returned. For each root, the derived interval satisfies
     * the following constraint:
     *
     * <blockquote><pre>
     *                 f(lower') * f(upper') &lt;= 0.
     * </pre></blockquote>
     */
    public double[][] bracketRoots (double lower, double upper, int steps, int maxRootCount, UnaryFunction function) throws ArithmeticException {
	// Ensure that the interval is valid.
	if (lower >= upper)
	    throw new IllegalArgumentException("The initial interval is not valid.");

	// Memory to store the roots.
	double[][] roots = new double[maxRootCount][];
	// Storage for at most maxRootCount brackets. The scan stops as soon as it is full, so later
	// sign changes are never reported.
	int        rootCount = 0;

	// Constant step size, and `0th' step value.
	double step = (upper - lower) / steps;
	// Grid points are built by repeated addition, so rounding can leave the last point slightly
	// off upper. For example, (0, 1) with 4 steps gives a step of 0.25 and points 0, 0.25, 0.5,
	// 0.75, 1.
	double previous = lower;
	// Each grid point is evaluated exactly once; value_1 always holds the value at the left end of
	// the current sub-interval.
	double value_1 = function.evaluate(previous);

	// Calculate the interval iteratively for the bracket(s) of the root(s).
	for (int k = 1; k <= steps; k++) {
	    // Evaluate function at this point.
	    previous += step;
	    // A zero at an inner grid point makes both neighbouring products zero. The value_1 != 0
	    // test drops the right-hand one, so with a zero at 0.5 above only [0.25, 0.5] is kept. A
	    // zero at lower is still kept, through k == 1.
	    double value_2 = function.evaluate(previous);

	    // Test for the presence of a root in this sub-interval.
	    // We include zeros at the endpoints as well, each in one sub-interval.
	    if (value_1 * value_2 <= 0 && (value_1 != 0 || k == 1)) {
		// Add this bracket to set.
		roots[rootCount++] = new double[] { previous - step, previous };
		
		// Are we done, yet?
		if (maxRootCount == rootCount)
		    break;
	    }
	    // Move the values around.
	    value_1 = value_2;
	}

	// Return the roots.
	double[][] result = new double[rootCount][];
	// Trims the result to the brackets found, so a function with no sign change gives a
	// zero-length array.
	for (int k = 0; k < rootCount; k++)
	    result[k] = roots[k];
	
	// Return the roots.
	return (result);
    }

    /**
     * Finds a root of the given function by first bracketing it, and then
     * invoking the abstract method `findRoot' on the bracket.
     *
     * @param lower - the lower bound on the interval.
     * @param upper - the upper bound on the interval, `upper > lower'.
     * @param function - the function to find the root of.
     * @return the root to which the iterations converged.
     */
    public double findRoot (double lower, double upper, UnaryFunction function) throws ArithmeticException {
	// Start by bracketing the root.
	double[] interval = bracketRoot(lower, upper, function);

	// Right, then, get down and dirty.
	return (findRoot(interval, function));
    }

    /**
     * Finds a single root of the given function starting from a given
     * interval.
     *
     * @param tuple - a `double' tuple {lower, upper} that must satisfy the
     * following condition:
     * <blockquote><pre>
     *     f(lower) * f(upper) &lt; 0
     * </pre></blockquote>
     *
     * @return the root to which the method converged.
     */
    public abstract double findRoot (double[] tuple, UnaryFunction function) throws ArithmeticException;

    /**
     * Finds all the roots of a given function within the given set of
     * initial bounds. The method operates as follows:
     *
     * <blockquote><pre>
     * 1. The initial interval is divided into `steps' sub-intervals.
     *
     * 2. Each of these sub-intervals are checked for roots. The method
     *    `findRoot' is used whenever a root is found within the interval;
     *    a zero at an end of the interval is taken as the root.
     * </pre></blockquote>
     */
    public double[] findRoots (double lower, double upper, int steps, int maxRootCount, UnaryFunction function) throws ArithmeticException {
	// Bracket the roots first.
	double[][] tuples = bracketRoots(lower, upper, steps, maxRootCount, function);

	// Find the roots now.
	double[] roots = new double[tuples.length];

	// Brackets from bracketRoots may have a zero product, which does not meet the strict sign
	// condition that findRoot requires. An endpoint that is exactly zero is therefore returned
	// directly.
	for (int k = 0; k < tuples.length; k++) {
	    // The lower end is tried first, so a bracket with zeros at both ends yields its lower end.
	    // Each bracket costs up to two extra evaluations.
	    if (function.evaluate(tuples[k][0]) == 0)
		roots[k] = tuples[k][0];
	    else if (function.evaluate(tuples[k][1]) == 0)
		roots[k] = tuples[k][1];
	    else
		roots[k] = findRoot(tuples[k], function);
	}

	// Return the roots to the caller.
	return (roots);
    }

    /**
     * Sets the maximum number of bracketings allowed in any call to the
     * method `bracketRoot'.
     *
     * @see banda.math.RootFinder#bracketRoot
     */
    public final void setMaximumBracketings (int maximum) {
	// The limit is per instance and not range checked. A value below 1 makes bracketRoot throw
	// without testing even the initial interval.
	NTRY = maximum;
    }
	
    // Members
    private int NTRY = 50;

    // Constants
    private static final double FACTOR = (Math.sqrt(5.0) + 1) / 2;
}
