package banda.ephem;

/**
 * An ecliptic vector.  The instances of this class are immutable.
 * The class contains conversion to rectangular components, the FK5
 * frame correction, precession and nutation, subtraction, and
 * conversion to equatorial vector.  All time arguments are in Julian
 * centuries from J2000.
 */
public class EclipticVector {

   /**
    * All angles are held in radians; these turn degrees, arcminutes and arcseconds into radians by
    * multiplication.
    */
   protected static final double degree = 2 * Math.PI / 360;
   protected static final double minute = degree / 60;
   protected static final double second = minute / 60;

   /** the longitude */
   private double lambda;
   /** the latitude */
   private double beta;
   /** the radial distance */
   private double rho;

   /**
    * The IAU 1980 nutation terms (Meeus, Astronomical Algorithms, table 22.A):
    * multiples of D, M, M', F and the node, then the longitude terms
    * and the obliquity terms with their rates per century, in 0.0001".
    */
   private static final double[][] nutationTerms = {
      {0, 0, 0, 0, 1, -171996, -174.2, 92025, 8.9},
      {-2, 0, 0, 2, 2, -13187, -1.6, 5736, -3.1},
      {0, 0, 0, 2, 2, -2274, -0.2, 977, -0.5},
      {0, 0, 0, 0, 2, 2062, 0.2, -895, 0.5},
      {0, 1, 0, 0, 0, 1426, -3.4, 54, -0.1},
      {0, 0, 1, 0, 0, 712, 0.1, -7, 0},
      {-2, 1, 0, 2, 2, -517, 1.2, 224, -0.6},
      {0, 0, 0, 2, 1, -386, -0.4, 200, 0},
      {0, 0, 1, 2, 2, -301, 0, 129, -0.1},
      {-2, -1, 0, 2, 2, 217, -0.5, -95, 0.3},
      {-2, 0, 1, 0, 0, -158, 0, 0, 0},
      {-2, 0, 0, 2, 1, 129, 0.1, -70, 0},
      {0, 0, -1, 2, 2, 123, 0, -53, 0},
      {2, 0, 0, 0, 0, 63, 0, 0, 0},
      {0, 0, 1, 0, 1, 63, 0.1, -33, 0},
      {2, 0, -1, 2, 2, -59, 0, 26, 0},
      {0, 0, -1, 0, 1, -58, -0.1, 32, 0},
      {0, 0, 1, 2, 1, -51, 0, 27, 0},
      {-2, 0, 2, 0, 0, 48, 0, 0, 0},
      {0, 0, -2, 2, 1, 46, 0, -24, 0},
      {2, 0, 0, 2, 2, -38, 0, 16, 0},
      {0, 0, 2, 2, 2, -31, 0, 13, 0},
      {0, 0, 2, 0, 0, 29, 0, 0, 0},
      {-2, 0, 1, 2, 2, 29, 0, -12, 0},
      {0, 0, 0, 2, 0, 26, 0, 0, 0},
      {-2, 0, 0, 2, 0, -22, 0, 0, 0},
      {0, 0, -1, 2, 1, 21, 0, -10, 0},
      {0, 2, 0, 0, 0, 17, -0.1, 0, 0},
      {2, 0, -1, 0, 1, 16, 0, -8, 0},
      {-2, 2, 0, 2, 2, -16, 0.1, 7, 0},
      {0, 1, 0, 0, 1, -15, 0, 9, 0},
      {-2, 0, 1, 0, 1, -13, 0, 7, 0},
      {0, -1, 0, 0, 1, -12, 0, 6, 0},
      {0, 0, 2, -2, 0, 11, 0, 0, 0},
      {2, 0, -1, 2, 1, -10, 0, 5, 0},
      {2, 0, 1, 2, 2, -8, 0, 3, 0},
      {0, 1, 0, 2, 2, 7, 0, -3, 0},
      {-2, 1, 1, 0, 0, -7, 0, 0, 0},
      {0, -1, 0, 2, 2, -7, 0, 3, 0},
      {2, 0, 0, 2, 1, -7, 0, 3, 0},
      {2, 0, 1, 0, 0, 6, 0, 0, 0},
      {-2, 0, 2, 2, 2, 6, 0, -3, 0},
      {-2, 0, 1, 2, 1, 6, 0, -3, 0},
      {2, 0, -2, 0, 1, -6, 0, 3, 0},
      {2, 0, 0, 0, 1, -6, 0, 3, 0},
      {0, -1, 1, 0, 0, 5, 0, 0, 0},
      {-2, -1, 0, 2, 1, -5, 0, 3, 0},
      {-2, 0, 0, 0, 1, -5, 0, 3, 0},
      {0, 0, 2, 2, 1, -5, 0, 3, 0},
      {-2, 0, 2, 0, 1, 4, 0, 0, 0},
      {-2, 1, 0, 2, 1, 4, 0, 0, 0},
      {0, 0, 1, -2, 0, 4, 0, 0, 0},
      {-1, 0, 1, 0, 0, -4, 0, 0, 0},
      {-2, 1, 0, 0, 0, -4, 0, 0, 0},
      {1, 0, 0, 0, 0, -4, 0, 0, 0},
      {0, 0, 1, 2, 0, 3, 0, 0, 0},
      {0, 0, -2, 2, 2, -3, 0, 0, 0},
      {-1, -1, 1, 0, 0, -3, 0, 0, 0},
      {0, 1, 1, 0, 0, -3, 0, 0, 0},
      {0, -1, 1, 2, 2, -3, 0, 0, 0},
      {2, -1, -1, 2, 2, -3, 0, 0, 0},
      {0, 0, 3, 2, 2, -3, 0, 0, 0},
      {2, -1, 0, 2, 2, -3, 0, 0, 0},
   };


