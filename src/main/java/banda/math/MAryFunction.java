package banda.math;

/**
 * An M-ary function, evaluated at an argument vector.
 */
public interface MAryFunction {
	
	/**
	 * Evaluate this M-ary function at argument vector <i>x<sub>1</sub>,
	 * x<sub>2</sub>, &#8230; , x<sub>N</sub></i>.
	 * @param vector The array representation of the argument vector.
	 * @return The evaluation of the M-ary function.
	 */
	public double evaluate(double[] vector);

}
