/*
 * Evaluates the moon's position from a table-driven series of sine terms, grouped into 36 groups.
 * The tables are filled once, either by the constructor from 36 fixed-column text readers or by
 * fromResource and fromStream from a gzipped serialized copy, and main converts the text form into
 * the packed form. Group i adds to longitude, latitude or distance by i mod 3. The fixed counts
 * array sets every group's record count, so the parser, position, readObject and writeObject all
 * depend on it. position sums the terms, adds the mean longitude, applies a precession rotation
 * and returns longitude, latitude and distance in AU.
 */
package banda.ephem;

import banda.util.Format;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * <P> Lunar series stored in a compact data format.
 */
public class LunarSolution implements Serializable {

  // solution data
  private static final int[] counts = {1023, 918, 704, 347, 316, 237, 14, 11, 8,
    14328, 5233, 6631, 4384, 833, 1715, 170, 150, 114, 226, 188, 169,
    3, 2, 2, 6, 4, 5, 20, 12, 14, 11, 4, 10, 28, 13, 19};

  /**
   * Indexed by group (0..2), then record, then seven floats. Entry 0 is the amplitude, and entries
   * 1 to 5 feed its correction in position.
   */
  private float[][][] coefficients;
    // Main problem terms: seven coefficients per term.

  private byte[][][] argumentIds = new byte[24][][];
    // Multipliers of the Delaunay arguments D, l', l, F.

  private byte[][] zCoefs      = new byte[21][];
  /**
   * Eleven signed multipliers per record for groups 9..20, indexed by group minus 9. Below group
   * 15, entries 0..7 pair with planetArgs and entries 8..10 with D, l and F. From group 15 on,
   * entries 0..6 pair with planets and entries 7..10 with D, l', l and F.
   */
  private byte[][][] planetArgumentIds;
  /**
   * periods, phases and amplitudes share one index, the group number minus 3, so their 33 rows
   * cover groups 3..35. Entry ix in each row belongs to the same record.
   */
  private float[][] periods    ;
  private float[][] phases     ;
  private float[][] amplitudes ;

