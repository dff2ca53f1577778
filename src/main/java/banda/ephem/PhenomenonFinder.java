package banda.ephem;

import banda.math.BrentMinimizer;
import banda.math.BrentRootFinder;
import banda.math.UnaryFunction;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Finds astronomical phenomena such as seasons, moon-phases, eclipses,
 * lunar node passages and planetary conjunctions and oppositions
 * following the date of an ephemeris.
 */
public class PhenomenonFinder
{
    /**
     * Time of and date of seasonal phenomenon.
     */
    public static final double SEASON_VERNAL_EQUINOX = 0.0;
    /**
     * Time of and date of seasonal phenomenon.
     */
    public static final double SEASON_SUMMER_SOLSTICE = Math.PI / 2.0;
    /**
     * Time of and date of seasonal phenomenon.
     */
    public static final double SEASON_AUTUMNAL_EQUINOX = Math.PI;
    /**
     * Time of and date of seasonal phenomenon.
     */
    public static final double SEASON_WINTER_SOLSTICE = (3.0 * Math.PI) / 2.0;

    /**
     * Time of and date of lunar phenomena.
     */
    public static final double PHASE_NEW_MOON = 0.0;
    /**
     * Time of and date of lunar phenomena.
     */
    public static final double PHASE_FIRST_QUARTER = Math.PI / 2.0;
    /**
     * Time of and date of lunar phenomena.
     */
    public static final double PHASE_FULL_MOON = Math.PI;
    /**
     * Time of and date of lunar phenomena.
     */
    public static final double PHASE_LAST_QUARTER = (3.0 * Math.PI) / 2.0;

    /**
     * Time of and date of planetary-solar position phenomenon.
     */
    public static final int POSITION_INFERIOR_CONJUCTION = 0;
    /**
     * Time of and date of planetary-solar position phenomenon.
     */
    public static final int POSITION_SUPERIOR_CONJUCTION = 1;
    /**
     * Time of and date of planetary-solar position phenomenon.
     */
    public static final int POSITION_CONJUCTION = POSITION_SUPERIOR_CONJUCTION;
    /**
     * Time of and date of planetary-solar position phenomenon.
     */
    public static final int POSITION_OPPOSITION = POSITION_INFERIOR_CONJUCTION;

    private Ephemeris ephemeris;
    private double gamma;
    private double u;
    private NumberFormat numberFormatter;

    /**
     * Returns the equation of time for the ephemeris date.
     * @return the equation of time in minutes.
     */
    public double equationOfTime ()
    {
        // The hour angle divided by 2π is the Sun's hour angle as a fraction of a turn, and
        // universal time % 1.0 is the fractional day; their difference is the equation of time in
        // days.
        double equationOfTime = (ephemeris.findSun().getPosition().hourAngle(ephemeris) / Math.PI / 2.0) - (ephemeris.getUniversalTime() % 1.0);
        // Wrap into [-0.5, 0.5] day so a difference across midnight, e.g. 0.99, becomes -0.01 day,
        // which is -14.4 minutes.
        if (equationOfTime > 0.5) {
            equationOfTime -= 1.0;
        } else if (equationOfTime < -0.5) {
            equationOfTime += 1.0;
        }
        return equationOfTime * 24.0 * 60.0;
    }

    /**
     * Returns the ephemeris instance used in the finder methods.
     * @return the ephemeris instance used in the finder methods.
     */
    public final Ephemeris getEphemeris ()
    {
        return ephemeris;
    }

    /**
     * Returns the lunar coverage.
     */
    private final double lunarCoverage (boolean umbral) {
        if (umbral) {
            // Positive when the shadow overlaps the Moon and 1.0 or more when it covers it fully;
            // zero or below means no contact. findLunarEclipse depends on these thresholds.
            return (1.0128 - u - gamma) / 0.545;
        } else {
            return (1.5573 + u - gamma) / 0.545;
        }
    }

