/*
 * Computes π to a requested number of decimal places with BigDecimal arithmetic. PI updates a, b
 * and p on each pass, taking a square root and a reciprocal each time, until the rounded π
 * estimate repeats. sqrt finds 1/√x by Newton steps seeded from double precision, then multiplies
 * by x.
 */
package banda.math;

import java.math.BigDecimal;

/**
 * Public access to computation of arbitrary precision "real" numbers.
 */
public final class IrrationalNumber extends BigDecimal {
	
	/**
	 * <b>1</b>
	 */
	public static final BigDecimal ONE = BigDecimal.valueOf(1L);
	
	/**
	 * <b>3</b>
	 */
	public static final BigDecimal THREE = BigDecimal.valueOf(3L);
	
	/**
	 * <b>2</b>
	 */
	public static final BigDecimal TWO = BigDecimal.valueOf(2L);
		
	/**
	 * <b>0</b>
	 */
	public static final BigDecimal ZERO = BigDecimal.valueOf(0L);
	
	/**
	 * <i>1 / x</i>
	 */
	public static BigDecimal reciprocal(
		BigDecimal x, int numberOfDigits, int roundingMode) {
		return ONE.divide(x, numberOfDigits, roundingMode);
	}
	
	/**
	 * <i>&radic;x</i>
	 */
	public static BigDecimal sqrt(
		BigDecimal x, int numberOfDigits, int roundingMode) {
		// The double seed needs x positive and within double range; otherwise 1/√x is NaN or
		// infinite, and the BigDecimal constructor rejects it with NumberFormatException.
		BigDecimal s = new BigDecimal(1.0 / Math.sqrt(x.doubleValue()));
		BigDecimal t = ZERO;
		while (!s.equals(t)) {
			t = s;
			// Newton step t(3 − x·t²)/2 toward 1/√x, rounded to numberOfDigits; the loop ends once
			// a rounded step reproduces its input exactly.
			s = t
				.multiply(THREE.subtract(x.multiply(t.multiply(t))))
				.divide(TWO, numberOfDigits, roundingMode);
		}
		return x.multiply(s).setScale(numberOfDigits, roundingMode);
	}
	
	//test
	public static void main(String[] arg) throws Exception {
		if (arg.length != 2 || !arg[0].equals("pi"))
			throw new Exception(
				"USAGE: java banda.math.IrrationalNumber pi <number-of-digits>");
		// parseInt throws NumberFormatException if the digit count is not an integer.
		System.out.println(IrrationalNumber.PI(Integer.parseInt(arg[1])));
	}
	
	/**
	 * Private constructor.
	 */
	private IrrationalNumber() { 
		super(0.);
	}

	/**
	 * <i>&pi;</i>
	 */
	public static BigDecimal PI(int numberOfDigits) {
		// Two guard digits absorb rounding in the iteration; the final setScale rounds them off.
		int NTENS = numberOfDigits + 2;
		int roundingMode = BigDecimal.ROUND_HALF_EVEN;
		BigDecimal a = sqrt(TWO, NTENS, roundingMode);
		BigDecimal t = sqrt(a, NTENS, roundingMode);
		BigDecimal b = reciprocal(t, NTENS, roundingMode);
		BigDecimal pi = TWO.add(a);
		BigDecimal p = sqrt(a, NTENS, roundingMode);
		BigDecimal s = ZERO;
		// Convergence means a whole pass leaves the rounded π unchanged at the working scale.
		while (!pi.equals(s)) {
			s = pi;
			a = b.multiply(a.add(ONE)).divide(TWO, NTENS, roundingMode);
			t = sqrt(a, NTENS, roundingMode);
			b = reciprocal(t, NTENS, roundingMode);
			pi = s.multiply(a.add(ONE)).divide(p.add(ONE), NTENS, roundingMode);
			p =
				b.multiply(p.multiply(a).add(ONE))
					.divide(p.add(ONE), NTENS, roundingMode);
		}
		return pi.setScale(numberOfDigits, roundingMode);
	}

}
