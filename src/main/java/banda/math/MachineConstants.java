package banda.math;

/**
 * Machine constants.  Determines the floating-point properties of double
 * precision arithmetic when the class is loaded.
 */
public class MachineConstants {
	
	//static data members
	
	/**
	 * &beta; <i>(float computational base)</i>
	 */
	public static final int ibeta;
	
	/**
	 * <i>iexp</i>
	 */
	public static final int iexp;
	
	/**
	 * <i>irnd</i>
	 */
	public final static int irnd;
	
	/**
	 * <i>it</i>
	 */
	public static final int it;
	
	/**
	 * <i>negep</i>
	 */
	public static final int negep;
	
	/**
	 * <i>ngrd</i>
	 */
	public static final int ngrd;
	
	/**
	 * &epsilon;
	 */
	public final static double eps;
	
	/**
	 * &beta;<sup><i>negep</i></sup>
	 */
	public final static double epsneg;
	
	/**
	 * <i>machep</i>
	 */
	public final static int machep;
	
	/**
	 * <i>maxexp</i>
	 */
	public final static int maxexp;
	
	/**
	 * <i>minexp</i>
	 */
	public final static int minexp;
	
	/**
	 * <i>x<sub>min</sub></i>
	 */
	public final static double xmin;
	
	/**
	 * <i>x<sub>max</sub></i>, the largest finite number found
	 */
	public final static double xmax;
	
	static {
		final double ONE = 1.0;
		final double TWO = 2.0;
		final double ZERO = 1.0 - 1.0;
		
		// Smallest power of two for which adding one is lost.
		double a = ONE;
		// a doubles until adding one is lost. For doubles this ends at 2^53.
		do {
			a += a;
		} while (a + ONE - a - ONE == ZERO);
		
		// The radix is the smallest addend that changes a.
		double b = ONE;
		int itemp;
		// b doubles until a + b differs from a. The difference is the radix, which is 2 for
		// doubles.
		do {
			b += b;
			itemp = (int) (a + b - a);
		} while (itemp == 0);
		int ibetaValue = itemp;
		double beta = ibetaValue;
		
		// Number of radix digits in the mantissa.
		int itValue = 0;
		b = ONE;
		// This counts mantissa digits, giving 53 for doubles.
		do {
			itValue++;
			b *= beta;
		} while (b + ONE - b - ONE == ZERO);
		
		// Rounding behaviour of addition.
		int irndValue = 0;
		double betah = beta / TWO;
		// irnd is 1 if a half-radix addend already changes a, and 2 if only the tie from a + beta
		// rounds up.
		if (a + betah - a != ZERO) irndValue = 1;
		double tempa = a + beta;
		if (irndValue == 0 && tempa + betah - tempa != ZERO) irndValue = 2;
		
		// Smallest power of the radix that changes one on subtraction.
		int negepValue = itValue + 3;
		double betain = ONE / beta;
		a = ONE;
		for (int i = 1; i <= negepValue; i++) a *= betain;
		b = a;
		while (ONE - a - ONE == ZERO) {
			a *= beta;
			negepValue--;
		}
		negepValue = -negepValue;
		double epsnegValue = a;
		
		// Smallest power of the radix that changes one on addition.
		int machepValue = -itValue - 3;
		// This restarts from the same tiny value for addition. For doubles it gives eps = 2^-52
		// and machep = -52.
		a = b;
		while (ONE + a - ONE == ZERO) {
			a *= beta;
			machepValue++;
		}
		double epsValue = a;
		
		// Guard digits.
		int ngrdValue = 0;
		if (irndValue == 0 && (ONE + epsValue) * ONE - ONE != ZERO) ngrdValue = 1;
		
		// Square the inverse radix until underflow.
		int i = 0;
		int k = 1;
		double z = betain;
		double t = ONE + epsValue;
		int nxres = 0;
		double y;
		// The value is squared until it underflows or stops shrinking. k doubles on each pass and
		// i counts the squarings.
		while (true) {
			y = z;
			z = y * y;
			a = z * ONE;
			if (a + a == ZERO || Math.abs(z) >= y || z * t * betain * beta == z) break;
			i++;
			k += k;
		}
		
		int iexpValue;
		int mx;
		if (ibetaValue == 10) {
			iexpValue = 2;
			int iz = ibetaValue;
			while (k >= iz) {
				iz *= ibetaValue;
				iexpValue++;
			}
			mx = iz + iz - 1;
		} else {
			iexpValue = i + 1;
			mx = k + k;
		}
		
		// Divide by the radix until underflow.
		double xminValue;
		// The value is divided by the radix until it underflows. The test at 812 detects gradual
		// underflow, which marks nxres = 3 and adds it to irnd.
		while (true) {
			xminValue = y;
			y *= betain;
			a = y * ONE;
			double temp = y * t;
			if (a + a == ZERO || !(Math.abs(y) < xminValue)) break;
			k++;
			if (temp * betain * beta == y && temp != y) {
				nxres = 3;
				xminValue = y;
				break;
			}
		}
		
		int minexpValue = -k;
		if (mx <= k + k - 3 && ibetaValue != 10) {
			mx += mx;
			iexpValue++;
		}
		int maxexpEstimate = mx + minexpValue;
		irndValue += nxres;
		
		// Multiply one minus epsneg by the radix until overflow.
		double x = ONE - epsnegValue;
		double xmaxValue;
		int maxexpValue = 0;
		while (true) {
			xmaxValue = x;
			x *= beta;
			if (Double.isInfinite(x)) break;
			maxexpValue++;
		}
		
		// The static finals are assigned exactly once here, because the loops above need
		// reassignable locals.
		ibeta = ibetaValue;
		it = itValue;
		irnd = irndValue;
		ngrd = ngrdValue;
		machep = machepValue;
		negep = negepValue;
		iexp = iexpValue;
		minexp = minexpValue;
		maxexp = maxexpValue;
		eps = epsValue;
		epsneg = epsnegValue;
		xmin = xminValue;
		xmax = xmaxValue;
	}
	
	// test members
	public static void main(String[] arg) {
		System.out.println("java.vendor = " + System.getProperty("java.vendor"));
		System.out.println("java.version = " + System.getProperty("java.version"));
		System.out.println("java.class.version = " + System.getProperty("java.class.version"));
		System.out.println("os.name = " + System.getProperty("os.name"));
		System.out.println("os.version = " + System.getProperty("os.version"));
		System.out.println("os.arch = " + System.getProperty("os.arch"));
		System.out.println("ibeta = " + ibeta);
		System.out.println("it = " + it);
		System.out.println("machep = " + machep);
		System.out.println("eps = " + eps);
		System.out.println("negep = " + negep);
		System.out.println("epsneg = " + epsneg);
		System.out.println("iexp = " + iexp);
		System.out.println("minexp = " + minexp);
		System.out.println("xmin = " + xmin);
		System.out.println("maxexp = " + maxexp);
		System.out.println("xmax = " + xmax);
		System.out.println("irnd = " + irnd);
		System.out.println("ngrd = " + ngrd);
	}
}