    /**
     * Returns the solar coverage.
     */
    private final double solarCoverage ()
    {
        // The numerator turns positive exactly when gamma drops below 1.5433 + u, the same limit
        // that ends the search loop in findSolarEclipse.
        return (1.5433 + u - gamma) / (2.0 * u + 0.5461);
    }

    /**
     * Finds the next lunar eclipse after the ephemeris date.
     * @return "umbral (XX.X% coverage)", "total umbral", "penumbral (XX.X% coverage)" or "total penumbral".
     * @see #findPhaseApproximate(double)
     * @see #findPhase(double)
     */
    public String findLunarEclipse ()
    {
        // Use Brent's minimizer algorithm to find the time of minimum gamma.
        UnaryFunction function = new UnaryFunction() {
                public double evaluate (double argument)
                {
                    ephemeris.setJulianDay(argument);
                    calculateCoverage();
                    return gamma;
                }
            };
        // Every evaluation moves the ephemeris date and rewrites gamma and u. The search therefore
        // holds the ephemeris lock, so other code synchronizing on the same Ephemeris never sees
        // intermediate dates.
        synchronized (ephemeris) {
            // Initialize ephemeris to date closest of full moon.
            findPhaseApproximate(PHASE_FULL_MOON);
            // Start one synodic month earlier so the first search is around this full moon.
            double bestJulianDay = ephemeris.getJulianDay() - 29.53;
            // Each pass searches from 0.5 day before to 1.5 days after one full moon, then steps a
            // synodic month on from the minimum found. The loop test reads gamma and u from the
            // minimizer's last evaluation, which need not be exactly at the returned minimum.
            do {
                double predictedJulianDay = bestJulianDay + 29.53;
                bestJulianDay = new BrentMinimizer(2.0e-12).findMinimum(predictedJulianDay - 0.5, predictedJulianDay + 1.5, function);
            } while (lunarCoverage(false) < 0.0); // search again if minimum gamma is outside penumbra, i.e. no eclipse
            // Assure that eclipse coverage values are at minimum gamma.
            ephemeris.setJulianDay(bestJulianDay);
            // Recomputed at bestJulianDay because the last evaluation may lie elsewhere in the
            // window.
            calculateCoverage();
            double eclipseCoverage = lunarCoverage(true);
            // Umbral coverage takes precedence; penumbral coverage is reported only when the umbra
            // misses the Moon.
            if (eclipseCoverage > 0.0) { // if umbral, then report based on umbral coverage
                if (eclipseCoverage < 1.0) {
                    return "umbral (" + numberFormatter.format(100.0 * eclipseCoverage) + "% coverage)";
                } else {
                    return "total umbral";
                }
            } else {
                eclipseCoverage = lunarCoverage(false);
                if (eclipseCoverage < 1.0) {
                    return "penumbral (" + numberFormatter.format(100.0 * eclipseCoverage) + "% coverage)";
                } else {
                    return "total penumbral";
                }
            }
        }
    }

    /**
     * Finds the next lunar node passage after the ephemeris date.
     */
    public Date findLunarNodePassage ()
    {
        // Use Brent's root finder algorithm to find the zero of ecliptic latitude.
        UnaryFunction function = new UnaryFunction() {
                public double evaluate (double argument)
                {
                    ephemeris.setJulianDay(argument);
                    Observation moon = ephemeris.findMoon();
                    EclipticVector moonPosition = ephemeris.eclipticVector(moon.getPosition());
                    return moonPosition.latitude(); // geocentric latitude
                }
            };
        synchronized (ephemeris) {
            // Estimate the time of the node passage.
            double predictedJulianDay = 2451565.1619 + 27.212220817 * (Math.ceil(26.8446 * ((ephemeris.getJulianDay() - Ephemeris.epoch) / 365.24 - 0.05)) / 2.0);
            // Latitude changes sign at a node, so the window from 0.5 day before to 1.5 days after
            // the prediction must contain one sign change for the root finder.
            double bestJulianDay = new BrentRootFinder(0.000001).findRoot(predictedJulianDay - 0.5, predictedJulianDay + 1.5, function);
            // Reset the ephemeris to the node passage time.
            ephemeris.setJulianDay(bestJulianDay);
            return ephemeris.getDate();
        }
    }

