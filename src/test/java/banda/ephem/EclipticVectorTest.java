/*
 * Checks ecliptic coordinates against reference values: nutation and obliquity, conversion to
 * equatorial coordinates and back, precession of the ecliptic, and the small rotation into the FK5
 * frame. Angles are radians and are divided by SECOND or degree to compare with tabulated figures.
 */
package banda.ephem;

import static org.junit.Assert.*;

import org.junit.Test;

public class EclipticVectorTest {

	/**
	 * One arcsecond in radians.
	 */
	private static final double SECOND = Math.PI / 180 / 3600;

	/** Meeus, example 22.a: 1987 April 10, 0h TD. */
	@Test
	public void obliquityAndNutation() {
		// Julian centuries of 36525 days from Julian day 2451545.0; here -4649.5 / 36525, about
		// -0.1273.
		double t = (2446895.5 - 2451545.0) / 36525;
		assertEquals(-3.788, EclipticVector.longitudeNutation(t) / SECOND, 0.001);
		// The expected obliquity is 23 degrees 26 minutes 27.407 seconds written out in
		// arcseconds.
		assertEquals((23 * 60 + 26) * 60 + 27.407, EclipticVector.meanEclipticObliquity(t) / SECOND, 0.001);
		assertEquals((23 * 60 + 26) * 60 + 36.850, EclipticVector.eclipticObliquity(t) / SECOND, 0.001);
	}

	/** Meeus, example 13.a: Pollux. */
	@Test
	public void eclipticToEquatorialAndBack() {
		double degree = Math.PI / 180;
		double epsilon = 23.4392911 * degree;
		EquatorialVector pollux = new EclipticVector(113.215630 * degree, 6.684170 * degree, 2).toEquatorialVector(epsilon);
		assertEquals(116.328942, pollux.rightAscension() / degree, 1e-5);
		assertEquals(28.026183, pollux.declination() / degree, 1e-5);
		assertEquals(2, pollux.radius(), 0);
		EclipticVector back = pollux.toEclipticVector(epsilon);
		assertEquals(113.215630, back.longitude() / degree, 1e-6);
		assertEquals(6.684170, back.latitude() / degree, 1e-6);
		// Subtracting from a zero vector reverses the direction: longitude moves by 180 degrees,
		// 113.21563 + 180 = 293.21563, latitude changes sign, and the length stays 2.
		EclipticVector difference = new EclipticVector(0, 0, 0).minus(back);
		assertEquals(293.215630, difference.longitude() / degree, 1e-6);
		assertEquals(-6.684170, difference.latitude() / degree, 1e-6);
		assertEquals(2, difference.radius(), 1e-12);
	}

	/** Meeus, example 21.c: ecliptic precession of theta Persei from J2000 to -214 June 30. */
	@Test
	public void precessionOfTheEcliptic() {
		double degree = Math.PI / 180;
		EclipticVector v = new EclipticVector(149.48194 * degree, 1.76549 * degree).precess((1643074.5 - 2451545.0) / 36525);
		assertEquals(118.704, v.longitude() / degree, 0.001);
		assertEquals(1.615, v.latitude() / degree, 0.001);
	}

	/** Meeus 32.3 at longitude 0 on the ecliptic. */
	@Test
	public void vsopToFK5() {
		EclipticVector v = new EclipticVector(0, 0, 1).toFK5();
		// The shift lowers a zero longitude, so the result wraps to just under a full turn instead
		// of going negative.
		assertEquals(2 * Math.PI - 0.09033 * SECOND, v.longitude(), 1e-12);
		assertEquals(0.03916 * SECOND, v.latitude(), 1e-12);
	}
}
