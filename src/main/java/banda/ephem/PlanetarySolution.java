package banda.ephem;

import banda.struct.linked.LinearLinkedCollection;
import banda.struct.linked.LinkedRing;
import banda.util.Format;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Represents planetary ephemeris data as series of periodic terms for
 * longitude, latitude and radius.
 * @see banda.ephem.PeriodicSeries
 */
public class PlanetarySolution implements Serializable
{
    private PeriodicSeries[] longitudeSeries;
    private PeriodicSeries[] latitudeSeries;
    private PeriodicSeries[] radiusSeries;
    private String body;

    /**
     * Returns the body name of the ephemeris data solution.
     * @return the name of body that this ephemeris data solution represents.
     */
    public final String bodyName ()
    {
        return body;
    }

    /**
     * Calculates the planetary latitude at time <i>tau</i>.
     * @param tau the time argument of the series.
     * @return the ecliptic latitude for this planet.
     */
    public double latitude (double tau)
    {
        double latitude = 0.0;
        // Horner evaluation of the sum of series[i](tau) × tau^i. With three series this is S0 +
        // tau × (S1 + tau × S2); an empty array gives 0.0.
        for (int i = latitudeSeries.length - 1; i >= 0; i--) {
            latitude = latitudeSeries[i].value(tau) + tau * latitude;
        }
        return latitude;
    }

    /**
     * Calculates the planetary longitude at time <i>tau</i>.
     * @param tau the time argument of the series.
     * @return the ecliptic longitude for this planet.
     */
    public double longitude (double tau)
    {
        double longitude = 0.0;
        // Same power series in tau as latitude.
        for (int i = longitudeSeries.length - 1; i >= 0; i--) {
            longitude = longitudeSeries[i].value(tau) + tau * longitude;
        }
        return longitude;
    }

    /**
     * Calculates the ecliptic position at time <i>tau</i>.
     * @param tau the time argument of the series.
     * @return the EclipticVector of this planet.
     */
    public EclipticVector position (double tau)
    {
        return new EclipticVector(longitude(tau),latitude(tau),radius(tau));
    }

    /**
     * Calculates the planetary radius vector at time <i>tau</i>.
     * @param tau the time argument of the series.
     * @return the radius for this planet.
     */
    public double radius (double tau)
    {
        double radius = 0.0;
        // Same power series in tau as latitude.
        for (int i = radiusSeries.length - 1; i >= 0; i--) {
            radius = radiusSeries[i].value(tau) + tau * radius;
        }
        return radius;
    }

    /**
     * Reads a solution from its text representation.
     * @param reader the reader of the text representation; each header line
     * is followed by the terms of one series.
     * @throws IllegalArgumentException if the text is not in the expected format.
     */
    public PlanetarySolution (BufferedReader reader)
        throws IOException
    {
        int prevGroupNumber = 0;
        int prevTermNumber = -1;
        LinearLinkedCollection longitudes = new LinkedRing();
        LinearLinkedCollection latitudes = new LinkedRing();
        LinearLinkedCollection radii = new LinkedRing();
        while (reader.ready()) {
            String inputLine = reader.readLine();
            // Header fields are read by fixed column, so a header shorter than 67 characters
            // throws StringIndexOutOfBoundsException.
            if (Format.atoi(inputLine.substring(17,18)) != 2) {
                throw new IllegalArgumentException();
            }
            // Keeps the first letter's case and lowercases the next six characters. Every header
            // overwrites the name, so the last one wins.
            body = new StringBuffer().append(inputLine.substring(22,23)).append(inputLine.substring(23,29).toLowerCase()).toString().trim();
            int groupNumber = Format.atoi(inputLine.substring(41,42));
            int termNumber = Format.atoi(inputLine.substring(59,60));
            // Term numbers must run 0, 1, 2, ... within a group, and a new group must start at 0,
            // because array position becomes the power of tau. The initial -1 makes the first
            // header need term 0.
            if ((groupNumber != prevGroupNumber && termNumber != 0 || groupNumber == prevGroupNumber && termNumber != prevTermNumber + 1)) {
                throw new IllegalArgumentException();
            }
            prevGroupNumber = groupNumber;
            prevTermNumber = termNumber;
            // The term lines after this header are read from the same reader, sized by the count
            // in columns 60 to 66, so the next readLine must find the next header.
            PeriodicSeries series = new PeriodicSeries(reader,Format.atoi(inputLine.substring(60,67)));
            if (groupNumber == 1) {
                longitudes.addLast(series);
            } else if (groupNumber == 2) {
                latitudes.addLast(series);
            } else if (groupNumber == 3) {
                radii.addLast(series);
            } else {
                throw new IllegalArgumentException();
            }
        }
        int index = 0;
        longitudeSeries = new PeriodicSeries[longitudes.size()];
        Iterator iterator = longitudes.iterator();
        while (iterator.hasNext()) {
            longitudeSeries[index++] = (PeriodicSeries)iterator.next();
        }
        index = 0;
        latitudeSeries = new PeriodicSeries[latitudes.size()];
        iterator = latitudes.iterator();
        while (iterator.hasNext()) {
            latitudeSeries[index++] = (PeriodicSeries)iterator.next();
        }
        index = 0;
        radiusSeries = new PeriodicSeries[radii.size()];
        iterator = radii.iterator();
        while (iterator.hasNext()) {
            radiusSeries[index++] = (PeriodicSeries)iterator.next();
        }
    }