   /**
    * Returns the nutation in longitude and in obliquity in radians.
    */
   private static double[] nutation(double t) {
      // Mean elongation of the Moon, mean anomalies of the Sun and of the Moon, the Moon's
      // argument of latitude and the node, in that order and in degrees, to match the first five
      // columns of each term.
      double[] arguments = {
         297.85036 + 445267.111480 * t - 0.0019142 * t * t + t * t * t / 189474,
         357.52772 + 35999.050340 * t - 0.0001603 * t * t - t * t * t / 300000,
         134.96298 + 477198.867398 * t + 0.0086972 * t * t + t * t * t / 56250,
         93.27191 + 483202.017538 * t - 0.0036825 * t * t + t * t * t / 327270,
         125.04452 - 1934.136261 * t + 0.0020708 * t * t + t * t * t / 450000};
      // Both sums are built in units of 0.0001" and converted to radians once, at the return.
      double psi = 0, epsilon = 0;
      for (int i = 0; i < nutationTerms.length; i++) {
         double[] term = nutationTerms[i];
         double argument = 0;
         for (int j = 0; j < 5; j++)
            argument += term[j] * arguments[j];
         // The multiples are summed in degrees and converted once per term; the arguments are not
         // reduced to 0..360 first, since sin and cos take any angle.
         argument *= degree;
         // Each amplitude grows linearly with t, so column 6 is a rate per Julian century applied
         // to the coefficient in column 5.
         psi += (term[5] + term[6] * t) * Math.sin(argument);
         epsilon += (term[7] + term[8] * t) * Math.cos(argument);
      }
      // From 0.0001" to radians: the leading term's -171996 is -17.1996", about -8.34e-5 rad.
      return new double[] {psi * 0.0001 * second, epsilon * 0.0001 * second};
   }


   /**
    * Returns the true obliquity of the ecliptic, the mean obliquity
    * plus the nutation in obliquity, at the given date.
    */
   public static double eclipticObliquity(double date) {
      return meanEclipticObliquity(date) + nutation(date)[1];
   }


   /**
    * Returns the nutation in longitude in radians at the given date.
    */
   public static double longitudeNutation(double date) {
      return nutation(date)[0];
   }


   /**
    * Returns the mean obliquity of the ecliptic at the given date.
    */
   public static double meanEclipticObliquity(double t) {
      // 23 deg 26' 21.448" at J2000, decreasing by about 46.8" per century.
      return 23 * degree + 26 * minute + (21.448 - 46.8150 * t - 0.00059 * t * t + 0.001813 * t * t * t) * second;
   }


   /**
    * Returns the latitude of this position vector.
    */
   public final double latitude() {
      return beta;
   }


   /**
    * Returns the longitude of this position vector.
    */
   public final double longitude() {
      return lambda;
   }


   /**
    * Returns the radial distance of this position vector.
    */
   public final double radius() {
      return rho;
   }


   /**
    * Returns a description of this position vector.
    */
   public String toString() {
      double longitude = lambda / degree;
      double latitude = beta / degree;
      // Only an exact radius of 1.0, as the two-argument constructor sets, leaves the radius out
      // of the text.
      if (rho == 1.0) {
         return "(longitude = " + longitude + ", latitude = " + latitude + ")";
      } else {
         return "(longitude = " + longitude + ", latitude = " + latitude + ", radius = " + rho + ")";
      }
   }


   /**
    * Returns the x component (toward the vernal equinox) of this position vector.
    */
   public final double x() {
      return rho * Math.cos(beta) * Math.cos(lambda);
   }


   /**
    * Returns the y component (toward 90 deg longitude) of this position vector.
    */
   public final double y() {
      return rho * Math.cos(beta) * Math.sin(lambda);
   }