  /**
   * This pulls out the pieces of the lunar coordinate quantities for
   * a given time.
   * @param tau The time argument of the series.
   * @return The ecliptic coordinates, with the distance in AU.
   */
  public EclipticVector position( double tau ) {

    // The longitude, latitude, and distance parts get computed and
    // added one by one.
    double[] term = {0.0, 0.0, 0.0};

    // Amplitude cutoff; zero keeps every term.
    double precision = 0.0;

    // Series sums for longitude and latitude are in arcseconds and are turned into radians with
    // arcsecPerRad. The final distance is divided by aukm to give AU.
    final double arcsecPerRad = 206264.80624709636;
    final double degToRad = 0.017453292519943295;
    final double aukm  = 149597870.0;
    final double twopi = 2.0 * Math.PI;
    final double piover2 = Math.PI / 2.0;

    // Mean longitudes of the moon, of its perigee and of its node,
    // as polynomials in time.
    double[][] primArgs = {
          {3.810344430588308,   8399.684731773914 ,  -2.8547283984772807E-5,  3.201709550047375E-8,   -1.5363745554361197E-10},
          {1.4547885323225087,  70.99330481835962 , -1.8557504160038375E-4,  -2.1839401892941265E-7,   1.0327016221314225E-9},
          {2.1824391972168398, -33.78142635662592 ,  3.084481601955089E-5,    3.6967043184602116E-8, -1.738541860458796E-10}
        };

    // Fterm is a quartic in time. It enters both D and l' below, and its first two coefficients
    // are also the third row of planetArgs.
    double[] Fterm = {1.753470343150658,  628.3075849621554,-9.793236358412627E-8, 4.363323129985824E-11,  7.272205216643039E-13};

    double[] Pterm ={ 1.796595523358783,    0.0056297936673156855, 2.5826024792704977E-6, -6.690428799311597E-10, 0.0};

    // Mean longitudes of the planets (constant and linear parts).
    double[][] planetArgs = {
          {4.4026088424029615, 2608.7903141574106},
          {3.1761466969075944, 1021.3285546211089},
          {Fterm[0]          , Fterm[1]},
          {6.203480913399945 ,  334.06124314922965},
          {0.5995464973886735,   52.96909650947205},
          {0.8740167565184808,   21.329909543800007},
          {5.481293871604991 ,    7.4781598567143535},
          {5.311886286783467 ,    3.813303563758456}
        };

    // Both factors are divided by the moon's linear rate primArgs[0][1]. They are used only in the
    // amplitude correction of the main-problem terms.
    double ems  = 2.6957579924414636E-6 / primArgs[0][1];
    double ene  = -3.1144430874476595E-7  / primArgs[0][1];

    // Rows hold the five polynomial coefficients of D, l', l and F, in that order, which matches
    // the order of the four multipliers in argumentIds.
    double[][] ell = new double[4][5];

    for ( int ik = 0; ik < 5; ++ik ) {
       ell[0][ik]  =   primArgs[0][ik] - Fterm[ik];       // D
       ell[3][ik]  =   primArgs[0][ik] - primArgs[2][ik]; // F
       ell[2][ik]  =   primArgs[0][ik] - primArgs[1][ik]; // l
       ell[1][ik]  =   Fterm[ik]       - Pterm[ik];       // l'
    }

    // Adding pi only to D's constant flips the sign of every term whose D multiplier is odd, since
    // sin(x + k·pi) = (-1)^k sin x. The rates are unchanged.
    ell[0][0]   += Math.PI;

    // Moon's mean longitude with the precession rate added.
    double[] tvse = { primArgs[0][0], primArgs[0][1] + 0.024381748353014515 };

    // Powers of the time argument.
    double[] t = { 1.0, tau, tau * tau, tau * tau * tau, tau * tau * tau * tau };

    // The smallest amplitudes to consider for each part.
    double[] zeroAmp = { precision * arcsecPerRad, precision * arcsecPerRad,
       precision * 384747.9806743165 };

    // Groups 0, 1 and 2 are the main-problem series for longitude, latitude and distance. Unlike
    // the later groups, their arguments use the full quartic in time.
    for ( int i = 0; i<3; ++i )  {
       for ( int ix = 0; ix < counts[i]; ++ix ) {

          byte[] skijjj = argumentIds[i][ix];
          float[] coef  = coefficients[i][ix];

          if ( Math.abs( coef[0] ) < zeroAmp[i] ) continue;

          // The stored amplitude coef[0] is adjusted by fixed multiples of coef[1] to coef[5],
          // with coef[5] entering through tmp1 together with coef[1].
          double tmp1 = coef[1] + 0.02292188611773368 * coef[5];
          double xlls = coef[0] + tmp1 * ( ene - 0.074801329518 * ems )
             + coef[2] * -3.910507151829517E-7
             + coef[3] * 8.673316755049599E-8
             + coef[4] * -6.243915399009713E-7;

          // Only the distance group gets this extra change of -2·coef[0]·ems/3.
          if (i == 2) {
               xlls -= 2.0 * coef[0] * ems / 3.0;
          }

          // Sums multiplier times polynomial coefficient times power of tau. For example,
          // multipliers (2, 0, -1, 0) give 2D - l evaluated as a quartic.
          double tmp = 0.0;
          for ( int j = 0; j < 5; ++j ) {
             for ( int k = 0; k< 4; ++k ) {
                tmp += skijjj[k] * ell[k][j] * t[j];
             }
          }

          // For distance, the extra pi/2 turns the sine into a cosine, since sin(x + pi/2) = cos
          // x.
          if ( i == 2 )
             tmp += piover2;

          // Reducing modulo 2pi keeps the argument small. Java's % keeps the sign, so negative
          // arguments land in (-2pi, 0], which sin handles just as well.
          term[i] += xlls * Math.sin( tmp % twopi );
        }
    }

    // Groups 3..8 send their terms to coordinate i mod 3, so 3 and 6 go to longitude and 5 and 8
    // to distance. Only the constant and linear parts of each argument are used.
    for ( int i = 3; i<9; ++i ) {
       int k = i % 3;

       for ( int ix = 0; ix < counts[i]; ++ix ) {

          // zCoefs and the float tables use row i-3, but argumentIds keeps the group number as its
          // row.
          byte qcoefij = zCoefs[i-3][ix];
          byte[] skijjj  = argumentIds[i][ix];

          double gpkij = phases[i-3][ix];
          double aij   = amplitudes[i-3][ix];
          double pij   = periods[i-3][ix];

          if ( aij < zeroAmp[k] ) continue;
          // Groups 6..8 have amplitudes that grow linearly with tau.
          if ( i >= 6 && i <= 8 ) aij *= t[1];

          // Phases are stored in degrees, and the polynomial parts are added in radians.
          double tmp = gpkij * degToRad;

          //sum over all 4 arguments
          for ( int kl1 = 0; kl1<2; ++kl1 ) {
             // The zCoefs multiplier scales tvse, the moon's longitude with the precession rate
             // added, on top of the four Delaunay arguments.
             tmp += qcoefij * tvse[kl1] * t[kl1];
             for ( int ix2 = 0; ix2 < 4; ++ix2 )
                tmp += skijjj[ix2] * ell[ix2][kl1] * t[kl1];
          }

          term[k] += aij * Math.sin( tmp % twopi );
       }
    }

    // Groups 21..35 read zCoefs rows 6..20 and argumentIds rows 9..23, the rows after those used
    // by groups 3..8. Because the term sums are additive, the order in which groups are visited
    // affects only rounding.
    for ( int i = 21; i < 36; i++ ) {
       int k = i % 3;
       for ( int ix = 0; ix < counts[i]; ix++ ) {

          byte qcoefij   = zCoefs[i-15][ix];
          byte[] skijjj  = argumentIds[i-12][ix];
          double gpkij   = phases[i-3][ix];
          double aij     = amplitudes[i-3][ix];
          double pij     = periods[i-3][ix];

          if ( aij < zeroAmp[k]) continue;

          // Groups 24..26 scale by tau and groups 33..35 by tau squared, and all others are
          // unscaled. For example, i = 25 takes the else branch, and i = 34 passes both inner
          // tests.
          if ((i<24) || (i>26)) {
             if (i >32) {
                aij   *= t[2];
             }
          }
          else
             aij *= t[1];


          double tmp = gpkij * degToRad;

          for ( int kl1 = 0; kl1<2; ++kl1 ) {
             tmp += qcoefij * tvse[kl1] * t[kl1];
             //sum over all 4 arguments
             for ( int ix2 = 0; ix2 < 4; ++ix2 ) {
                tmp += skijjj[ix2] * ell[ix2][kl1] * t[kl1];
             }
          }

          term[k] += aij*Math.sin(tmp % twopi);
       }
    }

    // Planetary groups 9..20 have their argument built from the planetary mean longitudes plus
    // Delaunay arguments, with no zCoefs term.
    for ( int i = 9; i < 21; i++ ) {
       int k = i % 3;

       for ( int ix = 0; ix < counts[i]; ix++ ) {

          byte[] skijjj=planetArgumentIds[i-9][ix];
          double gpkij = phases[i-3][ix];
          double aij   = amplitudes[i-3][ix];
          double pij   = periods[i-3][ix];

          if (aij<zeroAmp[k]) continue;

          // Groups 12..14 (else branch) and 18..20 (inner branch) scale by tau, and groups 9..11
          // and 15..17 stay unscaled.
          if ((i<12) || (i>14)) {
             if (i>17) {
                if (i<21) {
                   aij *= t[1];
                }
             }
          }
          else
             aij *= t[1];

          double tmp = gpkij * degToRad;


          // The two layouts of planetArgumentIds differ. Below group 15 there are eight planets
          // and the multipliers for D, l and F; from group 15 on there are seven planets and all
          // four Delaunay arguments.
          if ( i < 15 ) {
             for ( int kl1 = 0; kl1<2; ++kl1 ) {
                tmp   += (skijjj[8]*ell[0][kl1] + skijjj[9]*ell[2][kl1] + skijjj[10]*ell[3][kl1])*t[kl1];

                //sum over all 8 planets
                for ( int ix2 = 0; ix2 < 8; ++ix2 )
                   tmp += skijjj[ix2]*planetArgs[ix2][kl1]*t[kl1];
             }
          }
          else  {
             for ( int kl1 = 0; kl1<2; ++kl1 ) {
                //sum over all 4 arguments
                for ( int ix2 = 0; ix2 < 4; ++ix2 )
                   tmp += skijjj[ix2+7]*ell[ix2][kl1]*t[kl1];

                //sum over all 7 planets
                for ( int ix2 = 0; ix2 < 7; ++ix2 )
                   tmp += skijjj[ix2]*planetArgs[ix2][kl1]*t[kl1];

             }
          }
          term[k] += (aij*Math.sin(tmp % twopi));
       }
    }



    // The longitude sum becomes radians and is added to the full quartic mean longitude of the
    // moon. The latitude below gets no such base term.
    term[0] = term[0] / arcsecPerRad + primArgs[0][0] + primArgs[0][1] * t[1] +
       primArgs[0][2] * t[2] + primArgs[0][3] * t[3] + primArgs[0][4] * t[4];

    term[1] = term[1] / arcsecPerRad;

    // Rescales the distance by a fixed ratio very close to 1. The result is still in kilometres,
    // the unit of aukm.
    term[2] = term[2] * 384747.9806448954 / 384747.9806743165;

    // Converts spherical (longitude, latitude, distance) into rectangular coordinates before the
    // rotation.
    double sw = term[2] * Math.cos(term[1]);
    double uy = sw * Math.sin(term[0]);
    double ux = sw * Math.cos(term[0]);
    double uz = term[2] * Math.sin(term[1]);

    // Rotation of the ecliptic for precession.
    double p1 = (1.0180391E-5+((4.7020439E-7)*t[1])+((-5.417367E-10)*t[2])+((-2.507948E-12)*t[3])+((4.63486E-15)*t[4]))*t[1];
    // p1 and p2 each carry a factor of tau, so they vanish at tau = 0. Then w = 2, ra11 = ra22 = 1
    // and p1p2 = 0, and the rotation below leaves (ux, uy, uz) unchanged.
    double p2 = (-1.13469002E-4+((1.2372674E-7)*t[1])+((1.265417E-9)*t[2])+((-1.371808E-12)*t[3])+((-3.20334E-15)*t[4])) * t[1];
    double w  = 2.0*Math.sqrt(1.0 - (p1*p1) - (p2*p2));

    double p1p2 = 2.0*p1*p2;

    double ra11 = 1.0 - (2.0*p1*p1);
    double ra22 = 1.0 - (2.0*p2*p2);

    double wp1  = w*p1;
    double wp2  = w*p2;

    double x = ra11*ux + (p1p2*uy) + (wp1*uz);
    double y = (p1p2*ux) + ra22*uy - (wp2*uz);
    double z = (-wp1*ux) + wp2*uy + (ra11+ra22-1.0)*uz;


    // Converts back to spherical form. atan2 returns longitude in (-pi, pi], not reduced to [0,
    // 2pi).
    double magni = Math.sqrt( x*x + y*y + z*z );
    double latitude  = Math.asin( z / magni );
    double longitude = Math.atan2( y, x );

    return new EclipticVector( longitude, latitude, magni / aukm );
  }


