package banda.math;

import java.io.Serializable;

/**
 * Fermi distribution function.
 */
public final class FermiFunction implements Serializable, UnaryFunction {
	
	//default constructor
	public FermiFunction() {
		// Infinite beta selects the step form. It gives 0 for arg <= 0, including zero, and 1 for
		// arg > 0.
		this(Double.POSITIVE_INFINITY);
	}
	
	/**
	 * Constructor.
	 * @param beta The steepness parameter &beta;.
	 */
	public FermiFunction(double beta) {
		this.beta = beta;
	}
	
	/**
	 * Getter method for &beta;.
	 */
	public double getBeta() {
		return beta;
	}
	
	/**
	 * Evaluate the Fermi function at abscissa argument.
	 * @param arg The abscissa argument.
	 * @return The ordinate of the Fermi function.
	 */
	public double evaluate(double arg) {
		// The factor 2 makes this (1 + tanh(beta*arg)) / 2. Finite beta gives 0.5 at zero, while
		// the step form gives 0.
		return beta == Double.POSITIVE_INFINITY ? (arg > 0 ? 1.0 : 0.0)
		    : 1.0 / (1.0 + Math.exp(-2 * beta * arg));
	}
	
	/**
	 * Setter method for &beta;.
	 */
	public void setBeta(double beta) {
		this.beta = beta;
	}
	
	//instance variables
	private double beta;

}
