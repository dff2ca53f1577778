package banda.math;

import java.io.Serializable;

/**
 * Identity function.
 */
public final class IdentityFunction implements Serializable, UnaryFunction {

	/**
	 * Evaluate this function at abscissa argument.
	 * @param x The abscissa argument.
	 * @return The argument itself.
	 */
	public double evaluate(double x) {
		// The argument comes back unchanged, including NaN and infinities.
		return x;
	}

}