  /**
   * Constructs the lunar solution from an array of input
   * <code>BufferedReader</code>s.
   *
   * @param input A length 36 array of <code>BufferedReader</code>s
   *        containing the lunar solution in standard format.
   */
  public LunarSolution( BufferedReader[] input ) throws IOException {
    // argumentIds and zCoefs are already sized by their field initializers. Reader i must hold
    // group i, so the array needs 36 readers in group order.
    planetArgumentIds = new byte[12][][];
    coefficients    = new float[3][][];
    phases        = new float[33][];
    amplitudes    = new float[33][];
    periods  = new float[33][];

    String line;

    // Get data from files.
    int recnum;
    for ( int i = 0; i<3; ++i ) {
      argumentIds[i] = new byte[counts[i]][];
      coefficients[i] = new float[counts[i]][];
      recnum = 0;
      // Each reader begins with one header line. Records are then read until ready() reports
      // false, and the count must equal counts[i]. A file with extra records fails earlier, with
      // an index exception, because the arrays are sized by counts[i].
      input[i].readLine();  // Discard first line.
      while ( input[i].ready() ) {
        line = input[i].readLine();

        // Columns 0..11 hold four 3-character multipliers. The casts to byte wrap any value
        // outside -128..127.
        argumentIds[i][recnum] = new byte[] {
          (byte)Format.atoi( line.substring(0, 3) ),
          (byte)Format.atoi( line.substring(3, 6) ),
          (byte)Format.atoi( line.substring(6, 9) ),
          (byte)Format.atoi( line.substring(9, 12) )
        };

        // The amplitude field is 13 characters wide at column 14. The six further fields are 10
        // characters wide, separated by 2-character gaps.
        coefficients[i][recnum] = new float[] {
          (float)Format.atof( line.substring( 14, 27 ) ),
          (float)Format.atof( line.substring( 29, 39 ) ),
          (float)Format.atof( line.substring( 41, 51 ) ),
          (float)Format.atof( line.substring( 53, 63 ) ),
          (float)Format.atof( line.substring( 65, 75 ) ),
          (float)Format.atof( line.substring( 77, 87 ) ),
          (float)Format.atof( line.substring( 89, 99 ) )
        };

        recnum++;
      }

      if ( recnum != counts[i] ) throw (
        new IOException ( "Incorrect record count." )
      );
    }

    for ( int i = 3; i<9; i++) {
      zCoefs[i-3] = new byte[counts[i]];
      argumentIds[i] = new byte[counts[i]][];
      phases[i-3] = new float[counts[i]];
      amplitudes[i-3] = new float[counts[i]];
      periods[i-3] = new float[counts[i]];

      recnum = 0;
      input[i].readLine();  // Discard first line.
      while ( input[i].ready() ) {
        line = input[i].readLine();

        // Layout for groups 3..8: the zCoefs multiplier is in columns 0..2 and four multipliers in
        // 3..14. Phase, amplitude and period are 9-character fields starting at 16, 26 and 36.
        zCoefs[i-3][recnum] = (byte)Format.atoi(line.substring(0, 3));

        argumentIds[i][recnum] = new byte[] {
          (byte)Format.atoi( line.substring(3, 6) ),
          (byte)Format.atoi( line.substring(6, 9) ),
          (byte)Format.atoi( line.substring(9, 12) ),
          (byte)Format.atoi( line.substring(12, 15) )
        };

        phases[i-3][recnum]     = (float)Format.atof( line.substring(16, 25) );
        amplitudes[i-3][recnum] = (float)Format.atof( line.substring(26, 35) );
        periods[i-3][recnum]    = (float)Format.atof( line.substring(36, 45) );

        recnum++;
      }

      if ( recnum != counts[i] ) throw (
        new IOException ( "Incorrect record count." )
      );
    }

    for ( int i = 9; i < 21; i++ ) {
      planetArgumentIds[i-9] = new byte[counts[i]][];
      phases[i-3] = new float[counts[i]];
      amplitudes[i-3] = new float[counts[i]];
      periods[i-3] = new float[counts[i]];

      recnum = 0;
      input[i].readLine();  // Discard first line.
      while ( input[i].ready() ) {
        line = input[i].readLine();

        // Eleven 3-character multipliers fill columns 0..32. Phase, amplitude and period follow at
        // 34, 44 and 54.
        planetArgumentIds[i-9][recnum] = new byte[] {
          (byte)Format.atoi( line.substring(0, 3) ),
          (byte)Format.atoi( line.substring(3, 6) ),
          (byte)Format.atoi( line.substring(6, 9) ),
          (byte)Format.atoi( line.substring(9, 12) ),
          (byte)Format.atoi( line.substring(12, 15) ),
          (byte)Format.atoi( line.substring(15, 18) ),
          (byte)Format.atoi( line.substring(18, 21) ),
          (byte)Format.atoi( line.substring(21, 24) ),
          (byte)Format.atoi( line.substring(24, 27) ),
          (byte)Format.atoi( line.substring(27, 30) ),
          (byte)Format.atoi( line.substring(30, 33) )
        };

        phases[i-3][recnum]    = (float)Format.atof( line.substring(34, 43) );
        amplitudes[i-3][recnum] = (float)Format.atof( line.substring(44, 53) );
        periods[i-3][recnum]    = (float)Format.atof( line.substring(54, 63) );

        recnum++;
      }

      if ( recnum != counts[i] ) throw (
        new IOException ( "Incorrect record count." )
      );
    }

    // Same line layout as groups 3..8, written into the shifted rows that position reads for
    // groups 21..35.
    for ( int i = 21; i < 36; i++ ) {
      zCoefs[i-15] = new byte[counts[i]];
      argumentIds[i-12] = new byte[counts[i]][];
      phases[i-3] = new float[counts[i]];
      amplitudes[i-3] = new float[counts[i]];
      periods[i-3] = new float[counts[i]];

      recnum = 0;
      input[i].readLine();  // Discard first line.
      while ( input[i].ready() ) {
        line = input[i].readLine();

        zCoefs[i-15][recnum] = (byte)Format.atoi(line.substring(0, 3));

        argumentIds[i-12][recnum] = new byte[] {
          (byte)Format.atoi( line.substring(3, 6) ),
          (byte)Format.atoi( line.substring(6, 9) ),
          (byte)Format.atoi( line.substring(9, 12) ),
          (byte)Format.atoi( line.substring(12, 15) )
        };

        phases[i-3][recnum]     = (float)Format.atof( line.substring(16, 25) );
        amplitudes[i-3][recnum] = (float)Format.atof( line.substring(26, 35) );
        periods[i-3][recnum]    = (float)Format.atof( line.substring(36, 45) );

        recnum++;
      }

      if ( recnum != counts[i] ) throw (
        new IOException ( "Incorrect record count." )
      );
    }
  }