    /**
     * Finds the next solar eclipse after the ephemeris date.
     * @return "total (central)", "annular-total (central)", "annular (central)", "total (non-central)", "annular (non-central)" or "partial (XX.X% coverage)".
     * @see #findPhaseApproximate(double)
     * @see #findPhase(double)
     */
    public String findSolarEclipse ()
    {
        // Use Brent's minimizer algorithm to find the time of minimum gamma.
        UnaryFunction function = new UnaryFunction() {
                public double evaluate (double argument)
                {
                    ephemeris.setJulianDay(argument);
                    calculateCoverage();
                    return gamma;
                }
            };
        synchronized (ephemeris) {
            // Initialize ephemeris to date closest of new moon.
            findPhaseApproximate(PHASE_NEW_MOON);
            // Start one synodic month earlier so the first search is around this new moon.
            double bestJulianDay = ephemeris.getJulianDay() - 29.53;
            // Assure eclipse exists between start & end date.
            do {
                double predictedJulianDay = bestJulianDay + 29.53;
                bestJulianDay = new BrentMinimizer(2.0e-12).findMinimum(predictedJulianDay - 0.5, predictedJulianDay + 1.5, function);
            } while (gamma > (1.5433  + u)); // search again if minimum gamma is outside penumbra, i.e. no eclipse
            // Assure that eclipse coverage values are at minimum gamma.
            ephemeris.setJulianDay(bestJulianDay);
            calculateCoverage();
            // Below 0.9972 Earth radii the shadow axis is treated as meeting the Earth. Up to
            // 0.9972 + |u|, only the edge of the shadow cone touches it.
            if (gamma < 0.9972) { // if eclipse is central and umbral
                if (u < 0.0) { // if total umbral
                    return "total (central)";
                } else if (u < 0.0047) { // must be either total-annular or annular
                    // Near u = 0 the outcome depends on gamma. For example, the limit is 0.00464
                    // at gamma 0 and 0.00464 × 0.8 = 0.00371 at gamma 0.6.
                    if (u < 0.00464 * Math.sqrt(1.0 - gamma * gamma)) { // if total-annular
                        return "annular-total (central)";
                    } else { // annular (but not total-annular)
                        return "annular (central)";
                    }
                } else { // annular
                    return "annular (central)";
                }
            } else if (gamma < 0.9972 + Math.abs(u)) {
                if (u < 0.0) {
                    return "total (non-central)";
                } else {
                    return "annular (non-central)";
                }
            } else { // coverage is partial (penumbral)
                return "partial (" + numberFormatter.format(100.0 * solarCoverage() ) + "% coverage)";
            }
        }
    }

