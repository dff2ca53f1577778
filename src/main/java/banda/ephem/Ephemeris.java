/*
 * Computes apparent places of the Sun, the Moon, the planets, a set of navigational stars and the
 * first point of Aries for one instant, held in jde as a Julian ephemeris day. Each find method
 * turns jde into time counted from the J2000 epoch. It then takes positions from resources loaded
 * on first use (planetary and lunar series, a star catalogue), which are cached in static fields
 * shared by every instance. Light time or aberration is applied next, then precession and
 * nutation, and the result is wrapped in an Observation. The date setters and getters convert
 * between java.util.Date, universal time and ephemeris time through a delta T model.
 */
package banda.ephem;

import banda.struct.PriorityQueue;
import banda.struct.linked.AVLMap;
import banda.struct.linked.LinkedRing;

import java.net.URL;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Apparent positions of the Sun, the Moon, the planets and the navigational
 * stars for a given date.
 */
public class Ephemeris {

    /** name of the Sun */
    public static final String SUN = "Sun";
    /** name of the Moon */
    public static final String MOON = "Moon";
    /** name of Mercury */
    public static final String PLANET_MERCURY = "Mercury";
    /** name of Venus */
    public static final String PLANET_VENUS = "Venus";
    /** name of Mars */
    public static final String PLANET_MARS = "Mars";
    /** name of Jupiter */
    public static final String PLANET_JUPITER = "Jupiter";
    /** name of Saturn */
    public static final String PLANET_SATURN = "Saturn";
    /** name of Uranus */
    public static final String PLANET_URANUS = "Uranus";
    /** name of Neptune */
    public static final String PLANET_NEPTUNE = "Neptune";
    /** name of the first point of Aries */
    public static final String ARIES = "Aries";
    /** names of the planets */
    public static final String[] PLANETS = {
        PLANET_MERCURY, PLANET_VENUS, PLANET_MARS, PLANET_JUPITER, PLANET_SATURN, PLANET_URANUS, PLANET_NEPTUNE,
    };

    /**
     * @return the names accepted by findBody
     */
    public static Collection bodies() {
        // Filled as a raw Collection: the Sun, the Moon and Aries first, then the planets in
        // PLANETS order, then the stars.
        Collection c = new LinkedRing();
        c.add(SUN);
        c.add(MOON);
        c.add(ARIES);
        for (int i = 0; i < PLANETS.length; i++) {
            c.add(PLANETS[i]);
        }
        // Stars pass through a PriorityQueue, so they are added in that queue's pop order rather
        // than STARS order; the loop drains the queue, adding each star once.
        PriorityQueue pq = new PriorityQueue();
        for (int i = 0; i < STARS.length; i++) {
            pq.push(STARS[i]);
        }
        while (!pq.isEmpty()) {
            c.add(pq.pop());
        }
        return c;
    }

    /**
     * Key for the Earth's series in findSolution. It is not in PLANETS, so findBody and findPlanet
     * reject it, yet the Sun, Moon, planet and aberration code all load it to get the observer's
     * heliocentric position.
     */
    protected static final String PLANET_EARTH = "Earth";

    /**
     * @param str name of the body
     * @return observation of the body
     */
    public Observation findBody(String str) {
        // Same as the two-argument form without the illumination correction.
        return findBody(str, false);
    }

    /**
     * @param str name of the body
     * @param illumination whether to correct for illumination
     * @return observation of the body
     */
    public Observation findBody(String str, boolean illumination) {
        // Names match exactly and case-sensitively; a null name throws NullPointerException here,
        // and a name matching nothing reaches the IllegalArgumentException at the end.
        if (str.equals(SUN)) {
            return findSun();
        }
        if (str.equals(MOON)) {
            return findMoon();
        }
        if (str.equals(ARIES)) {
            // Aries gets zero right ascension and declination at a nominal huge distance, with no
            // precession or nutation, magnitude -Double.MAX_VALUE and zero semidiameter.
            return new Observation(ARIES, jde, new EquatorialVector(0.0, 0.0, 1e9),
                               -Double.MAX_VALUE, 0.0);
        }
        for (int i = 0; i < PLANETS.length; ++i) {
            if (str.equals(PLANETS[i])) {
                // Only planets take the illumination correction, which costs a fresh Sun
                // computation; the Sun, Moon and stars ignore the flag.
                if (illumination) {
                    return correctForIllumination(findPlanet(str),
                                                  findSun().getPosition());
                }
                return findPlanet(str);
            }
        }
        for (int i = 0; i < STARS.length; ++i) {
            if (str.equals(STARS[i])) {
                return findStar(str);
            }
        }
        throw new IllegalArgumentException();
    }

