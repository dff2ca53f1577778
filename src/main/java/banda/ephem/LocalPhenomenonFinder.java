package banda.ephem;

import banda.math.BrentMinimizer;
import banda.math.BrentRootFinder;
import banda.math.UnaryFunction;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A local phenomenon finder.
 */
public class LocalPhenomenonFinder extends PhenomenonFinder {

    /**
     * Returns the observatory.
     */
    public final Observatory getObservatory() {
        // The cast holds because setEphemeris rejects anything that is not an Observatory.
        return (Observatory)getEphemeris();
    }


    /**
     * Finds, sets the time to, and then returns the rising time
     * of the specified body at the observatory.
     *
     * @param body  the name of the body
     */
    public Date findRising(String body) {
        return findRisingOrSetting(body, +1);
    }


    /**
     * Finds, sets the time to, and then returns the beginning or
     * ending time of an object's presence above the horizon.
     *
     * @param body  the name of the body
     * @param direction  +1 if finding the rise, else -1
     */
    private Date findRisingOrSetting(String body, int direction) {
        final Observatory observatory = getObservatory();
        // Each evaluation moves the observatory's day, so the search leaves the shared observatory
        // at whatever day it last tried.
        UnaryFunction function = new UnaryFunction() {
            public double evaluate(double julianDay) {
                observatory.setJulianDay(julianDay);
                return observatory.apparentAltitude(body);
            }
        };
        // Locking the observatory keeps other code that locks it from seeing the intermediate days
        // set by the search.
        synchronized (observatory) {
            // now estimate the rising time for object at a particular
            // day at a particular location
            Observation observation = observatory.findBody(body);
            EquatorialVector position = observation.getPosition();
            double julianDay = observatory.getJulianDay();
            double longitude = observatory.getLongitude() * EquatorialVector.degree;
            // Fraction of a turn until the hour angle plus east longitude reaches zero, used as
            // the day offset of the transit.
            double fraction = -(position.hourAngle(observatory) + longitude) / (2 * Math.PI);
            // cos H0 = -tan(latitude)·tan(declination). Clamping turns bodies that never set or
            // never rise into H0 = π or 0 instead of NaN. At latitude 60° and declination 40°,
            // 1.732·0.839 = 1.453 is clamped to -1, giving H0 = π.
            double argument = -Math.tan(observatory.getLatitude() * EquatorialVector.degree) * Math.tan(position.declination());
            if (argument < -1.) {
                argument = -1.;
            }
            if (argument > 1.) {
                argument = 1.;
            }
            // A rising precedes the transit by the half arc H0; a setting follows it.
            fraction -= direction * Math.acos(argument) / (2 * Math.PI);
            // Reduces the estimate to [0, 1) so it lies ahead of the current day.
            fraction -= Math.floor(fraction);
            // Starts 0.01 day (14.4 minutes) before the estimate so the bracket opens before the
            // crossing.
            if (fraction > 0.01)
                julianDay += fraction - 0.01;
            BrentRootFinder finder = new BrentRootFinder(1e-6);
            // The crossing has to fall within 2/50 = 0.04 day (57.6 minutes) of the start.
            double risingDay = finder.findRoot(julianDay, julianDay + 2 / 50., function);
            // Leaves the observatory at the found time, as the method promises.
            observatory.setJulianDay(risingDay);
            return observatory.getDate();
        }
    }


    /**
     * Finds, sets the time to, and then returns the setting time
     * of the specified body at the observatory.
     *
     * @param body  the name of the body
     */
    public Date findSetting(String body) {
        return findRisingOrSetting(body, -1);
    }