    /**
     * Finds the time of the given lunar phase angle nearest after the
     * ephemeris date and sets the ephemeris to it.
     * @param phaseAngle the lunar phase angle in radians.
     * @return the date of the phase.
     */
    public Date findPhase (double phaseAngle)
    {
        // Use Brent's root finder algorithm to find the zero of the difference
        // between position angle (Sun <-> Earth <-> Moon) and desired phase angle.
        UnaryFunction function = new UnaryFunction() {
                public double evaluate (double argument)
                {
                    ephemeris.setJulianDay(argument);
                    Observation sun = ephemeris.findSun();
                    EclipticVector sunPosition = ephemeris.eclipticVector(sun.getPosition());
                    Observation moon = ephemeris.findMoon();
                    EclipticVector moonPosition = ephemeris.eclipticVector(moon.getPosition());
                    // The result is the angle error as a fraction of a cycle in [-0.5, 0.5).
                    // Java's % keeps the dividend's sign, so +2.5 keeps it positive while
                    // elongation minus phase angle exceeds -2.5 turns. The jump at ±0.5 lies half
                    // a month from the root, outside the two-day window.
                    return (((moonPosition.longitude() - sunPosition.longitude()) - phaseAngle) / 2.0 / Math.PI + 2.5) % 1.0 - 0.5; // avoid multiple roots for slow changing function
                }
            };
        synchronized (ephemeris) {
            // Initialize ephemeris to date closest phase.
            findPhaseApproximate(phaseAngle);
            // Find the nearest phaseAngle.
            double predictedJulianDay = ephemeris.getJulianDay();
            double bestJulianDay = new BrentRootFinder(0.000001).findRoot(predictedJulianDay - 0.5, predictedJulianDay + 1.5, function);
            // Reset the ephemeris to the nearest phaseAngle time.
            ephemeris.setJulianDay(bestJulianDay);
            // Leaves gamma and u describing the phase time.
            calculateCoverage();
            return ephemeris.getDate();
        }
    }

    /**
     * Advances the ephemeris approximately to the given phase angle <i>phaseAngle</i>.
     * @param phaseAngle the lunar phase angle in radians.
     */
    public void findPhaseApproximate (double phaseAngle)
    {
        // Approximate the phase of the moon.
        Observation sun = ephemeris.findSun();
        EclipticVector sunPosition = ephemeris.eclipticVector(sun.getPosition());
        Observation moon = ephemeris.findMoon();
        EclipticVector moonPosition = ephemeris.eclipticVector(moon.getPosition());
        // This method takes no lock of its own; the finders call it while holding the ephemeris
        // lock.
        double difference = (phaseAngle - (moonPosition.longitude() - sunPosition.longitude())) / 2.0 / Math.PI; // difference in fractions of a synodic month
        // +3.0 keeps the fraction positive above -3 turns, so the advance is in [0, 1) synodic
        // months and never moves the date back. For example, full moon (π) at elongation π/2 gives
        // 0.25, an advance of 7.38 days.
        difference = (difference + 3.0) % 1.0; // keep the offset positive
        // Initialize ephemeris to phaseAngle.
        ephemeris.setJulianDay(ephemeris.getJulianDay() + 29.53 * difference);
    }