    /**
     * @return observation of the moon
     */
    public Observation findMoon() {
        // Loaded once, on first use, and then shared by all instances through the static field.
        if (lunarSolution == null) {
            lunarSolution = LunarSolution.fromResource("ELP");
        }
        PlanetarySolution ps = findSolution(PLANET_EARTH);
        // Julian millennia from J2000. The Earth series takes millennia, while the lunar series,
        // precession and nutation take centuries, hence the factor 10.
        double tau = (jde - epoch) / millennium;
        // first approximation of the distance
        EclipticVector v1 = lunarSolution.position(10 * tau);
        double r = v1.radius();
        double td = 0.0057755183 * r; // light time in days
        // The series is evaluated again td days earlier, converted to millennia and scaled by 10
        // to centuries, so the Moon is placed where it was when its light left.
        EclipticVector v2 = lunarSolution.position(10 * (tau - td
            / millennium));
        EquatorialVector v3 = v2.toFK5().precess(10 * tau).nutate(10 * tau);
        // Keeps the direction after precession and nutation but resets the radius to the
        // first-approximation distance r.
        v3 = new EquatorialVector(v3.rightAscension(), v3.declination(), r);
        // Negated heliocentric Earth at the retarded time, i.e. the Sun seen from the Earth, used
        // as the Sun side of the phase angle.
        EclipticVector v4 = new EclipticVector(0, 0, 0).minus(ps.position(tau
            - td / millennium));
        double alpha = phaseAngle(v2, v4);
        // Equals -12.6 - 2.5 log10((1 + cos alpha) / 2): alpha 0 gives -12.6, and alpha 90 degrees
        // gives an argument of 0.5 and about -11.85. At alpha pi the argument is 0, the log is
        // -infinity and the magnitude becomes +infinity.
        double magnitude = -12.6 - Math.log((1 + Math.cos(alpha)) / 2) / Math.log(10)
            / 0.4;
        // Angular semidiameter falls as 1/r; EquatorialVector.second supplies the unit scale.
        double semidiameter = 2.3962466845283292 / r * EquatorialVector.second;
        return new Observation(MOON, jde, v3, magnitude, semidiameter, alpha);
    }

    /**
     * @param planet one of PLANETS
     * @return observation of the planet
     */
    public Observation findPlanet(String planet) {
        // The index found here also selects rows of planetaryMagnitudes and semidiameters, so
        // those tables must stay in PLANETS order.
        int i = 0;
        while (i < PLANETS.length && !planet.equals(PLANETS[i])) {
            ++i;
        }
        if (i == PLANETS.length) {
            throw new IllegalArgumentException();
        }
        PlanetarySolution ps1 = findSolution(planet),
            ps2 = findSolution(PLANET_EARTH);
        double tau = (jde - epoch) / millennium;
        EclipticVector v1 = new EclipticVector(0, 0, 0);
        EclipticVector v2 = ps2.position(tau);
        // Geometric Earth-planet distance at tau. It feeds the light time and is kept as the
        // reported distance and the semidiameter divisor.
        double r = ps1.position(tau).minus(v2).radius();
        double td = 0.0057755183 * r; // light time in days
        // Earth and planet are both taken at the retarded time, so v6 is the light-time corrected
        // geocentric vector of the planet.
        EclipticVector v4 = ps2.position(tau - td / millennium),
            v3 = ps1.position(tau - td / millennium);
        EclipticVector v6 = v3.minus(v4);
        EquatorialVector v5 = v6.toFK5().precess(10 * tau).nutate(10 * tau);
        v5 = new EquatorialVector(v5.rightAscension(), v5.declination(), r);
        // v1.minus(v4) is the Sun seen from the Earth, paired with v6 for the phase angle.
        double alpha = phaseAngle(v6, v1.minus(v4));
        // polynomial in the phase angle in degrees
        double magnitude = 0;
        // Horner evaluation over ascending powers of the phase angle in degrees. For Mars {-1.52,
        // 0.016} at 10 degrees, j=1 gives 0.016 and j=0 gives -1.52 + 10 * 0.016 = -1.36.
        for (int j = planetaryMagnitudes[i].length - 1; j >= 0; j--) {
            double d = planetaryMagnitudes[i][j];
            magnitude = d + (alpha / (Math.PI / 180)) * magnitude;
        }
        // Adds 5 log10 of the heliocentric distance times the geocentric distance. For Mars at 1.5
        // and 1.0 this adds about 0.88, taking -1.36 to about -0.48.
        magnitude += 5 * Math.log(v3.radius() * v6.radius()) / Math.log(10);
        double semidiameter = semidiameters[i] / r * EquatorialVector.second;
        return new Observation(planet, jde, v5, magnitude, semidiameter, alpha);
    }

