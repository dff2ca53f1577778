package banda.ephem;

/**
 * An equatorial vector.  The instances of this class are immutable.
 * The class contains conversion to rectangular components, precession
 * and nutation, angular distance, subtraction, and conversion to
 * ecliptic vector.
 */
public class EquatorialVector {

   /**
    * Conversion factors from angle units to radians; second is 2π/1296000, about 4.848e-6 rad, and
    * scales the arcsecond precession angles.
    */
   protected static final double degree = 2 * Math.PI / 360;
   protected static final double minute = degree / 60;
   protected static final double second = minute / 60;

   /** the right ascension */
   private double alpha;
   /** the declination */
   private double delta;
   /** the radial distance */
   private double rho;



   /**
    * Returns the declination of this position vector.
    */
   public final double declination() {
      return delta;
   }


   /**
    * Returns the hour angle of this position vector in radians,
    * given the location on Earth.
    */
   public final double hourAngle(Ephemeris location) {
      // Adding 2π once brings the result into [0, 2π) only while the difference stays above -2π,
      // as it does when the sidereal time lies in [0, 2π).
      double value = location.getSiderialTime() - alpha;
      if (value < 0.0)
         value += 2 * Math.PI;
      return value;
   }


   /**
    * Returns the right ascension of this position vector.
    */
   public final double rightAscension() {
      return alpha;
   }


   /**
    * Returns the radial distance of this position vector.
    */
   public final double radius() {
      return rho;
   }


   /**
    * Returns the siderial hour angle of this position vector in radians.
    */
   public final double siderialHourAngle() {
      // Since alpha lies in [0, 2π), the result is in (0, 2π]; a right ascension of 0 gives 2π,
      // not 0.
      return 2 * Math.PI - alpha;
   }


   /**
    * Returns a description of this position vector.
    */
   public String toString() {
      double ascension = alpha / degree;
      double declination = delta / degree;
      // Exact comparison: vectors built by the two-argument constructor have rho exactly 1 and
      // print without a radius.
      if (rho == 1.0) {
         return "(right ascension = " + ascension + ", declination = " + declination + ")";
      } else {
         return "(right ascension = " + ascension + ", declination = " + declination + ", radius = " + rho + ")";
      }
   }


   /**
    * Returns the x component (toward the vernal equinox) of this position vector.
    */
   public final double x() {
      return rho * Math.cos(delta) * Math.cos(alpha);
   }


   /**
    * Returns the y component (toward 90 deg right ascension) of this position vector.
    */
   public final double y() {
      return rho * Math.cos(delta) * Math.sin(alpha);
   }


   /**
    * Returns the z component (toward the north pole) of this position vector.
    */
   public final double z() {
      return rho * Math.sin(delta);
   }


   /**
    *  Returns the angular distance in radians between two unit
    *  position vectors.
    */
   public final double distance(EquatorialVector other) {
      // Uses only the angles, so rho is ignored; the clamp keeps rounding from pushing the cosine
      // past ±1, where acos would return NaN.
      return Math.acos(Math.max(-1, Math.min(1, Math.sin(delta) * Math.sin(other.delta) + Math.cos(delta) * Math.cos(other.delta) * Math.cos(alpha - other.alpha))));
   }


   /**
    * Returns the equatorial vector <code>v1 - v2</code>.
    */
   public final EquatorialVector minus(EquatorialVector other) {
      double x = x() - other.x();
      double y = y() - other.y();
      double z = z() - other.z();
      // atan2 yields a right ascension in (-π, π]; the constructor wraps it into [0, 2π).
      return new EquatorialVector(Math.atan2(y, x), Math.atan2(z, Math.sqrt(x * x + y * y)), Math.sqrt(x * x + y * y + z * z));
   }


   /**
    * Returns this equatorial vector corrected for nutation at the given date.
    */
   public final EquatorialVector nutate(double julianDay) {
      // Nutation is applied in ecliptic coordinates, using the mean obliquity at the same day.
      return toEclipticVector(EclipticVector.meanEclipticObliquity(julianDay)).nutate(julianDay);
   }


   /**
    * Returns this equatorial vector precessed from epoch 0 over the given interval.
    */
   public final EquatorialVector precess(double date) {
      return precess(0., date);
   }


   /**
    * Returns this equatorial vector precessed from the epoch
    * <code>date1</code> over the interval <code>date2</code>.
    */
   public EquatorialVector precess(double date1, double date2) {
      // The polynomials give arcseconds; with date1 = 0 and date2 = 1, zeta = 2306.2181 + 0.30188
      // + 0.017998 = 2306.537678", about 0.6407 degrees.
      double zeta = (2306.2181 + 1.39656 * date1 - .000139 * date1 * date1 + (.30188 - .000344 * date1) * date2 + .017998 * date2 * date2) * date2;
      double z = (2306.2181 + 1.39656 * date1 - .000139 * date1 * date1 + (1.09468 + .000066 * date1) * date2 + .018203 * date2 * date2) * date2;
      double theta = (2004.3109 - .8533 * date1 - .000217 * date1 * date1 + (-.42665 - .000217 * date1) * date2 + -.041833 * date2 * date2) * date2;
      zeta *= second;
      z *= second;
      theta *= second;
      double a = Math.cos(delta) * Math.sin(alpha + zeta);
      double b = Math.cos(theta) * Math.cos(delta) * Math.cos(alpha + zeta) - Math.sin(theta) * Math.sin(delta);
      double c = Math.sin(theta) * Math.cos(delta) * Math.cos(alpha + zeta) + Math.cos(theta) * Math.sin(delta);
      // newAlpha can fall outside [0, 2π); the constructor wraps it.
      double newAlpha = z + Math.atan2(a, b);
      double newDelta = Math.asin(c);
      return new EquatorialVector(newAlpha, newDelta, rho);
   }


   /**
    * Returns this equatorial vector as an ecliptic position vector.
    */
   public final EclipticVector toEclipticVector(double obliquity) {
      double lambda = Math.atan2(Math.sin(alpha) * Math.cos(obliquity) + Math.tan(delta) * Math.sin(obliquity), Math.cos(alpha));
      // if lambda is supposed to only vary from 0 to 2*PI,
      // then this seems like the right conversion; if lambda should
      // vary from -PI to PI, the conversion is different
      double beta = Math.asin(Math.sin(delta) * Math.cos(obliquity) - Math.cos(delta) * Math.sin(obliquity) * Math.sin(alpha));
      return new EclipticVector(lambda, beta, rho);
   }



   /**
    * Constructs unit equatorial position vector with the given
    * right ascension and declination.
    *
    * @param alpha  the right ascension
    * @param delta  the declination
    */
   public EquatorialVector(double alpha, double delta) {
      this(alpha, delta, 1.);
   }


   /**
    * Constructs equatorial position vector with the given
    * right ascension and declination and radial distance.
    *
    * @param alpha  the right ascension
    * @param delta  the declination
    * @param rho  the radial distance
    */
   public EquatorialVector(double alpha, double delta, double rho) {
      // Java's % keeps the dividend's sign, so -π/2 stays -π/2 here and becomes 3π/2 below.
      // Declination is stored unchanged.
      this.alpha = alpha % (2 * Math.PI);
      if (this.alpha < 0.)
         this.alpha += 2 * Math.PI;
      this.delta = delta;
      this.rho = rho;
   }


}
