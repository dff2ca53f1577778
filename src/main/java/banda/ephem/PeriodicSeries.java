package banda.ephem;

import banda.util.Format;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Serializable;

/**
 * Represents a periodic series of cosine terms which makes up part of a
 * planetary theory.
 */

class PeriodicSeries implements Serializable {
	/**
	 * The amplitude of each term.
	 */
	private double amplitude[];

	/**
	 * The phase of each term.
	 */
	private double phase[];

	/**
	 * The frequency of each term.
	 */
	private double frequency[];

	/**
	 * Evaluates the series for a given time using the equation;
	 * <pre>
	 *  n-1
	 *  sum  amplitude[i] * cos(phase[i] + frequency[i] * t)
	 *  i=0
	 * </pre>
	 */
	public double value(double t) {
		double	value = 0.0;

		// Terms are summed from last to first. Reordering can change the low bits of the result.
		for (int i = amplitude.length-1; i >= 0; --i) {
			value += amplitude[i] * Math.cos(phase[i] + frequency[i] * t);
		}

		return value;
	}

	/**
	 * Loads the series from a <code>BufferedReader</code>.
	 */
	public PeriodicSeries(final BufferedReader br, final int numTerms) throws IOException
	{
		amplitude = new double[numTerms];
		phase = new double[numTerms];
		frequency = new double[numTerms];

		// Reads exactly numTerms lines, each at least 131 characters. The fixed columns are 79-97,
		// 97-111 and 111-131. A short line or end of input throws. Zero terms make value return
		// 0.0.
		for (int i = 0; i < numTerms; i++) {
			String line = br.readLine();
			amplitude[i] = Format.atof(line.substring(79, 97));
			phase[i] = Format.atof(line.substring(97, 111));
			frequency[i] = Format.atof(line.substring(111, 131));
		}
	}
}