    /**
     * One row per planet in PLANETS order, with coefficients in ascending powers of the phase
     * angle in degrees; rows differ in length, and a single entry is a constant.
     */
    private static final double[][] planetaryMagnitudes = {   
        {-0.42, +0.038, -0.000273, +0.000002},
        {-4.40, +0.0009, +0.000239, -0.00000065},
        { -1.52, +0.016,}, {-9.40, +0.005,}, {-8.88,}, {-7.19,}, {-6.87,},
    };

    /**
     * Per-planet constants in PLANETS order, divided by the distance in findPlanet and scaled by
     * EquatorialVector.second.
     */
    private static final double[] semidiameters = {
        3.34, 8.41, 4.68, 95.19, 78.94999999999999, 34.28, 36.56,
    };

    /**
     * Returns the cached series for a body name, loading it through PlanetarySolution.fromResource
     * on first request. A null load throws IllegalArgumentException and stores nothing, so a later
     * call tries again. The map comes from the constructor, which always runs before this instance
     * method can be called.
     */
    protected PlanetarySolution findSolution(String str) {
        PlanetarySolution ps = (PlanetarySolution) planetarySolutions.get(str);
        if (ps == null) {
            ps = PlanetarySolution.fromResource(str);
            if (ps == null) {
                throw new IllegalArgumentException();
            }
            planetarySolutions.put(str, ps);
        }
        return ps;
    }

    /**
     * Maps a STARS name to a catalogue row through the parallel stars table, then applies
     * aberration, precession and nutation; unknown names throw IllegalArgumentException. The
     * catalogue loads once, on first use.
     */
    public Observation findStar(String str) {
        if (starCatalog == null) {
            starCatalog = StarCatalog.fromResource("FK5");
        }
        int i = 0;
        while (i < STARS.length && !str.equals(STARS[i])) {
            ++i;
        }
        if (i == STARS.length) {
            throw new IllegalArgumentException();
        }
        // From here on i is a catalogue row, no longer a STARS index.
        i = stars[i];
        double tau = (jde - epoch) / millennium, magnitude;
        EquatorialVector v1;
        // Only the entry for Sabik is -1. Its linear terms use tau in millennia, and 1e9 is the
        // same nominal distance given to Aries.
        if (i == -1) {
            // not in the catalogue: fixed position with linear motion
            v1 = new EquatorialVector(4.495870996
                + 0.00017381 * tau, -0.274453607
                + 4.4410000000000003E-5 * tau, 1e9);
            magnitude = 2.62;
        } else {
            v1 = starCatalog.position(i, 10 * tau);
            magnitude = starCatalog.magnitude(i);
        }
        // Aberration is applied before precession and nutation carry the position to the date.
        // Unlike the Sun, Moon and planets, stars carry no semidiameter.
        v1 = aberr(v1).precess(10 * tau).nutate(10 * tau);
        return new Observation(str, jde, v1, magnitude);
    }

    /**
     * Catalogue rows parallel to STARS: entry k is the row for STARS[k]. Both arrays hold 58
     * entries and must stay aligned.
     */
    private static final int[] stars = {907, 1, 12, 21, 22, 54, 74, 106, 107, 120, 168, 194, 193, 201, 202, 210, 224, 245, 257, 268, 291, 295, 315, 345, 348, 354, 380, 417, 444, 457, 462, 468, 483, 498, 509, 518, 520, 526, 538, 548, 550, 578, 616, 625, -1, 652, 656, 676, 689, 699, 706, 745, 764, 777, 815, 829, 867, 871,};

    /**
     * Star names accepted by findStar and findBody; each name's position here sets its index into
     * stars.
     */
    public static final String[] STARS = {"Polaris", "Alpheratz", "Ankaa", "Schedar", "Diphda", "Achernar", "Hamal", "Acamar", "Menkar", "Mirfak", "Aldebaran", "Rigel", "Capella", "Bellatrix", "Elnath", "Alnilam", "Betelgeuse", "Canopus", "Sirius", "Adhara", "Procyon", "Pollux", "Avior", "Suhail", "Miaplacidus", "Alphard", "Regulus", "Dubhe", "Denebola", "Gienah", "Acrux", "Gacrux", "Alioth", "Spica", "Alkaid", "Hadar", "Menkent", "Arcturus", "Rigil Kent.", "Zuben\'ubi", "Kochab", "Alphecca", "Antares", "Atria", "Sabik", "Shaula", "Rasalhague", "Eltanin", "Kaus Aust.", "Vega", "Nunki", "Altair", "Peacock", "Deneb", "Enif", "Al Na\'ir", "Fomalhaut", "Markab",};

