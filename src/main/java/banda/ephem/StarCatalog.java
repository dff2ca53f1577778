package banda.ephem;

import banda.util.Format;

import java.net.MalformedURLException;
import java.net.URL;

/**
   * The <CODE>StarCatalog</CODE> class holds the catalog positions, proper
   * motions, magnitudes and parallaxes of a set of stars, read from a
   * fixed-column text file or from a serialized, gzipped resource.
   */
public class
StarCatalog
   implements
      java.io.Serializable
   {
   /**
      * Stores the star's declination motions in radians.
      *
      * @serial
      */
   private double[] declinationMotions;
   /**
      * Stores the star's declinations in radians.
      *
      * @serial
      */
   private double[] declinations;
   /**
      * Stores the star's visual magnitude.
      *
      * @serial
      */
   private float[] magnitudes;
   /**
      * Stores the star's catalog number (HR).
      *
      * @serial
      */
   private int[] numbers;
   /**
      * Stores the star's parallaxes.
      *
      * @serial
      */
   private float[] parallaxes;
   /**
      * Returns the parallax of the object.
      *
      * @param  n
      *    The catalog number (HR) of the input body.
      *
      * @return
      *    The parallax of the object.
      *
      * @see  #index(int)
      */
   public final double
      parallax(
         int   n
         )
      {
      // Throws IllegalArgumentException through index when n is not in the catalog.
      return parallaxes[index(n)];
      }
   /**
      * Returns the position of the object, moved by its proper motion.
      *
      * @param  n
      *    The catalog number (HR) of the input body.
      * @param  t
      *    The interval by which the proper motions are applied.
      *
      * @return
      *    The equatorial position of the object.
      */
   public final EquatorialVector
      position(
         int      n,
         double   t
         )
      {
      // Proper motion is applied linearly: each motion, in radians per unit, is multiplied by t.
      // So t must use the same unit as the catalog's motion columns.
      int   i = index(n);
      
      //  Stars are placed at a large fixed distance.
      return
         new EquatorialVector(
            rightAscensions[i]
               + rightAscensionMotions[i]
                * t,
            declinations[i]
               + declinationMotions[i]
                * t, 1E09);
      }
   /**
      * Stores the star's right ascension motions in radians.
      *
      * @serial
      */
   private double[] rightAscensionMotions;
   /**
      * Creates a new <CODE>StarCatalog</CODE> by reading a fixed-column
      * catalog file.
      *
      * @param  reader
      *    The source <CODE>Reader</CODE> from which the catalog file data
      * is read.
      * @param  records
      *    The number of records to be read from the file.
      *
      * @exception  IOException
      *    If an I/O error occurs when reading from the input stream.
      */
   public
      StarCatalog(
         java.io.BufferedReader   reader,
         int                      records
         )
         throws
            java.io.IOException
      {
      // Reads exactly records lines. Each line must be at least 144 characters long, since the
      // parallax comes from columns 138 to 143. A short line, or running out of lines early
      // (readLine returns null), throws.
      super();
      
      //  Allocate sufficient memory to hold the catalog data.
      numbers = new int[records];
      rightAscensions = new double[records];
      rightAscensionMotions = new double[records];
      declinations = new double[records];
      declinationMotions = new double[records];
      
      magnitudes = new float[records];
      parallaxes = new float[records];
      
      //  Read the positional data from the file and store it within the
      //  internal data storage for later retrieval.
      for
         (
         int      i = 0;
                  i < records;
                  i++
                  )
         {
         String   line = reader.readLine();
         
         // Columns 0 to 3 hold the catalog number that index() searches.
         numbers[i] = Format.atoi(line.substring(0, 4));
         
         // Hours, minutes and seconds of time sit in columns 5-6, 8-9 and 11-16 and become radians
         // as hours / 12 * pi. For example, 06 30 00.0 is 6.5 h, or about 1.7017 rad.
         rightAscensions[i] =
            (Format.atoi(line.substring(5, 7))
             +
            (Format.atoi(line.substring(8, 10))
             +
            Format.atof(line.substring(11, 17))
             /
            60.0)
             /
            60.0)
             /
            12.0
            *
            Math.PI;
            
         // Columns 18 to 24 are converted the same way as seconds of time, so 1 s becomes pi /
         // 43200 rad.
         rightAscensionMotions[i] =
            Format.atof(line.substring(18, 25))
             /
            60.0
             /
            60.0
             /
            12.0 *
            Math.PI;
           
         //  Is the star below the celestial equator?
         double   sign = (line.substring(26, 27).equals("-") ? -1.0 : +1.0);
         
         // The sign from column 26 multiplies the whole degree-minute-second sum, so a value under
         // one degree such as -00 30 00.0 still comes out as -0.5 degrees. When column 27 is '0',
         // only column 28 goes to Format.atoi. For example, -05 30 00.0 gives -5.5 degrees, about
         // -0.09599 rad.
         declinations[i] =
            sign
             *
            (Format.atoi(
               line.substring(
                  (line.charAt(27) == '0' ? 28 : 27),
                  29))
             +
            (Format.atoi(line.substring(30, 32))
             +
            Format.atof(line.substring(33, 38))
             /
            60.0)
             /
            60.0)
             /
            180.0 *
            Math.PI;
            
         // Columns 39 to 45 are converted as arcseconds, so 1 arcsecond becomes pi / 648000 rad.
         declinationMotions[i] =
            Format.atof(line.substring(39, 46))
             /
            60.0
             /
            60.0
             /
            180.0 *
            Math.PI;
            
         magnitudes[i] =
            (float)Format.atof(line.substring(123, 128));
            
         parallaxes[i] =
            (float)Format.atof(line.substring(138, 144));
         }
      }
   /**
      * Retrieves the (serialized) <CODE>StarCatalog</CODE> entitled
      * <B><I>name</I></B><CODE>.joz</CODE> from the class resources, or
      * relative to the ephemeris resource URL if one is set.
      *
      * @param  name
      *    The resource name without extension.
      *
      * @return  The <CODE>StarCatalog</CODE> or <CODE>null</CODE>
      *    if the object data cannot be located.
      *
      * @see  #fromStream(java.io.InputStream)
      * @see  Ephemeris#getResourceURL()
      */
   public static StarCatalog
      fromResource(
         String   name
         )
      {
      StarCatalog   catalog = null;
      
      try
         {
         // The file is a gzipped serialized catalog, as written by main.
         String   filename = name + ".joz";
         
         java.io.InputStream   source = null;
         
         if (Ephemeris.getResourceURL() == null)
            {
            // Class.getResourceAsStream resolves a relative name against this class's package. A
            // missing file gives null, and the method then returns null.
            source =
               Class
                  .forName("banda.ephem.StarCatalog")
                  .getResourceAsStream(filename);
            }
         else
            {
            // new URL(base, name) resolves relatively, so a base without a trailing slash has its
            // last path segment replaced by the filename.
            source =
               new URL(
                  Ephemeris.getResourceURL(),
                  filename)
                  .openStream();
            }
         
         if (source != null)
            {
            try
               {
               catalog =
                  fromStream(
                     new java.io.BufferedInputStream(
                        new java.util.zip.GZIPInputStream(
                           source,
                           50000),
                        50000));
               }
            finally
               {
               // The underlying stream is closed whether or not deserialization succeeds.
               source.close();
               }
            }
         }
      catch
         (
         ClassNotFoundException  exception
         )
         {
         }
      catch
         (
         MalformedURLException  exception
         )
         {
         }
      catch
         (
         java.io.IOException  exception
         )
         {
         }
      
      // Returns null on a missing resource, a bad URL or any I/O failure, so callers must check
      // the result.
      return catalog;
      }
   /**
      * Reads a serialized <CODE>StarCatalog</CODE> from the
      * <CODE>InputStream</CODE>.
      *
      * @param  source
      *    The stream holding the serialized catalog.
      *
      * @return  The <CODE>StarCatalog</CODE> or <CODE>null</CODE>
      *    if the class of the serialized object cannot be found.
      *
      * @see  #fromResource(String)
      */
   public static StarCatalog
      fromStream(
         java.io.InputStream   source
         )
         throws
            java.io.IOException
      {
      StarCatalog   catalog = null;
      
      try
         {
         // With no serialVersionUID declared, Java derives one from the class structure, so
         // changing fields or methods can make existing .joz files unreadable. A stream holding
         // another class fails the cast with a ClassCastException, which is not caught here.
         catalog =
            (StarCatalog)
               new java.io.ObjectInputStream(
                  source)
                  .readObject();
         }
      catch
         (
         ClassNotFoundException  exception
         )
         {
         }
      
      return catalog;
      }
   
    /**
       * Converts a text catalog file into a serialized, gzipped
       * <CODE>StarCatalog</CODE> file.
       */
    public static void
    main(
       String   args[]
       )
       throws
          Exception
       {
 if (args.length != 2)
             throw
                new IllegalArgumentException(
                   "USAGE: java banda.ephem.StarCatalog"
                    +
                   " <source-filename>"
                    +
                   " <destination-filename>");

          // The record count is fixed at 1535. The source file must have at least that many lines
          // in the column layout the constructor reads.
          StarCatalog   catalog =
             new StarCatalog(
                new java.io.BufferedReader(
                   new java.io.FileReader(
                      args[0])),
                1535);

          java.io.ObjectOutputStream   sink =
             new java.io.ObjectOutputStream(
                new java.util.zip.GZIPOutputStream(
                   new java.io.FileOutputStream(
                      args[1])));

          // close() also writes the gzip trailer that GZIPInputStream needs to read the file to
          // its end.
          sink.writeObject(catalog);
          sink.close();
       }
   /**
      * Stores the star's right ascensions in radians.
      *
      * @serial
      */
   private double[] rightAscensions;
   /**
      * Returns the visual magnitude of the object.
      *
      * @param  n
      *    The catalog number (HR) of the input body.
      *
      * @return
      *    The magnitude of the object.
      *
      * @see  #index(int)
      */
   public final double
      magnitude(
         int   n
         )
      {
      return magnitudes[index(n)];
      }
   /**
      * Returns the internal index of the star record with the input
      * catalog number.
      *
      * @param  n
      *    The catalog number (HR) of the input body.
      *
      * @return
      *    The index of the record.
      *
      * @exception  IllegalArgumentException
      *    If the catalog holds no star with that number.
      */
   protected final int
      index(
         int   n
         )
      {
      //  Linearly search the catalog index set for the input star
      //  number.
      for
         (
         int   i = 0;
               i < numbers.length;
               i++
         )
         {
         // This is a linear search. With duplicate numbers the first record wins, and each lookup
         // costs time in proportion to the catalog size.
         if (n == numbers[i])
            {
            return i;
            }
         }
      
      //  The star was not found.
      throw new IllegalArgumentException();
      }
   }