  /**
   * Loads a packed solution from a gzipped resource.
   *
   * @param fileprefix The resource name without the ".joz" extension.
   * @return A constructed <code>LunarSolution</code>, or null if it
   *         could not be read.
   */
  public static LunarSolution fromResource( String fileprefix ) {
    LunarSolution solution = null;
    try {
      String resName = fileprefix + ".joz";

      InputStream in = null;
      // Resources come from the URL base set in Ephemeris when there is one, and otherwise from
      // the classpath next to this class.
      if ( Ephemeris.getResourceURL() == null )
        in = Class.forName( "banda.ephem.LunarSolution" )
          .getResourceAsStream( resName );
      else
        in = ( new URL ( Ephemeris.getResourceURL(), resName ) )
          .openStream();

      if ( in != null )
        try {
          // The gzip layer and the buffer each get a 50000-byte buffer. The finally block closes
          // the underlying stream even if deserialization throws.
          solution = fromStream( new BufferedInputStream( new GZIPInputStream(
            in, 50000 ), 50000 ) );
        }
        finally {
          in.close();
        }
    }
    catch ( ClassNotFoundException cnfe ) { }
    catch ( MalformedURLException mue ) { }
    catch( IOException ioe ) { }
    // A missing resource, or any of the three exceptions caught above, leaves solution null.
    return solution;
  }


