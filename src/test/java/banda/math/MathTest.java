/*
 * Checks the machine constants against IEEE double values, pi to fifty digits, and the root
 * finders and minimizers on cosine and on a parabola with known zeros.
 */
package banda.math;

import static org.junit.Assert.*;

import org.junit.Test;

public class MathTest {

	/**
	 * Cosine has a root at π/2 in [1, 2], roots at π/2, 3π/2 and 5π/2 in [0, 10] (7π/2 ≈ 11 lies
	 * outside), and a minimum at π in [2, 4].
	 */
	private static final UnaryFunction COSINE = new UnaryFunction() {
		public double evaluate(double x) {
			return Math.cos(x);
		}
	};

	@Test
	public void machineConstantsOfIeeeDouble() {
		assertEquals(Double.MIN_NORMAL, MachineConstants.xmin, 0);
		assertEquals(-1022, MachineConstants.minexp);
		assertEquals(5, MachineConstants.irnd);
		assertEquals(Math.ulp(1.0), MachineConstants.eps, 0);
		assertEquals(Double.MAX_VALUE, MachineConstants.xmax, 0);
	}

	@Test
	public void piToFiftyDigits() {
		assertEquals("3.14159265358979323846264338327950288419716939937511",
			IrrationalNumber.PI(50).toString());
	}

	@Test
	public void rootFindersFindTheRoot() {
		assertEquals(Math.PI / 2, new BrentRootFinder(1e-12).findRoot(1, 2, COSINE), 1e-9);
		assertEquals(Math.PI / 2, new BisectionRootFinder().findRoot(1, 2, COSINE), 1e-6);
		// Three roots lie in [0, 10], and roots[2] is the largest of them, 5π/2.
		double[] roots = new BrentRootFinder(1e-12).findRoots(0, 10, 100, 5, COSINE);
		assertEquals(3, roots.length);
		assertEquals(5 * Math.PI / 2, roots[2], 1e-9);
		// a zero at a grid point is one root, found by either finder
		UnaryFunction parabola = new UnaryFunction() {
			public double evaluate(double x) {
				return x * (x - 2.5);
			}
		};
		RootFinder[] finders = {new BrentRootFinder(1e-12), new BisectionRootFinder()};
		for (int f = 0; f < finders.length; f++) {
			// The parabola's zeros are 0 and 2.5; each finder must return each of them once, and 0
			// exactly.
			roots = finders[f].findRoots(-1, 4, 5, 5, parabola);
			assertEquals(2, roots.length);
			assertEquals(0, roots[0], 0);
			assertEquals(2.5, roots[1], 1e-6);
		}
	}

	@Test
	public void minimizersFindTheMinimum() {
		// Both minimizers must locate cosine's minimum at π within 1e-6.
		assertEquals(Math.PI, new BrentMinimizer().findMinimum(2, 4, COSINE), 1e-6);
		assertEquals(Math.PI, new GoldenSectionMinimizer().findMinimum(2, 4, COSINE), 1e-6);
	}
}
