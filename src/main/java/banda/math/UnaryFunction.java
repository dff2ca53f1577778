package banda.math;

/**
 * The interface to an object that represents a real valued function of one
 * variable.
 */
public interface UnaryFunction {

    /**
     * Evaluates the function at the given argument, and returns its value
     * there as a `double' value.
     */
    double evaluate (double value);
}