    /**
    * Finds, sets the time to, and then returns the meridian transit
     * time of the specified body at the observatory.
     *
     * @param body  the name of the body
     */
    public Date findMeridianTransit(String body) {
        final Observatory observatory = getObservatory();
        UnaryFunction function = new UnaryFunction() {
            public double evaluate(double julianDay) {
                observatory.setJulianDay(julianDay);
                Observation observation = observatory.findBody(body);
                EquatorialVector position = observation.getPosition();
                // With the 3π offset the sum stays positive, so % behaves, and subtracting π maps
                // it into [-π, π) with zero at transit. A sum of 0.1 gives 3π + 0.1 → π + 0.1 →
                // 0.1. The jump at ±π lies half a turn away, outside the bracket.
                double offset = 3 * Math.PI;
                double longitude = observatory.getLongitude() * EquatorialVector.degree;
                double value = position.hourAngle(observatory) + longitude + offset;
                value = value % (2 * Math.PI) - Math.PI;
                return value;
            }
        };
        synchronized (observatory) {
            // now estimate the transit time for object at a particular
            // day at a particular location
            Observation observation = observatory.findBody(body);
            EquatorialVector position = observation.getPosition();
            double julianDay = observatory.getJulianDay();
            double longitude = observatory.getLongitude() * EquatorialVector.degree;
            double fraction = -(position.hourAngle(observatory) + longitude) / (2 * Math.PI);
            fraction -= Math.floor(fraction);
            if (fraction > 0.01)
                julianDay += fraction - 0.01;
            BrentRootFinder finder = new BrentRootFinder(1e-6);
            double transitDay = finder.findRoot(julianDay, julianDay + 2 / 50., function);
            observatory.setJulianDay(transitDay);
            return observatory.getDate();
        }
    }


    /**
     * Finds and sets the time to the next transit of the body across
     * the sun that is seen from the observatory with the sun above the
     * horizon, and returns the angular distance between the centers of
     * the body and the sun found by the search.
     *
     * @param body  the name of the body, either "Moon", "Venus", or "Mercury"
     */
    public double findTransit(String body) {
        final Observatory observatory = getObservatory();
        // reference conjunction date and synodic period, in days
        double epoch, period;
        if (body.equals("Moon")) {
            epoch = 2451550.09765;
            period = 29.530588853;
        } else if (body.equals("Mercury")) {
            epoch = 2451612.023;
            period = 115.8774771;
        } else if (body.equals("Venus")) {
            epoch = 2451996.706;
            period = 583.921361;
        } else {
            throw new IllegalArgumentException("Transits may only be found for Mercury, Venus, or the Moon.");
        }
        final UnaryFunction function = new UnaryFunction() {
            public double evaluate(double julianDay) {
                observatory.setJulianDay(julianDay);
                Observation observation1 = observatory.findSun();
                Observation observation2 = observatory.findBody(body);
                EquatorialVector position1 = observation1.getPosition();
                EquatorialVector position2 = observation2.getPosition();
                // correct for parallax
                position1 = observatory.correctForParallax(position1);
                position2 = observatory.correctForParallax(position2);
                // The search minimizes this, so it need not cross zero; it is the separation less
                // the body's semidiameter.
                return position1.distance(position2) - observation2.getSemidiameter();
            }
        };
        double overlap = Double.NaN;
        double height = Double.NaN;
        double distance = Double.NaN;
        synchronized (observatory) {
            // Conjunction at or before the current day. For the Moon 100 days after the epoch,
            // floor(100 / 29.53) = 3 gives epoch + 88.59, and the loop's first estimate is epoch +
            // 118.12.
            double transit = epoch + Math.floor((observatory.getJulianDay() - epoch) / period) * period;
            do {
                double estimate = transit + period;
                // The window is ±period/50: ±0.59 day for the Moon, ±11.7 days for Venus. Each
                // pass steps from the previous minimum, so any drift carries forward.
                transit = new BrentMinimizer(1e-12).findMinimum(estimate - period / 50, estimate + period / 50, function);
                // check that the transit is on the sun
                Observation observation1 = observatory.findSun();
                Observation observation2 = observatory.findBody(body);
                EquatorialVector position1 = observation1.getPosition();
                EquatorialVector position2 = observation2.getPosition();
                // correct for parallax
                distance = observatory.correctForParallax(position1).distance(observatory.correctForParallax(position2));
                // Positive when the discs overlap, that is, when the sum of both semidiameters
                // exceeds the separation.
                overlap = observation1.getSemidiameter() + observation2.getSemidiameter() - distance;
                // check that the sun is above the horizon
                height = observatory.trueAltitude(position1);
            } while (overlap < 0. || height < 0.);
            // The minimizer leaves the observatory at its last evaluated day, so the found time is
            // set explicitly.
            observatory.setJulianDay(transit);
        }
        return distance;
    }