    /**
     * @return observation of the Sun
     */
    public Observation findSun() {
        // The Sun seen from the Earth is the negated heliocentric Earth vector, with the same
        // light-time step used for planets.
        PlanetarySolution ps = findSolution(PLANET_EARTH);
        double tau = (jde - epoch) / millennium;
        EclipticVector v1 = ps.position(tau);
        EclipticVector v2 = new EclipticVector(0, 0, 0);
        double r =  v2.minus(v1).radius();
        double td = 0.0057755183 * r; // light time in days
        v2 = v2.minus(ps.position(tau - td / millennium));
        EquatorialVector v3 = v2.toFK5().precess(10 * tau).nutate(10 * tau);
        v3 = new EquatorialVector(v3.rightAscension(), v3.declination(), r);
        // Magnitude is a constant; only the semidiameter depends on the distance, falling as 1/r.
        double magnitude = -26.7;
        double semidiameter = 959.63 / r * EquatorialVector.second;
        return new Observation(SUN, jde, v3, magnitude, semidiameter);
    }

    /**
     * Inverse of setDate: it subtracts the same fixed offset, so setDate then getDate returns the
     * original instant to the millisecond.
     */
    public final Date getDate() {
        return date(jde - taiOffset / secondsInDay);
    }

    /**
     * Goes through the delta T model, so it throws for the same early dates universalTime rejects.
     */
    public final Date getDateUTC() {
        return date(getUniversalTime());
    }

    public final double getJulianDay() {
        return jde;
    }

    /**
     * Static, so one value serves every instance; it is null until setResourceURL is called.
     */
    public static final URL getResourceURL() {
        return resourceURL;
    }

    /**
     * Apparent sidereal time in radians, in [0, 2pi), at the universal time matching jde.
     */
    public final double getSiderialTime() {
        return siderialTime(universalTime(jde));
    }

    public final double getUniversalTime() {
        return universalTime(jde);
    }

    /**
     * @param equator position to correct
     * @return position corrected for the annual aberration
     */
    public EquatorialVector aberr(EquatorialVector equator) {
        // Earth's velocity comes from a forward difference of two series positions h days apart;
        // dividing by h gives distance per day.
        double h = 0.0005; // time step in days
        double tau0 = (jde - epoch) / millennium;
        double tau1 = (jde + h - epoch) / millennium;
        // Obliquity at J2000 (tau 0), used to rotate the difference vector into equatorial axes.
        double epsilon = EclipticVector.meanEclipticObliquity(0.0);
        PlanetarySolution ps = findSolution(PLANET_EARTH);
        EclipticVector v1 = ps.position(tau0);
        EclipticVector v2 = ps.position(tau1);
        EquatorialVector v3 = v2.minus(v1).toFK5(). toEquatorialVector(epsilon);
        double xs = v3.x()/h;
        double ys = v3.y()/h;
        double zs = v3.z()/h;
        double alpha = equator.rightAscension();
        double delta = equator.declination();
        double g = 173.1446335; // speed of light in AU per day
        // Divides by cos(delta), so the right ascension shift grows without bound as the
        // declination nears a pole.
        double da = (ys * Math.cos(alpha) - xs * Math.sin(alpha))
            / g / Math.cos(delta);
        double dd = -((xs * Math.cos(alpha) + ys * Math.sin(alpha))
            * Math.sin(delta) - zs * Math.cos(delta)) / g;
        // Only the direction changes; the distance passes through unchanged.
        return new EquatorialVector(alpha + da, delta + dd, equator.radius());
    }

    /**
     * Shifts a body toward the Sun, along the Sun-to-body direction, by an offset that is zero at
     * alpha 0 and grows with tan(alpha/2). The offset is semidiameter times distance times 4/(3
     * pi), the centroid factor of a half disk. Both positions must share the Earth as origin, as
     * findBody supplies. Name, time, magnitude, semidiameter and phase angle are copied from obs.
     */
    public static Observation correctForIllumination(Observation obs, EquatorialVector sun) {
        EquatorialVector pos = obs.getPosition();
        EquatorialVector v = pos.minus(sun);
        double alpha = phaseAngle(pos, sun);
        double offset = obs.getSemidiameter() * pos.radius() * 4.0 / 3 / Math.PI *
            Math.tan(alpha / 2);
        v = pos.minus(new EquatorialVector(v.rightAscension(),
        v.declination(), offset));
        return new Observation(obs.getName(), obs.getJulianDay(), new
        EquatorialVector(v.rightAscension(), v.declination(), pos.radius()),
        obs.getMagnitude(), obs.getSemidiameter(), obs.getPhaseAngle());
    }