    /**
     * Finds the planetary conjunction or opposition date and time
     * following the ephemeris date.
     * @param planet name of planet, capitalized (e.g. "Mercury").
     * @param direction is one of the following: (i) {@link #POSITION_INFERIOR_CONJUCTION},
     * (ii) {@link #POSITION_SUPERIOR_CONJUCTION} or {@link #POSITION_CONJUCTION}, or
     * (iii) {@link #POSITION_OPPOSITION}.
     * @return the date and time of the next conjunction or opposition.
     */
    public Date findPlanetaryPosition (String planet, int direction)
    {
        // Reference epochs (Julian days) per position and the synodic period in days.
        double[] epochs;
        double period;
        // Names must match exactly, including case; a null planet throws NullPointerException
        // here.
        if (planet.equals("Mercury")) {
            // direction indexes this array. epochs[0] serves POSITION_INFERIOR_CONJUCTION and
            // POSITION_OPPOSITION; epochs[1] serves POSITION_SUPERIOR_CONJUCTION and
            // POSITION_CONJUCTION.
            epochs = new double[] {2451612.023,2451554.084};
            period = 115.8774771;
        } else if (planet.equals("Venus")) {
            epochs = new double[] {2451996.706,2451704.746};
            period = 583.921361;
        } else if (planet.equals("Mars")) {
            epochs = new double[] {2452097.382,2451707.414};
            period = 779.936104;
        } else if (planet.equals("Jupiter")) {
            epochs = new double[] {2451870.628,2451671.186};
            period = 398.884046;
        } else if (planet.equals("Saturn")) {
            epochs = new double[] {2451870.17,2451681.124};
            period = 378.091904;
        } else if (planet.equals("Uranus")) {
            epochs = new double[] {2451764.317,2451579.489};
            period = 369.656035;
        } else if (planet.equals("Neptune")) {
            epochs = new double[] {2451753.122,2451569.379};
            period = 367.486703;
        } else {
            throw new IllegalArgumentException("Illegal planet.");
        }
        if (direction < 0 || direction > 1) {
            throw new IllegalArgumentException("Illegal planetary position.");
        }
        // Use Brent's root finder algorithm to find the corresponding zero angle.
        UnaryFunction function = new UnaryFunction() {
                public double evaluate (double argument)
                {
                    ephemeris.setJulianDay(argument);
                    EclipticVector sunPosition = ephemeris.eclipticVector(ephemeris.findSun().getPosition());
                    EclipticVector planetPosition = ephemeris.eclipticVector(ephemeris.findPlanet(planet).getPosition());
                    // Dividing by π rather than 2π makes the function zero at both conjunction and
                    // opposition, so only the predicted date decides which is found. +2.5 keeps %
                    // positive for differences above -2.5π.
                    return (((planetPosition.longitude() - sunPosition.longitude()) / Math.PI + 2.5) % 1.0) - 0.5; // prevent multiple roots
                }
            };
        synchronized (ephemeris) {
            double predictedJulianDay = ephemeris.getJulianDay();
            // Predict the next event from the epoch and period so the
            // root finder does not find the last one.
            predictedJulianDay = epochs[direction] + Math.ceil((predictedJulianDay - epochs[direction]) / period) * period;
            // The ±30-day window must contain exactly one sign change around the mean-period
            // prediction.
            double bestJulianDay = new BrentRootFinder(0.000001).findRoot(predictedJulianDay - 30.0, predictedJulianDay + 30.0, function);
            // Reset the ephemeris to the conjuction time.
            ephemeris.setJulianDay(bestJulianDay);
            return ephemeris.getDate();
        }
    }

    /**
     * Finds the time of the given seasonal marker nearest after the
     * ephemeris date and sets the ephemeris to it.
     * @param seasonAngle the angle of a seasonal marker in radians.
     * @return the date of the seasonal marker.
     */
    public Date findSeason (double seasonAngle)
    {
        // Use Brent's root finder algorithm to find the zero of the difference
        // between the actual and seasonAngle.
        UnaryFunction function = new UnaryFunction() {
                public double evaluate (double argument)
                {
                    ephemeris.setJulianDay(argument);
                    Observation sun = ephemeris.findSun();
                    EclipticVector sunPosition = ephemeris.eclipticVector(sun.getPosition());
                    // +1.5 keeps % positive while the longitude error exceeds -1.5 turns. The jump
                    // at ±0.5 turn lies half a year from the root, far outside the ±4-day window.
                    return (((sunPosition.longitude() - seasonAngle) / 2.0 / Math.PI + 1.5) % 1.0) - 0.5; // avoid multiple roots
                }
            };
        synchronized (ephemeris) {
            // Initialize ephemeris to season
            findSeasonApproximate(seasonAngle);
            // Find the nearest seasonAngle.
            double predictedJulianDay = ephemeris.getJulianDay();
            double bestJulianDay = new BrentRootFinder(0.000001).findRoot(predictedJulianDay - 4.0, predictedJulianDay + 4.0, function);
            // Reset the ephemeris to the nearest seasonAngle time.
            ephemeris.setJulianDay(bestJulianDay);
            calculateCoverage();
            return ephemeris.getDate();
        }
    }

