/*
 * Checks the ephemeris code against reference positions and event times: apparent Sun and Venus,
 * sidereal time, delta T, parallax for elevation, rising and setting at a site, and printed
 * phenomena. Other tests build the almanac, sight-reduction and planisphere applets inside frames
 * and read their results, and one parses a tiny hand-made VSOP87 file. Angles are radians; hms and
 * dms turn sexagesimal values into radians so expected values can be written as tabulated.
 */
package banda.ephem;

import static org.junit.Assert.*;

import banda.awt.AppletFrame;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.util.Date;
import org.junit.Test;

public class EphemerisTest {

	private static final double SECOND = Math.PI / 180 / 3600;
	/**
	 * One second of time in right ascension is 15 arcseconds, because 24 hours span 360 degrees.
	 */
	private static final double TIME_SECOND = 15 * SECOND;

	private static double hms(int h, int m, double s) {
		// For example hms(1, 0, 0) is 3600 times 15 arcseconds, that is 15 degrees in radians.
		return ((h * 60 + m) * 60 + s) * TIME_SECOND;
	}

	private static double dms(int d, int m, double s) {
		return ((d * 60 + m) * 60 + s) * SECOND;
	}

	/**
	 * Captures what a main method prints by swapping System.out for a buffer; the finally block
	 * restores the stream even if the run throws, so later output still reaches the console.
	 */
	private static String output(Runnable main) {
		PrintStream out = System.out;
		ByteArrayOutputStream captured = new ByteArrayOutputStream();
		System.setOut(new PrintStream(captured, true));
		try {
			main.run();
		} finally {
			System.setOut(out);
		}
		return captured.toString();
	}

	/** Meeus, example 25.b: the Sun on 1992 October 13.0 TD with the full VSOP87. */
	@Test
	public void apparentSun() {
		Ephemeris ephemeris = new Ephemeris();
		ephemeris.setJulianDay(2448908.5);
		EquatorialVector sun = ephemeris.findSun().getPosition();
		assertEquals(hms(13, 13, 30.749), sun.rightAscension(), 0.01 * TIME_SECOND);
		// dms takes no sign, so a southern declination is written by negating the whole value.
		assertEquals(-dms(7, 47, 1.74), sun.declination(), 0.1 * SECOND);
	}

	/** Meeus, example 33.a: Venus on 1992 December 20, 0h TD. */
	@Test
	public void apparentVenus() {
		Ephemeris ephemeris = new Ephemeris();
		ephemeris.setJulianDay(2448976.5);
		EquatorialVector venus = ephemeris.findPlanet("Venus").getPosition();
		assertEquals(hms(21, 4, 41.454), venus.rightAscension(), 0.01 * TIME_SECOND);
		assertEquals(-dms(18, 53, 16.84), venus.declination(), 0.1 * SECOND);
	}

	/** Meeus, example 12.a: apparent sidereal time at Greenwich on 1987 April 10, 0h UT. */
	@Test
	public void siderealTime() {
		assertEquals(hms(13, 10, 46.1351), Ephemeris.siderialTime(2446895.5), 0.001 * TIME_SECOND);
	}

	@Test
	public void phenomenaOf2000() {
		String out = output(new Runnable() {
			public void run() {
				PhenomenonFinder.main(new String[] {"01/01/2000 00:00:00 UTC"});
			}
		});
		assertTrue(out, out.contains("Vernal equinox:   03/20/2000 07:35"));
		assertTrue(out, out.contains("Full moon:     01/21/2000 04:40"));
		// Eclipse times are matched by pattern so only the leading digits are pinned and the
		// seconds may vary.
		assertTrue(out, out.matches("(?s).*Lunar eclipse: 01/21/2000 04:4\\d:\\d\\d UTC, total.*"));
		assertTrue(out, out.matches("(?s).*Solar eclipse: 02/05/2000 \\d\\d:\\d\\d:\\d\\d UTC, partial.*"));
		// an equation of time between -1 and 0 minutes keeps its sign
		out = output(new Runnable() {
			public void run() {
				PhenomenonFinder.main(new String[] {"12/26/2000 00:00:00 UTC"});
			}
		});
		assertTrue(out, out.startsWith("Equation of time: -00:"));
	}