    /**
     * Creates a {@link PlanetarySolution} of the <i>body</i> from its
     * gzip-compressed serialized resource.
     * @param body the <code>String</code> name of the solar system body.
     * @return the ephemeris data solution, or <code>null</code> if it cannot be read.
     * @see #fromStream(InputStream)
     * @see Ephemeris#getResourceURL()
     */
    public static PlanetarySolution fromResource (String body)
    {
        PlanetarySolution solution = null;
        try {
            String filename = body + ".joz";
            try {
                InputStream stream = null;
                if (Ephemeris.getResourceURL() == null) {
                    // A relative name resolves beside this class in the banda/ephem package. A
                    // missing resource gives a null stream and so a null solution.
                    stream = Class.forName("banda.ephem.PlanetarySolution").getResourceAsStream(filename);
                } else {
                    stream = new URL(Ephemeris.getResourceURL(),filename).openStream();
                }
                if (stream != null) {
                    try {
                        // Expects gzip-compressed serialized data as written by main, with
                        // 50000-byte buffers on both layers.
                        solution = fromStream(new BufferedInputStream(new GZIPInputStream(stream,50000),50000));
                    } finally {
                        // The underlying stream is released even if deserialization throws.
                        stream.close();
                    }
                }
            } catch (ClassNotFoundException exception) {
                // This should never happen.
            } catch (MalformedURLException exception) {
                // Solution stays null.
            }
        } catch (IOException exception) {
            // Solution stays null.
        }
        return solution;
    }

    /**
     * Creates a {@link PlanetarySolution} for a body from the stream
     * of its serialized object representation.
     * @param stream the object representation
     * @return the ephemeris data solution.
     * @see #fromResource(String)
     */
    public static PlanetarySolution fromStream (InputStream stream)
        throws IOException
    {
        PlanetarySolution solution = null;
        try {
            ObjectInputStream objectStream = new ObjectInputStream(stream);
            // The filter must be set before readObject. It admits classes in banda and its
            // subpackages and directly in java.lang and java.util, and rejects all others with
            // InvalidClassException.
            objectStream.setObjectInputFilter(ObjectInputFilter.Config.createFilter("banda.**;java.lang.*;java.util.*;!*"));
            solution = (PlanetarySolution)objectStream.readObject();
        } catch (ClassNotFoundException exception) {
            // This should never happen.
        }
        return solution;
    }

    /**
     * Converts a text solution file into a gzip-compressed serialized file.
     */
    public static void main (String[] args)
        throws Exception
    {
        if (args.length != 2) {
            throw new IllegalArgumentException("USAGE: java banda.ephem.PlanetarySolution <source-filename> <destination-filename>");
        }
        PlanetarySolution solution = new PlanetarySolution(new BufferedReader(new FileReader(args[0])));
        ObjectOutputStream outputStream = new ObjectOutputStream(new GZIPOutputStream(new FileOutputStream(args[1])));
        outputStream.writeObject(solution);
        // close writes the gzip trailer; without it fromResource cannot decompress the file.
        outputStream.close();
    }
}