    /**
     * Advances the ephemeris approximately to the given seasonal marker.
     * @param seasonAngle the angle of a seasonal marker in radians.
     */
    public void findSeasonApproximate (double seasonAngle)
    {
        // Approximate the solar position date closest to angle.
        Observation sun = ephemeris.findSun();
        EclipticVector sunPosition = ephemeris.eclipticVector(sun.getPosition());
        double difference = (seasonAngle - sunPosition.longitude()); // difference in radians
        // +2.0 keeps the fraction positive above -2 turns, so the advance is in [0, 1) years. For
        // example, a quarter turn gives 0.25 × 365.24 = 91.31 days.
        difference = (difference / 2.0 / Math.PI + 2.0) % 1.0; // fraction of a year, kept positive
        // Initialize ephemeris to seasonAngle.
        ephemeris.setJulianDay(ephemeris.getJulianDay() + 365.24 * difference);
    }

    public static void main (String[] args)
    {
        PhenomenonFinder finder = new PhenomenonFinder();
        Ephemeris ephem = finder.getEphemeris();
        DateFormat dateInterpreter = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss zzz");
        NumberFormat numberFormatter = new DecimalFormat("00");
        Date date;
        try {
            if (args.length == 0) {
                date = new Date();
            } else if (args.length == 1) {
                date = dateInterpreter.parse(args[0]);
            } else {
                throw new Exception();
            }
            ephem.setDateUTC(date);
        } catch (Exception argumentsFormatException) {
            System.out.println("USAGE: java banda.ephem.PhenomenonFinder [<time in format \"MM/dd/yyyy HH:mm:ss zzz\">]");
            return; // exit
        }
        // Find phenomena.
        double julianDay = ephem.getJulianDay();
        double equationOfTime = finder.equationOfTime();
        int equationOfTimeHours = (int)equationOfTime;
        int equationOfTimeMinutes = (int)Math.round(60.0 * Math.abs(equationOfTime % 1.0));
        System.out.println("Equation of time: " + (equationOfTime < 0 ? "-" : "") + numberFormatter.format(Math.abs(equationOfTimeHours)) + ":" + numberFormatter.format(equationOfTimeMinutes));
        // Each finder leaves the ephemeris at the event it found, so the start date is restored
        // before every search.
        ephem.setJulianDay(julianDay);
        finder.findSeason(SEASON_VERNAL_EQUINOX);
        System.out.println("Vernal equinox:   " + dateInterpreter.format(ephem.getDateUTC()));
        ephem.setJulianDay(julianDay);
        finder.findSeason(SEASON_SUMMER_SOLSTICE);
        System.out.println("Summer solstice:  " + dateInterpreter.format(ephem.getDateUTC()));
        ephem.setJulianDay(julianDay);
        finder.findSeason(SEASON_AUTUMNAL_EQUINOX);
        System.out.println("Autumnal equinox: " + dateInterpreter.format(ephem.getDateUTC()));
        ephem.setJulianDay(julianDay);
        finder.findSeason(SEASON_WINTER_SOLSTICE);
        System.out.println("Winter solstice:  " + dateInterpreter.format(ephem.getDateUTC()));
        ephem.setJulianDay(julianDay);
        finder.findPhase(PHASE_NEW_MOON);
        System.out.println("New moon:      " + dateInterpreter.format(ephem.getDateUTC()));
        ephem.setJulianDay(julianDay);
        finder.findPhase(PHASE_FIRST_QUARTER);
        System.out.println("First quarter: " + dateInterpreter.format(ephem.getDateUTC()));
        ephem.setJulianDay(julianDay);
        finder.findPhase(PHASE_FULL_MOON);
        System.out.println("Full moon:     " + dateInterpreter.format(ephem.getDateUTC()));
        ephem.setJulianDay(julianDay);
        finder.findPhase(PHASE_LAST_QUARTER);
        System.out.println("Last quarter:  " + dateInterpreter.format(ephem.getDateUTC()));
        // Boolean.getBoolean is true only when the system property equals "true", e.g.
        // -Dbanda.ephem.phenomena.limited=true.
        if (Boolean.getBoolean("banda.ephem.phenomena.limited")) {
            return; // only report above solar and lunar phenomena.
        }
        ephem.setJulianDay(julianDay);
        String coverage = finder.findSolarEclipse();
        System.out.println("Solar eclipse: " + dateInterpreter.format(ephem.getDateUTC()) + ", " + coverage);
        ephem.setJulianDay(julianDay);
        coverage = finder.findLunarEclipse();
        System.out.println("Lunar eclipse: " + dateInterpreter.format(ephem.getDateUTC()) + ", " + coverage);
        ephem.setJulianDay(julianDay);
        finder.findLunarNodePassage();
        System.out.println("Lunar nodes:   " + dateInterpreter.format(ephem.getDateUTC()));
        System.out.println("Inferior Conjuctions & Oppositions: ");
        for (int planetIndex = 1; planetIndex <= 4; planetIndex++) {
            String planet = Ephemeris.PLANETS[planetIndex];
            ephem.setJulianDay(julianDay);
            finder.findPlanetaryPosition(planet,(planetIndex == 1 ? POSITION_INFERIOR_CONJUCTION : POSITION_OPPOSITION));
            // Appending four spaces and cutting to nine characters aligns the column; a name
            // shorter than four characters would throw.
            System.out.println("  " + (planet + ":    ").substring(0,9) + dateInterpreter.format(ephem.getDateUTC()));
        }
    } // main