   /**
    * Returns the z component (toward the ecliptic pole) of this position vector.
    */
   public final double z() {
      return rho * Math.sin(beta);
   }


   /**
    * Returns the ecliptic vector <code>v1 - v2</code>.
    */
   public final EclipticVector minus(EclipticVector other) {
      double x = x() - other.x();
      double y = y() - other.y();
      double z = z() - other.z();
      // The difference is built in rectangular components and turned back into spherical form; a
      // zero difference gives atan2(0, 0) = 0, so longitude 0, latitude 0 and radius 0.
      return new EclipticVector(Math.atan2(y, x), Math.atan2(z, Math.sqrt(x * x + y * y)), Math.sqrt(x * x + y * y + z * z));
   }


   /**
    * Returns this ecliptic vector of the VSOP87 dynamical frame in
    * the FK5 frame.
    */
   public final EclipticVector toFK5() {
      // Both corrections are in arcseconds; the tan(beta) factor grows without bound as the
      // latitude nears a pole.
      double dLambda = (-0.09033 + 0.03916 * (Math.cos(lambda) + Math.sin(lambda)) * Math.tan(beta)) * second;
      double dBeta = 0.03916 * (Math.cos(lambda) - Math.sin(lambda)) * second;
      return new EclipticVector(lambda + dLambda, beta + dBeta, rho);
   }


   /**
    * Returns this ecliptic vector of J2000 precessed to the mean
    * ecliptic and equinox of the given date.
    */
   public final EclipticVector precess(double t) {
      // eta and p are arcsecond polynomials in t that vanish at t = 0; pi starts at 174.876384 deg
      // and drifts in arcseconds. At t = 0 the vector comes back unchanged.
      double eta = (47.0029 - 0.03302 * t + 0.000060 * t * t) * t * second;
      double pi = 174.876384 * degree + (-869.8089 + 0.03536 * t) * t * second;
      double p = (5029.0966 + 1.11113 * t - 0.000006 * t * t) * t * second;
      double a = Math.cos(eta) * Math.cos(beta) * Math.sin(pi - lambda) - Math.sin(eta) * Math.sin(beta);
      double b = Math.cos(beta) * Math.cos(pi - lambda);
      double c = Math.cos(eta) * Math.sin(beta) + Math.sin(eta) * Math.cos(beta) * Math.sin(pi - lambda);
      // The longitude may fall outside 0..2 pi here; the constructor reduces it.
      return new EclipticVector(p + pi - Math.atan2(a, b), Math.asin(c), rho);
   }


   /**
    * Returns this mean ecliptic vector of the date corrected for
    * nutation, as an equatorial vector of the true equator and equinox.
    */
   public final EquatorialVector nutate(double date) {
      double[] nutation = nutation(date);
      // Only the longitude takes the nutation; the latitude is passed through, and the obliquity
      // is the same true obliquity eclipticObliquity gives, with nutation computed once.
      return new EclipticVector(lambda + nutation[0], beta, rho).toEquatorialVector(meanEclipticObliquity(date) + nutation[1]);
   }


   /**
    * Returns this ecliptic vector as an equatorial position vector.
    */
   public final EquatorialVector toEquatorialVector(double obliquity) {
      // atan2 keeps the right quadrant where cos(lambda) is negative, which a plain arctangent of
      // the quotient would lose.
      double alpha = Math.atan2(Math.sin(lambda) * Math.cos(obliquity) - Math.tan(beta) * Math.sin(obliquity), Math.cos(lambda));
      double delta = Math.asin(Math.sin(beta) * Math.cos(obliquity) + Math.cos(beta) * Math.sin(obliquity) * Math.sin(lambda));
      return new EquatorialVector(alpha, delta, rho);
   }


   /**
    * Constructs unit ecliptic position vector with the given
    * longitude and latitude.
    *
    * @param lambda  the longitude
    * @param beta  the latitude
    */
   public EclipticVector(double lambda, double beta) {
      this(lambda, beta, 1.);
   }


   /**
    * Constructs ecliptic position vector with the given
    * longitude, latitude and radial distance.
    *
    * @param lambda  the longitude
    * @param beta  the latitude
    * @param rho  the radial distance
    */
   public EclipticVector(double lambda, double beta, double rho) {
      // Java's % keeps the sign of the dividend, so a negative longitude lands in (-2 pi, 0] and
      // is lifted by 2 pi: -0.5 becomes 2 pi - 0.5. The latitude and radius are stored unreduced.
      this.lambda = lambda % (2 * Math.PI);
      if (this.lambda < 0.)
         this.lambda += 2 * Math.PI;
      this.beta = beta;
      this.rho = rho;
   }


}
