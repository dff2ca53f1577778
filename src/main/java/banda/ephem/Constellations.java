package banda.ephem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The line figures of the constellations, as segments between the
 * Hipparcos positions of their stars, mean equator and equinox of J2000.
 * The segments are read from the resource <code>Constellations.txt</code>,
 * one a line: right ascension and declination of the start and of the
 * finish, in degrees.
 */
public class Constellations {

   /** the segments: start and finish right ascension and declination in radians */
   private double[][] lines;


   /**
    * Returns the number of line segments.
    */
   public final int lineCount() {
      return lines.length;
   }


   /**
    * Returns the start of a line segment.
    *
    * @param i  the index of the segment
    * @param years  the years since J2000; the segments carry no proper
    *               motion, so the position is that of J2000
    */
   public final EquatorialVector lineStart(int i, double years) {
      return new EquatorialVector(lines[i][0], lines[i][1]);
   }


   /**
    * Returns the finish of a line segment.
    *
    * @param i  the index of the segment
    * @param years  the years since J2000; the segments carry no proper
    *               motion, so the position is that of J2000
    */
   public final EquatorialVector lineFinish(int i, double years) {
      return new EquatorialVector(lines[i][2], lines[i][3]);
   }


   /**
    * Reads the constellation lines from the resource, at
    * {@link Ephemeris#getResourceURL()} if set.
    *
    * @throws IllegalStateException if the resource cannot be read
    */
   public Constellations() {
      String filename = "Constellations.txt";
      Vector segments = new Vector();
      try {
         InputStream stream = Ephemeris.getResourceURL() == null
            ? Constellations.class.getResourceAsStream(filename)
            : new URL(Ephemeris.getResourceURL(), filename).openStream();
         if (stream == null)
            throw new IOException("no such resource");
         BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "US-ASCII"));
         for (String line = reader.readLine(); line != null; line = reader.readLine()) {
            StringTokenizer tokens = new StringTokenizer(line);
            if (tokens.countTokens() != 4)
               continue;
            double[] segment = new double[4];
            for (int j = 0; j < 4; j++)
               segment[j] = Double.parseDouble(tokens.nextToken()) * EquatorialVector.degree;
            segments.addElement(segment);
         }
         reader.close();
      } catch (IOException exception) {
         throw new IllegalStateException("Cannot read " + filename + ": " + exception);
      }
      lines = new double[segments.size()][];
      segments.copyInto(lines);
   }


}