    /**
     * Creates a <code>PhenomenonFinder</code> using the default ephemeris.
     */
    public PhenomenonFinder ()
    {
        this(new Ephemeris());
    }

    /**
     * Creates a <code>PhenomenonFinder</code> using the <i>ephemeris</i>.
     */
    public PhenomenonFinder (Ephemeris ephemeris)
    {
        this.ephemeris = ephemeris;
        // Coverage percentages get one decimal place, e.g. 45.67 prints as "45.7".
        numberFormatter = new DecimalFormat("##0.0");
    }

    /**
     * Calculates the eclipse parameters gamma and u for the ephemeris date.
     */
    private void calculateCoverage ()
    {
        Observation sun = ephemeris.findSun();
        EquatorialVector sunPosition = sun.getPosition();
        Observation moon = ephemeris.findMoon();
        EquatorialVector moonPosition = moon.getPosition();
        EquatorialVector v = moonPosition.minus(sunPosition);
        double rs = sunPosition.radius();
        double rm = moonPosition.radius();
        double d = v.radius();
        // dprime is the dot product of the Moon vector with the Sun-to-Moon vector v, so c is the
        // squared length of their cross product and sqrt(c) / d is the distance from the
        // coordinate origin to the line through Sun and Moon.
        double dprime = moonPosition.x() * v.x() + moonPosition.y() * v.y() + moonPosition.z() * v.z();
        double c = Math.pow(rm * d, 2.0) - Math.pow(dprime, 2.0);
        // 23454.779920164812 converts astronomical units to Earth radii
        gamma = (Math.sqrt(c) / d) * 23454.779920164812;
        // Semidiameter times distance, scaled like gamma, gives each body's radius in Earth radii.
        double rsprime = sun.getSemidiameter() * rs * 23454.779920164812;
        double rmprime = moon.getSemidiameter() * rm * 23454.779920164812;
        // u is the umbral cone radius at the origin with its sign flipped, extrapolated linearly
        // from the Sun's radius at distance rs and the Moon's at rm. It is negative when the cone
        // still has width there (read as total) and positive when its vertex falls short (read as
        // annular).
        u = rsprime * ((1.0 - rmprime / rsprime) / (1.0 - rm / rs) - 1.0);
    }

    /**
     * Sets the ephemeris instance used in the finder methods.
     * @param ephemeris the new ephemeris instance.
     */
    public void setEphemeris (Ephemeris ephemeris)
    {
        this.ephemeris = ephemeris;
    }
}