    /**
     * @param jde  julian day
     * @return the corresponding date
     */

    public static final Date date(double jde) {
        // 2440587.5 is the Julian day at the Unix epoch and 864E5 the milliseconds per day. For
        // example, 2451545.0 is 10957.5 days later, giving 946728000000 ms. No time-scale
        // conversion is applied.
        return new Date(Math.round(864E5 * (jde - 2440587.5)));
    }

    /**
     * @return obliquity of the ecliptic
     */
    public final double eclipticObliquity() {
        // Obliquity for this instance's time, counted in Julian centuries from J2000.
        return EclipticVector.eclipticObliquity((jde - epoch) / century);
    }

    /**
     * @param v
     * @return equatorial v in ecliptic coordinates
     */
    public final EclipticVector eclipticVector(EquatorialVector v) {
        return v.toEclipticVector(eclipticObliquity());
    }

    /**
     * First sets jde from the current time through setDate, which also creates the shared cache.
     * It then overwrites jde through setDateUTC, so the final value is the current time taken as
     * UT plus delta T.
     */
    public Ephemeris() {
        this(new Date());
        setDateUTC(new Date());
    }

    /**
     * Sets jde using the fixed 32.184-second offset only. Every constructor passes through here,
     * so the shared planetary map exists before any find call.
     */
    public Ephemeris(Date d) {
        setDate(d);
        if (planetarySolutions == null) {
            planetarySolutions = new AVLMap();
        }
    }

    /**
     * @param d
     * @return julian day of d
     */

    public static final double julianDay(Date d) {
        // Inverse of date. The long from getTime is divided as a double, so fractions of a day are
        // kept.
        return 2440587.5 + (d.getTime() / secondsInDay / 1000);
    }

    /**
     * @param body position of the body
     * @param sun position of the Sun, from the same origin
     * @return phase angle of the body
     */

    public static final double phaseAngle(EclipticVector body, EclipticVector sun) {
        // Law of cosines in the observer-Sun-body triangle, giving the angle at the body. With the
        // Sun at (1,0,0) and the body at (0,1,0): (2 + 1 - 1) / (2 * sqrt2 * 1) = 0.707, so alpha
        // is 45 degrees. A zero distance yields NaN.
        EclipticVector sunToBody = body.minus(sun);
        return Math.acos((sunToBody.radius() * sunToBody.radius() + body.radius() * body.radius() -
            sun.radius() * sun.radius()) / 2.0 / sunToBody.radius() / body.radius());
    }

    /**
     * @param body position of the body
     * @param sun position of the Sun, from the same origin
     * @return phase angle of the body
     */

    public static final double phaseAngle(EquatorialVector body, EquatorialVector sun) {
        // Same law of cosines on equatorial vectors; correctForIllumination uses this overload.
        EquatorialVector sunToBody = body.minus(sun);
        return Math.acos((sunToBody.radius() * sunToBody.radius() + body.radius() * body.radius() -
            sun.radius() * sun.radius()) / 2.0 / sunToBody.radius() / body.radius());
    }

    /**
     * The argument is treated as universal time, since getSiderialTime passes universalTime(jde).
     * tau is Julian centuries from J2000 and also drives the obliquity and nutation.
     */
    public static final double siderialTime(double jde) {
        double tau, epsilon, theta;
        tau = (jde - epoch) / century;
        epsilon = EclipticVector.eclipticObliquity(tau);
        // Mean sidereal angle in degrees: a daily rate times days since J2000, plus a constant and
        // small quadratic and cubic century terms.
        theta = (360.98564736629 * (jde - epoch) + 280.46061837 + 0.000387933 * tau * tau - tau * tau * tau / 3.871E7);
        theta *= Math.PI / 180; // degrees to radians
        // Adding the nutation in longitude times cos(obliquity) turns mean sidereal time into
        // apparent sidereal time.
        theta += EclipticVector.longitudeNutation(tau) * Math.cos(epsilon);
        // Java's % keeps the sign of the dividend, so a negative angle needs one added 2pi
        // (written as 360 degrees in radians) to land in [0, 2pi).
        theta %= 2 * Math.PI;
        if (theta < 0) {
            theta += 360 * Math.PI / 180;
        }
        return theta;
    }

    /**
     * Adds the fixed 32.184 seconds, converted to days, to the Julian day of d; unlike setDateUTC,
     * no delta T is applied.
     */
    public void setDate(Date d) {
            jde = julianDay(d) + taiOffset / secondsInDay;
    }
    
