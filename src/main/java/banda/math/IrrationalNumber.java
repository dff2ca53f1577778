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
		BigDecimal x, int numberOfDigits, int mathContext) {
		return ONE.divide(x, numberOfDigits, mathContext);
	}
	
	/**
	 * <i>&radic;x</i>
	 */
	public static BigDecimal sqrt(
		BigDecimal x, int numberOfDigits, int mathContext) {
		BigDecimal s = new BigDecimal(1.0 / Math.sqrt(x.doubleValue()));
		BigDecimal t = ZERO;
		while (!s.equals(t)) {
			t = s;
			s = t
				.multiply(THREE.subtract(x.multiply(t.multiply(t))))
				.divide(TWO, numberOfDigits, mathContext);
		}
		return x.multiply(s).setScale(numberOfDigits, mathContext);
	}
	
	//test
	public static void main(String[] arg) throws Exception {
		if (arg.length != 2 || !arg[0].equals("pi"))
			throw new Exception(
				"USAGE: java banda.math.IrrationalNumber pi <number-of-digits>");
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
		int NTENS = numberOfDigits + 2;
		int mathContext = BigDecimal.ROUND_HALF_EVEN;
		BigDecimal a = sqrt(TWO, NTENS, mathContext);
		BigDecimal t = sqrt(a, NTENS, mathContext);
		BigDecimal b = reciprocal(t, NTENS, mathContext);
		BigDecimal pi = TWO.add(a);
		BigDecimal p = sqrt(a, NTENS, mathContext);
		BigDecimal s = ZERO;
		while (!pi.equals(s)) {
			BigDecimal temp_a = a;
			BigDecimal temp_b = b;
			s = pi;
			BigDecimal temp_p = p;
			a = temp_b.multiply(temp_a.add(ONE)).divide(TWO, NTENS, mathContext);
			t = sqrt(a, NTENS, mathContext);
			b = reciprocal(t, NTENS, mathContext);
			pi = s.multiply(a.add(ONE)).divide(temp_p.add(ONE), NTENS, mathContext);
			p =
				b.multiply(temp_p.multiply(a).add(ONE))
					.divide(temp_p.add(ONE), NTENS, mathContext);
		}
		return pi.setScale(numberOfDigits, mathContext);
	}

}