  /**
   * Reads a serialized solution from a stream.
   *
   * @param is An <code>InputStream</code> containing a packed
   *        <code>LunarSolution</code> object.
   * @return A constructed <code>LunarSolution</code>.
   */
  public static LunarSolution fromStream( InputStream is )
      throws IOException {
    LunarSolution solution = null;
    // Deserialization runs the private readObject below. An unknown class gives null, while I/O
    // errors are passed to the caller.
    try { solution = (LunarSolution)(new ObjectInputStream( is )).readObject(); }
    catch ( ClassNotFoundException cnfe ) { }
    return solution;
  }


  /**
   * Provides an object packing utility.
   */
  public static void main( String[] args ) throws Exception {
    if ( args.length != 2 )
      throw ( new IllegalArgumentException( "USAGE: " +
        "java banda.ephem.LunarSolution <first-source-filename> " +
        "<destination-filename>"));

    // The 36 file names come from splitting the first name at its last "1" and inserting 1 to 36.
    // For example, lun1.dat gives lun2.dat through lun36.dat, so that "1" must be the group
    // number.
    String start = args[0].substring( 0,
        args[0].lastIndexOf( "1" ) );
    String end = args[0].substring(
        args[0].lastIndexOf( "1" ) + 1);

    BufferedReader[] in = new BufferedReader[36];
    for ( int i = 0; i < 36; i++ ) in[i] = new BufferedReader( new
        FileReader( start + (i+1) + end ) );

    LunarSolution ls = new LunarSolution( in );
    // The output is gzipped to match what fromResource unwraps.
    ObjectOutputStream oos = new ObjectOutputStream( new GZIPOutputStream(
        new FileOutputStream( args[1] ) ) );
    oos.writeObject( ls );
    oos.close();
  }