    /**
     * @param d UTC date
     */
    public final void setDateUTC(Date d) {
            // d is taken as universal time and converted to ephemeris time through the delta T
            // model.
            setUniversalTime(julianDay(d));
    }
    
    /**
     * @param jd julian day
     */

    public void setJulianDay(double jd) {
        // Sets ephemeris time directly with no conversion; every find method reads this value.
        jde = jd;
    }

    /**
     * @param url
     */

    public static final void setResourceURL(URL url) {
        resourceURL = url;
    }
    
    /**
     * @param jdu julian day in universal time
     */

    public void setUniversalTime(double jdu) {
        // Estimates delta T by evaluating universalTime at the UT value itself and adds it back.
        // If universalTime returns jdu - 75/86400, jde becomes jdu + 75/86400. Delta T is taken at
        // UT rather than at the resulting jde, so getUniversalTime returns close to jdu but not
        // exactly.
        setJulianDay(jdu + (jdu - universalTime(jdu)));
    }

    /**
     * @param jde julian ephemeris day
     * @return julian day in universal time, jde less delta T
     */
    public static final double universalTime(double jde) {
        // Dates at or before this bound throw IllegalArgumentException. The branches below choose
        // a delta T model by jde range, each in seconds and then converted to days.
        if (jde <= 1578611) {
            throw new IllegalArgumentException();
        }
        double delta;
        // Quadratics in Julian centuries from J2000 cover the earlier ranges; the second and third
        // branches use the same formula.
        if (jde < 2067315) {
                double tau = (jde - epoch) / century;
                delta = 2715.6 + 573.36 * tau + 46.5 * tau * tau;
                delta /= secondsInDay; // seconds to days
        } else if (jde <= 2305448) { // 1600-1-1
                double tau = (jde - epoch) / century;
                delta = 50.6 + 67.5 * tau  + 22.5 * tau * tau;
                delta /= secondsInDay; // seconds to days
        } else if (jde <= 2312753) { // 1620-1-1
                double tau = (jde - epoch) / century;
                delta = 50.6 + 67.5 * tau  + 22.5 * tau * tau;
                delta /= secondsInDay; // seconds to days
        } else if (jde <= 2455198) { // 2010-1-1
                // Table branch: finds the calendar year of jde, then interpolates linearly between
                // the two rows around it.
                double[] rg = new double[2];
                int i = 0;
                // The default time zone is used both to read the year and to build each row's
                // instant at noon on the year's first day.
                Calendar calendar = new GregorianCalendar();
                calendar.setTime(date(jde));
                int y = calendar.get(Calendar.YEAR);
                // Stops at the first row whose year exceeds y, or at the last row, so row i-1 is
                // the latest row not after y. Rows need not be consecutive: 1997 is absent, so a
                // date in that year interpolates between the 1996 and 1998 rows over two years.
                while (i < timeExcesses.length - 1 && y >= timeExcesses[i][0]) {
                    i++;
                }            
                rg[0] = julianDay(new GregorianCalendar((int) timeExcesses[i - 1][0], 0, 1, 12, 0,0).getTime());
                rg[1] = julianDay(new GregorianCalendar((int) timeExcesses[i	][0], 0, 1, 12, 0,0).getTime());
                double fract = (jde - rg[0]) / (rg[1] - rg[0]);
                // For example, with rows of 56.86 and 57.57 seconds, fract 0.5 gives about 57.2
                // seconds.
                delta = fract * timeExcesses[i][1] + (1 - fract) * timeExcesses[i - 1][1];
                delta /= secondsInDay; // seconds to days
        } else {
                // Past this range delta T is held at the last row's value, 75 seconds.
                delta = timeExcesses[timeExcesses.length - 1][1];
                delta /= secondsInDay; // seconds to days
        }
        return jde - delta;
    }