	/** Tokyo, from 2000 June 21 0h UTC: the next sunrise is that of June 22, local time. */
	@Test
	public void risingIsNeverBeforeTheStart() throws Exception {
		Observatory tokyo = new Observatory();
		tokyo.setLatitude(35.68);
		tokyo.setLongitude(139.77);
		tokyo.setElevation(0);
		Date start = new java.text.SimpleDateFormat("MM/dd/yyyy HH:mm:ss zzz").parse("06/21/2000 00:00:00 UTC");
		LocalPhenomenonFinder finder = new LocalPhenomenonFinder(tokyo);
		// The date is set again before each search so all three are measured from the same start,
		// whatever an earlier search left in the observatory.
		tokyo.setDateUTC(start);
		long rise = finder.findRising("Sun").getTime() - start.getTime();
		tokyo.setDateUTC(start);
		long set = finder.findSetting("Sun").getTime() - start.getTime();
		tokyo.setDateUTC(start);
		long transit = finder.findMeridianTransit("Sun").getTime() - start.getTime();
		// Offsets from the start in milliseconds with a two-minute tolerance; starting at 0h UTC,
		// nine in the morning in Tokyo, the sunset 9h58m later comes before the next sunrise
		// 19h27m later.
		assertEquals((19 * 60 + 27) * 60000L, rise, 120000L);
		assertEquals((9 * 60 + 58) * 60000L, set, 120000L);
		assertEquals((2 * 60 + 43) * 60000L, transit, 120000L);
	}

	@Test
	public void aPositionIsNoDistanceFromItself() {
		EquatorialVector position = new EquatorialVector(0, 0.08);
		// The distance from a point to itself must be exactly zero, with no tolerance.
		assertEquals(0, position.distance(position), 0);
	}

	@Test
	public void starsStayAtTheirDistanceThroughAberration() {
		Ephemeris ephemeris = new Ephemeris();
		ephemeris.setJulianDay(2451545.0);
		// Stars sit at radius 1e9, and that radius must survive the corrections to their position
		// within 1.
		assertEquals(1e9, ephemeris.findStar("Sirius").getPosition().radius(), 1.0);
		assertEquals(1e9, ephemeris.findStar("Sabik").getPosition().radius(), 1.0);
	}

	/** The elevation in feet over the Earth's radius in feet: 10000 ft move the Moon by about 1.6". */
	@Test
	public void elevationTermOfTheParallax() {
		Observatory observatory = new Observatory();
		observatory.setJulianDay(2451545.0);
		EquatorialVector moon = observatory.findMoon().getPosition();
		observatory.setElevation(0);
		EquatorialVector low = observatory.correctForParallax(moon);
		observatory.setElevation(10000);
		EquatorialVector high = observatory.correctForParallax(moon);
		// Angular separation by the spherical law of cosines; the min clamps rounding that could
		// push the cosine above 1, where acos would return NaN.
		double shift = Math.acos(Math.min(1, Math.sin(low.declination()) * Math.sin(high.declination())
			+ Math.cos(low.declination()) * Math.cos(high.declination()) * Math.cos(low.rightAscension() - high.rightAscension())));
		// The accepted range of 0.5 to 3 arcseconds brackets the expected shift of about 1.6
		// arcseconds.
		assertTrue(shift / SECOND + "\"", shift > 0.5 * SECOND && shift < 3 * SECOND);
	}

	/** Delta T interpolates between the entries of the year and of the next year. */
	@Test
	public void deltaT() {
		double mid1620 = 2312935.5; // 1620-07-02, in the table's first year
		// universalTime subtracts delta T, so the difference in days times 86400 gives delta T in
		// seconds.
		assertEquals(121.5, (mid1620 - Ephemeris.universalTime(mid1620)) * 86400, 0.05);
		double mid2001 = 2452092.5; // 2001-07-02
		assertEquals(66.5, (mid2001 - Ephemeris.universalTime(mid2001)) * 86400, 0.02);
		// an ephemeris made for now reads the clock as universal time
		assertEquals(Ephemeris.julianDay(new Date()), new Ephemeris().getUniversalTime(), 2e-5);
	}

	@Test
	public void almanacAndSightReductionSigns() throws Exception {
		AppletFrame frame = new AppletFrame(new NauticalAlmanacApplet(), new String[] {"NauticalAlmanacApplet"});
		StringWriter text = new StringWriter();
		((NauticalAlmanacApplet) frame.getComponent(0)).calculate(new Date(969753600000L), "Sun", new PrintWriter(text, true)); // 2000-09-24 0h UTC
		frame.dispose();
		// A declination just south of the equator must still print its minus sign at zero degrees.
		assertTrue(text.toString(), text.toString().contains("Declination: -0 deg. "));

		frame = new AppletFrame(new SightReductionApplet(), new String[] {"SightReductionApplet", "LATITUDE=0.5", "LONGITUDE=-0.5"});
		SightReductionApplet sight = (SightReductionApplet) frame.getComponent(0);
		// NAME=value arguments after the applet name reach the applet as parameters, and the
		// negative longitude keeps its sign.
		assertEquals(0.5, sight.latitude(), 1e-9);
		assertEquals(-0.5, sight.longitude(), 1e-9);
		frame.dispose();
	}

	/**
	 * Reads a private field by reflection so the test can reach the applet's controls.
	 */
	private static Object field(Object object, String name) throws Exception {
		java.lang.reflect.Field field = object.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(object);
	}