  // Custom serialized form: the tables as raw bytes and floats.
  private void readObject( ObjectInputStream in )
      throws IOException, ClassNotFoundException {

    // Field initializers are not run on deserialization, so every table is allocated here. Records
    // are read in exactly the order writeObject wrote them. Lengths come from counts, not from the
    // stream, so changing counts makes existing packed files unreadable.
    argumentIds = new byte[24][][];
    zCoefs     = new byte[21][];
    planetArgumentIds = new byte[12][][];
    coefficients    = new float[3][][];
    phases        = new float[33][];
    amplitudes    = new float[33][];
    periods  = new float[33][];


    for ( int i = 0; i<3; ++i ) {
      argumentIds[i] = new byte[counts[i]][];
      coefficients[i] = new float[counts[i]][];
      for ( int ir = 0; ir<counts[i]; ++ir ) {
        argumentIds[i][ir] = new byte[4];
        // readFully fills all four bytes or throws. A short stream therefore fails instead of
        // leaving partly read records.
        in.readFully( argumentIds[i][ir] );
        coefficients[i][ir] = new float[7];
        for ( int ic = 0; ic<7; ++ic )
          coefficients[i][ir][ic] = in.readFloat();
      }
    }

    for ( int i = 3; i<9; ++i ) {
      zCoefs[i-3]       = new byte[counts[i]];
      argumentIds[i] = new byte[counts[i]][];
      phases[i-3]        = new float[counts[i]];
      amplitudes[i-3]     = new float[counts[i]];
      periods[i-3]   = new float[counts[i]];
      for ( int ir = 0; ir<counts[i]; ir++ ) {
        zCoefs[i-3][ir] = in.readByte();
        argumentIds[i][ir] = new byte[4];
        in.readFully( argumentIds[i][ir] );
        phases[i-3][ir] = in.readFloat();
        amplitudes[i-3][ir] = in.readFloat();
        periods[i-3][ir] = in.readFloat();
      }
    }

    for ( int i = 9; i<21; ++i ) {
      planetArgumentIds[i-9]   = new byte[counts[i]][];
      phases[i-3]        = new float[counts[i]];
      amplitudes[i-3]     = new float[counts[i]];
      periods[i-3]   = new float[counts[i]];
      for ( int ir = 0; ir<counts[i]; ++ir ) {
        planetArgumentIds[i-9][ir] = new byte[11];
        in.readFully( planetArgumentIds[i-9][ir] );
        phases[i-3][ir] = in.readFloat();
        amplitudes[i-3][ir] = in.readFloat();
        periods[i-3][ir] = in.readFloat();
      }
    }

    for ( int i = 21; i<36; ++i ) {
      zCoefs[i-15]       = new byte[counts[i]];
      argumentIds[i-12]  = new byte[counts[i]][];
      phases[i-3]        = new float[counts[i]];
      amplitudes[i-3]     = new float[counts[i]];
      periods[i-3]   = new float[counts[i]];
      for ( int ir = 0; ir<counts[i]; ir++ ) {
        zCoefs[i-15][ir] = in.readByte();
        argumentIds[i-12][ir] = new byte[4];
        in.readFully( argumentIds[i-12][ir] );
        phases[i-3][ir] = in.readFloat();
        amplitudes[i-3][ir] = in.readFloat();
        periods[i-3][ir] = in.readFloat();
      }
    }
  }