    /**
     * Converts delta T and the TAI offset from seconds to days.
     */
    protected static final double secondsInDay = 86400.0;
    /**
     * Julian day of the J2000 reference epoch, from which every tau is counted.
     */
    protected static final double epoch = 2451545.0;
    /**
     * Days in a Julian century; the millennium below is ten of these and scales tau for the
     * planetary series.
     */
    protected static final double century = 36525.0;
    protected static final double millennium = century * 10;
    /**
     * Seconds added by setDate and removed by getDate.
     */
    private static final double taiOffset = 32.184;
    /**
     * Rows of {year, delta T in seconds}, sorted by year; the search in universalTime relies on
     * that order.
     */
    private static final double[][] timeExcesses = {
        {1620, 124},{1621, 119},
        {1622, 115},{1623, 110},
        {1624, 106},{1625, 102},
        {1626, 98},{1627, 95},
        {1628, 91},{1629, 88},
        {1630, 85},{1631, 82},
        {1632, 79},{1633, 77},
        {1634, 74},{1635, 72},
        {1636, 70},{1637, 67},
        {1638, 65},{1639, 63},
        {1640, 62},{1641, 60},
        {1642, 58},{1643, 57},
        {1644, 55},{1645, 54},
        {1646, 53},{1647, 51},
        {1648, 50},{1649, 49},
        {1650, 48},{1651, 47},
        {1652, 46},{1653, 45},
        {1654, 44},{1655, 43},
        {1656, 42},{1657, 41},
        {1658, 40},{1659, 38},
        {1660, 37},{1661, 36},
        {1662, 35},{1663, 34},
        {1664, 33},{1665, 32},
        {1666, 31},{1667, 30},
        {1668, 28},{1669, 27},
        {1670, 26},{1671, 25},
        {1672, 24},{1673, 23},
        {1674, 22},{1675, 21},
        {1676, 20},{1677, 19},
        {1678, 18},{1679, 17},
        {1680, 16},{1681, 15},
        {1682, 14},{1683, 14},
        {1684, 13},{1685, 12},
        {1686, 12},{1687, 11},
        {1688, 11},{1689, 10},
        {1690, 10},{1691, 10},
        {1692, 9},{1693, 9},
        {1694, 9},{1695, 9},
        {1696, 9},{1697, 9},
        {1698, 9},{1699, 9},
        {1700, 9},{1701, 9},
        {1702, 9},{1703, 9},
        {1704, 9},{1705, 9},
        {1706, 9},{1707, 9},
        {1708, 10},{1709, 10},
        {1710, 10},{1711, 10},
        {1712, 10},{1713, 10},
        {1714, 10},{1715, 10},
        {1716, 10},{1717, 11},
        {1718, 11},{1719, 11},
        {1720, 11},{1721, 11},
        {1722, 11},{1723, 11},
        {1724, 11},{1725, 11},
        {1726, 11},{1727, 11},
        {1728, 11},{1729, 11},
        {1730, 11},{1731, 11},
        {1732, 11},{1733, 11},
        {1734, 12},{1735, 12},
        {1736, 12},{1737, 12},
        {1738, 12},{1739, 12},
        {1740, 12},{1741, 12},
        {1742, 12},{1743, 12},
        {1744, 13},{1745, 13},
        {1746, 13},{1747, 13},
        {1748, 13},{1749, 13},
        {1750, 13},{1751, 14},
        {1752, 14},{1753, 14},
        {1754, 14},{1755, 14},
        {1756, 14},{1757, 14},
        {1758, 15},{1759, 15},
        {1760, 15},{1761, 15},
        {1762, 15},{1763, 15},
        {1764, 15},{1765, 16},
        {1766, 16},{1767, 16},
        {1768, 16},{1769, 16},
        {1770, 16},{1771, 16},
        {1772, 16},{1773, 16},
        {1774, 16},{1775, 17},
        {1776, 17},{1777, 17},
        {1778, 17},{1779, 17},
        {1780, 17},{1781, 17},
        {1782, 17},{1783, 17},
        {1784, 17},{1785, 17},
        {1786, 17},{1787, 17},
        {1788, 17},{1789, 17},
        {1790, 17},{1791, 17},
        {1792, 16},{1793, 16},
        {1794, 16},{1795, 16},
        {1796, 15},{1797, 15},
        {1798, 14},{1799, 14},
        {1800, 13.7},{1801, 13.4},
        {1802, 13.1},{1803, 12.9},
        {1804, 12.7},{1805, 12.6},
        {1806, 12.5},{1807, 12.5},
        {1808, 12.5},{1809, 12.5},
        {1810, 12.5},{1811, 12.5},
        {1812, 12.5},{1813, 12.5},
        {1814, 12.5},{1815, 12.5},
        {1816, 12.5},{1817, 12.4},
        {1818, 12.3},{1819, 12.2},
        {1820, 12.0},{1821, 11.7},
        {1822, 11.4},{1823, 11.1},
        {1824, 10.6},{1825, 10.2},
        {1826, 9.6},{1827, 9.1},
        {1828, 8.6},{1829, 8.0},
        {1830, 7.5},{1831, 7.0},
        {1832, 6.6},{1833, 6.3},
        {1834, 6.0},{1835, 5.8},
        {1836, 5.7},{1837, 5.6},
        {1838, 5.6},{1839, 5.6},
        {1840, 5.7},{1841, 5.8},
        {1842, 5.9},{1843, 6.1},
        {1844, 6.2},{1845, 6.3},
        {1846, 6.5},{1847, 6.6},
        {1848, 6.8},{1849, 6.9},
        {1850, 7.1},{1851, 7.2},
        {1852, 7.3},{1853, 7.4},
        {1854, 7.5},{1855, 7.6},
        {1856, 7.7},{1857, 7.7},
        {1858, 7.8},{1859, 7.8},
        {1860, 7.88},{1861, 7.82},
        {1862, 7.54},{1863, 6.97},
        {1864, 6.4},{1865, 6.02},
        {1866, 5.41},{1867, 4.1},
        {1868, 2.92},{1869, 1.82},
        {1870, 1.61},{1871, 0.1},
        {1872, -1.02},{1873, -1.28},
        {1874, -2.69},{1875, -3.24},
        {1876, -3.64},{1877, -4.54},
        {1878, -4.71},{1879, -5.11},
        {1880, -5.4},{1881, -5.42},
        {1882, -5.20},{1883, -5.46},
        {1884, -5.46},{1885, -5.79},
        {1886, -5.63},{1887, -5.64},
        {1888, -5.80},{1889, -5.66},
        {1890, -5.87},{1891, -6.01},
        {1892, -6.19},{1893, -6.64},
        {1894, -6.44},{1895, -6.47},
        {1896, -6.09},{1897, -5.76},
        {1898, -4.66},{1899, -3.74},
        {1900, -2.72},{1901, -1.54},
        {1902, -0.02},{1903, 1.24},
        {1904, 2.64},{1905, 3.86},
        {1906, 5.37},{1907, 6.14},
        {1908, 7.75},{1909, 9.13},
        {1910, 10.46},{1911, 11.53},
        {1912, 13.36},{1913, 14.65},
        {1914, 16.01},{1915, 17.20},
        {1916, 18.24},{1917, 19.06},
        {1918, 20.25},{1919, 20.95},
        {1920, 21.16},{1921, 22.25},
        {1922, 22.41},{1923, 23.03},
        {1924, 23.49},{1925, 23.62},
        {1926, 23.86},{1927, 24.49},
        {1928, 24.34},{1929, 24.08},
        {1930, 24.02},{1931, 24.00},
        {1932, 23.87},{1933, 23.95},
        {1934, 23.86},{1935, 23.93},
        {1936, 23.73},{1937, 23.92},
        {1938, 23.96},{1939, 24.02},
        {1940, 24.33},{1941, 24.83},
        {1942, 25.30},{1943, 25.70},
        {1944, 26.24},{1945, 26.77},
        {1946, 27.28},{1947, 27.78},
        {1948, 28.25},{1949, 28.71},
        {1950, 29.15},{1951, 29.57},
        {1952, 29.97},{1953, 30.36},
        {1954, 30.72},{1955, 31.07},
        {1956, 31.35},{1957, 31.68},
        {1958, 32.18},{1959, 32.68},
        {1960, 33.15},{1961, 33.59},
        {1962, 34.00},{1963, 34.47},
        {1964, 35.03},{1965, 35.73},
        {1966, 36.54},{1967, 37.43},
        {1968, 38.29},{1969, 39.20},
        {1970, 40.18},{1971, 41.17},
        {1972, 42.23},{1973, 43.37},
        {1974, 44.49},{1975, 45.48},
        {1976, 46.46},{1977, 47.52},
        {1978, 48.53},{1979, 49.59},
        {1980, 50.54},{1981, 51.38},
        {1982, 52.17},{1983, 52.96},
        {1984, 53.79},{1985, 54.34},
        {1986, 54.87},{1987, 55.32},
        {1988, 55.82},{1989, 56.30},
        {1990, 56.86},{1991, 57.57},
        {1992, 58.31},{1993, 59.12},
        {1994, 59.98},{1995, 60.78},
        {1996, 61.63},{1998, 62.96},
        {1999, 64.20},{2000, 65.1},
        {2001, 66.0},{2002, 67},
        {2003, 68},{2004, 69},
        {2005, 70},{2006, 71},
        {2007, 72},{2008, 73},
        {2009, 74},{2010, 75},
    };

    /**
     * Julian ephemeris day, the only per-instance state.
     */
    private double jde;
    /**
     * Lunar series, loaded on the first findMoon and reused by every instance.
     */
    private static LunarSolution lunarSolution = null;
    /**
     * Planetary series keyed by body name, created by the first constructor call and filled by
     * findSolution.
     */
    private static AVLMap planetarySolutions = null;
    private static URL resourceURL;
    /**
     * Star catalogue, loaded on the first findStar and shared by all instances.
     */
    private static StarCatalog starCatalog = null;

}