    /**
     * Tests the class.  The program takes optional command line arguments:
     * <CODE>&lt;latitude> &lt;longitude> [&lt;elevation> [&lt;date in
     * format "MM/dd/yyyy HH:mm:ss zzz">]]</CODE>.
     */
    public static void main(String[] argument) {
        LocalPhenomenonFinder finder = new LocalPhenomenonFinder();
        Observatory observatory = finder.getObservatory();
        DateFormat format = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss zzz");
        try {
            if (argument.length >= 2) {
                observatory.setLatitude(Double.valueOf(argument[0]).doubleValue());
                observatory.setLongitude(Double.valueOf(argument[1]).doubleValue());
            }
            if (argument.length >= 3)
                observatory.setElevation(Double.valueOf(argument[2]).doubleValue());
            // One argument, or more than four, falls through to the usage message.
            if (argument.length == 2 || argument.length == 3)
                observatory.setDateUTC(new Date());
            else if (argument.length == 4)
                observatory.setDateUTC(format.parse(argument[3]));
            else if (argument.length != 0)
                throw new Exception();
        } catch (Exception exception) {
            System.out.println("USAGE: java banda.ephem.LocalPhenomenonFinder "
                            + "[<latitude> <longitude (east)> [<elevation> [<time in format \"MM/dd/yyyy HH:mm:ss zzz\">]]]");
            return;
        }

        System.out.println("Latitude:  " + observatory.getLatitude() + " degrees");
        System.out.println("Longitude: " + observatory.getLongitude() + " degrees");
        System.out.println("Elevation: " + observatory.getElevation() + " feet");

        System.out.println("Sun:");
        // Every search moves the observatory, so this day is restored before each search to give
        // all of them the same starting point.
        double date = observatory.getJulianDay();
        finder.findRising("Sun");
        System.out.println("  Rise:    " + format.format(observatory.getDateUTC()));
        observatory.setJulianDay(date);
        finder.findMeridianTransit("Sun");
        System.out.println("  Transit: " + format.format(observatory.getDateUTC()));
        observatory.setJulianDay(date);
        finder.findSetting("Sun");
        System.out.println("  Set:     " + format.format(observatory.getDateUTC()));

        System.out.println("Moon:");
        observatory.setJulianDay(date);
        finder.findRising("Moon");
        System.out.println("  Rise:    " + format.format(observatory.getDateUTC()));
        observatory.setJulianDay(date);
        finder.findMeridianTransit("Moon");
        System.out.println("  Transit: " + format.format(observatory.getDateUTC()));
        observatory.setJulianDay(date);
        finder.findSetting("Moon");
        System.out.println("  Set:     " + format.format(observatory.getDateUTC()));

        for (int i = 1; i <= 4; i++) {
            String body = Ephemeris.PLANETS[i];
            System.out.println(body + ":");
            observatory.setJulianDay(date);
            finder.findRising(body);
            System.out.println("  Rise:    " + format.format(observatory.getDateUTC()));
            observatory.setJulianDay(date);
            finder.findMeridianTransit(body);
            System.out.println("  Transit: " + format.format(observatory.getDateUTC()));
            observatory.setJulianDay(date);
            finder.findSetting(body);
            System.out.println("  Set:     " + format.format(observatory.getDateUTC()));
        }

        // The system property set to "true" skips the slower eclipse and transit searches.
        if (Boolean.getBoolean("banda.ephem.phenomena.limited"))
            return;

        observatory.setJulianDay(date);
        finder.findTransit("Moon");
        System.out.println("Solar eclipse: " + format.format(observatory.getDateUTC()));
        observatory.setJulianDay(date);
        finder.findTransit("Mercury");
        System.out.println("Transit of Mercury: "
                            + format.format(observatory.getDateUTC()));
        observatory.setJulianDay(date);
        finder.findTransit("Venus");
        System.out.println("Transit of Venus: "
                            + format.format(observatory.getDateUTC()));
    }


    /**
     * Constructs a local phenomenon finder with a default observatory.
     */
    public LocalPhenomenonFinder() {
        this(new Observatory());
    }


    /**
     * Constructs a local phenomenon finder.
     *
     * @param observatory  the observatory
     */
    public LocalPhenomenonFinder(Observatory observatory) {
        super(observatory);
    }


    /**
     * Sets the ephemeris for which this class finds astronomical phenomena.
     *
     * @param ephemeris  the ephemeris
     */
    public void setEphemeris(Ephemeris ephemeris) {
        // Keeps the cast in getObservatory valid.
        if (!(ephemeris instanceof Observatory))
            throw new IllegalArgumentException("The ephemeris must be an observatory.");
        super.setEphemeris(ephemeris);
    }

}