	/** A sight of the Sun at its computed altitude differs from it by the refraction only. */
	@Test
	public void sightReduction() throws Exception {
		AppletFrame frame = new AppletFrame(new SightReductionApplet(), new String[] {"SightReductionApplet", "LATITUDE=35.7", "LONGITUDE=139.8", "ELEVATION=0"});
		SightReductionApplet sight = (SightReductionApplet) frame.getComponent(0);
		java.awt.TextField time = (java.awt.TextField) field(sight, "timeText");
		// The text is set on the AWT event thread, and invokeAndWait blocks until it is done so
		// the calculation reads the new time.
		java.awt.EventQueue.invokeAndWait(() -> time.setText("12/10/2026 03:00:00 UTC"));
		sight.calculateTrueAltitude();
		double altitude = sight.trueAltitude();
		assertEquals(31.0, altitude, 1.0);
		// Entering the computed true altitude as the sextant reading leaves only the corrections
		// between observed and true altitude, expected near -1.6 within 0.3.
		sight.setValue((banda.awt.NumericTextField[]) field(sight, "sextantAltitudeText"), altitude);
		sight.calculateObservedAltitude();
		sight.calculateAltitudeError();
		frame.dispose();
		assertEquals(-1.6, sight.altitudeError(), 0.3);
	}

	@Test
	public void planisphereDrawsTheSkyAndNamesABody() throws Exception {
		AppletFrame frame = new AppletFrame(new PlanisphereApplet(), new String[] {"PlanisphereApplet", "LATITUDE=35.7", "LONGITUDE=139.8", "WIDTH=500", "HEIGHT=550"});
		PlanisphereCanvas canvas = null;
		// Searches the applet's children for the planisphere canvas.
		for (int i = 0; i < ((java.awt.Container) frame.getComponent(0)).getComponentCount(); i++)
			if (((java.awt.Container) frame.getComponent(0)).getComponent(i) instanceof PlanisphereCanvas)
				canvas = (PlanisphereCanvas) ((java.awt.Container) frame.getComponent(0)).getComponent(i);
		// Draws into an off-screen image of the canvas size so pixels can be counted without a
		// display.
		java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(canvas.getWidth(), canvas.getHeight(), java.awt.image.BufferedImage.TYPE_INT_RGB);
		canvas.redraw(image.createGraphics());
		int cyan = 0;
		String named = null;
		for (int x = 0; x < image.getWidth(); x++)
			for (int y = 0; y < image.getHeight(); y++) {
				int rgb = image.getRGB(x, y) & 0xffffff;
				// A pixel counts as cyan when red is below 0x40 and green and blue are above 0x80;
				// more than 1000 of them show the constellation lines were drawn.
				if ((rgb >> 16) < 0x40 && (rgb >> 8 & 0xff) > 0x80 && (rgb & 0xff) > 0x80)
					cyan++;
				// The first pure white pixel found is taken as a body, and getBody must name it as
				// a catalogued star followed by a colon.
				if (rgb == 0xffffff && named == null)
					named = canvas.getBody(x, y);
			}
		frame.dispose();
		assertTrue("constellation pixels: " + cyan, cyan > 1000);
		assertTrue(named, java.util.Arrays.asList(Ephemeris.STARS).contains(named.substring(0, named.indexOf(':'))));
	}

	@Test
	public void planetarySolutionReadsTheVsop87Layout() throws Exception {
		String header = " VSOP87 VERSION B2    EARTH     VARIABLE %d (LBR)       *T**0      1 TERMS\n";
		// A term line: 79 blank columns, then three fixed-width numbers read as amplitude 1, phase
		// 0.5 and frequency 2.
		String term = String.format("%79s%18.11f%14.11f%20.11f\n", "", 1.0, 0.5, 2.0);
		// Three blocks, one for each variable 1 to 3, each holding the same single term.
		String text = String.format(header, 1) + term + String.format(header, 2) + term + String.format(header, 3) + term;
		PlanetarySolution solution = new PlanetarySolution(new BufferedReader(new InputStreamReader(new ByteArrayInputStream(text.getBytes()))));
		assertEquals("Earth", solution.bodyName());
		// The single term at t = 0.25 is 1 * cos(0.5 + 2 * 0.25) = cos(1.0); at t = 0 it is
		// cos(0.5).
		assertEquals(Math.cos(1.0), solution.longitude(0.25), 1e-12);
		assertEquals(Math.cos(0.5), solution.radius(0), 1e-12);
		try {
			// The same text marked B1 must be refused, since only version B is accepted.
			new PlanetarySolution(new BufferedReader(new InputStreamReader(new ByteArrayInputStream(text.replace("B2", "B1").getBytes()))));
			fail("a version other than B accepted");
		} catch (IllegalArgumentException expected) {
		}
		// A body with no bundled resource yields null rather than an exception.
		assertNull(PlanetarySolution.fromResource("Vulcan"));
	}
}
