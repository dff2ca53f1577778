package banda.math;

import java.io.Serializable;
import java.util.Random;

/**
 * The class of wrapper utility objects on UnaryFunction. The function
 * encapsulated by an instance of the class is interpreted to mean a measure
 * of the probability `p': the wrapper function returns `true(1)' with a
 * probability `p', and a `false(0)' with a probability `(1 - p)'.
 */
public final class StochasticBinaryFunction implements Serializable, UnaryFunction {

    /**
     * Returns the available instance of the probability function.
     */
    public UnaryFunction getProbabilityFunction () {
	return (function);
    }

    /**
     * Interprets the returned value from encapsulated function as a
     * probability. The method `evaluate' will return 1 with that
     * probability.
     *
     * @param parameter - the input to the encapsulated function.
     * @return 1 or 0 depending on the randomly generated value.
     */
    public double evaluate (double parameter) {
	// nextDouble is uniform on [0, 1). A probability of 1 or more always gives 1, a negative one
	// always gives 0, and 0 gives 1 only when the draw is exactly 0.0. A NaN probability always
	// gives 0. Every call draws from the shared static generator, so results depend on the order
	// of calls across all instances.
	return (random.nextDouble() <= function.evaluate(parameter) ? 1.0 : 0.0);
    }

    /**
     * Creates a stochastic binary function using the given function.
     *
     * @param function - the function whose output is interpreted as
     * meaning the probability of occurrence of an event.
     */
    public StochasticBinaryFunction (UnaryFunction function) {
	this.function = function;
    }


    /**
     * Sets the available instance of the probability function to the
     * given function.
     *
     * @param function - the function to use as the probability function.
     */
    public void setProbabilityFunction (UnaryFunction function) {
	this.function = function;
    }


    /**
     * This random variable is a static variable. An important consequence
     * is that the same random generator is shared by different instances of
     * the same class. If a different seed is desired, then this variable
     * should be accessed by the statement:
     *
     * <blockquote><pre>
     * StochasticBinaryFunction.random.setSeed(seed)
     * </pre></blockquote>
     */
    public static Random random = new Random();

    // Members
    private UnaryFunction function;
}