  // Custom serialized form: the tables as raw bytes and floats.
  private void writeObject( ObjectOutputStream out )
      throws IOException {
    // No default fields or lengths are written, only raw records group by group. Groups 0..2 take
    // 32 bytes per record (4 bytes plus 7 floats). Groups 3..8 and 21..35 take 17 bytes (1 plus 4
    // plus 3 floats), and groups 9..20 take 23 bytes (11 plus 3 floats).
    for ( int i = 0; i<3; ++i )
      for ( int ir = 0; ir<counts[i]; ir++ ) {
        out.write( argumentIds[i][ir] );
        for ( int ic = 0; ic<7; ++ic )
          out.writeFloat( coefficients[i][ir][ic] );
      }

    for ( int i = 3; i<9; ++i )
      for ( int ir = 0; ir<counts[i]; ir++ ) {
        out.writeByte( zCoefs[i-3][ir] );
        out.write( argumentIds[i][ir] );
        out.writeFloat( phases[i-3][ir] );
        out.writeFloat( amplitudes[i-3][ir] );
        out.writeFloat( periods[i-3][ir] );
      }

    for ( int i = 9; i<21; ++i )
      for ( int ir = 0; ir<counts[i]; ++ir ) {
        // All eleven multiplier bytes are written, matching the eleven that readObject reads back
        // for this group.
        out.write( planetArgumentIds[i-9][ir] );
        out.writeFloat( phases[i-3][ir] );
        out.writeFloat( amplitudes[i-3][ir] );
        out.writeFloat( periods[i-3][ir] );
      }

    for ( int i = 21; i<36; ++i )
      for ( int ir = 0; ir<counts[i]; ir++ ) {
        out.writeByte( zCoefs[i-15][ir] );
        out.write( argumentIds[i-12][ir] );
        out.writeFloat( phases[i-3][ir] );
        out.writeFloat( amplitudes[i-3][ir] );
        out.writeFloat( periods[i-3][ir] );
      }
  }


}
