/*
 * Extends Ephemeris with an observing site (latitude 35.684°, longitude -105.9266°, elevation
 * 7000, pressure 30.220513, temperature 50) and turns equatorial positions into local altitude and
 * azimuth in degrees. The by-name methods go through findBody, which keeps the last computed
 * Observation and reuses it while the name and Julian day are unchanged. The altitude methods
 * chain a parallax correction, the spherical altitude formula and a refraction term scaled by
 * pressure and temperature. With the default pressure and temperature, that scale factor is 1.0.
 */
package banda.ephem;

/******************************************************************************
** Represents an observation point which changes with time.                   **
******************************************************************************/

public class Observatory extends Ephemeris
{
	//*************************************************************************
	//* PRIVATE MEMBER DATA                                                   *
	//*************************************************************************

	private	double		elevation;
	private	double		latitude	= 35.684;
	private	double		longitude	= -105.9266;
	private	double		pressure;
	private	double		temperature;
	/**
	 * Holds the last Observation computed with calculate set to true; it is null until the first
	 * such call.
	 */
	private	Observation	cache;

	//*************************************************************************
	//* EPHEMERIS OVERRIDES                                                   *
	//*************************************************************************

	public Observation findBody(String name, boolean calculate) {
		Observation	o;

		// A hit needs calculate true, the same name and an exactly equal Julian day, so any change
		// of time through the base class causes a miss.
		if (calculate && cache != null
			&& cache.getName().equals(name)
			&& cache.getJulianDay() == getJulianDay()
		) {
			o = cache;
		} else {
			o = super.findBody(name, calculate);
			// Calls with calculate false pass straight through and leave the cache untouched.
			if (calculate) {
				cache = o;
			}
		}

		return o;
	}

	//*************************************************************************
	//* PUBLIC METHODS                                                        *
	//*************************************************************************

	/**
	 * Return the elevation.
	 */
	public final double getElevation() {
		return elevation;
	}

	/**
	 * Returns the observatory latitude in degrees.
	 */
	public final double getLatitude() {
		return latitude;
	}

	/**
	 * Returns the observatory longitude in degrees.
	 */
	public final double getLongitude() {
		return longitude;
	}

	/**
	 * Returns the pressure.
	 */
	public final double getPressure() {
		return pressure;
	}

	/**
	 * Returns the temperature.
	 */
	public final double getTemperature() {
		return temperature;
	}

	/**
	 * Correct an altitude for atmospheric refractivity.
	 */
	public final double apparentAltitude(double trueAltitude) {
		// Adds refraction in arcminutes, converted to degrees, scaled by pressure and by
		// temperature read as Fahrenheit and turned into kelvin; with the default values the scale
		// is 1.0, so 10° becomes about 10 + 5.41/60 ≈ 10.090°.
		trueAltitude += 1.02 / Math.tan((trueAltitude + 10.3 / (trueAltitude + 5.11))
			* (Math.PI / 180.0)) / 60.0
			* (pressure / 29.9213 * 1000.0 / 1010.0 * 283.0 / ((temperature - 32.0) / 1.8 + 273.0));

		return trueAltitude;
	}

	/**
	 * Correct an altitude for atmospheric refractivity and parallax.
	 */
	public final double apparentAltitude(double trueAltitude, double radiusVector) {
		// Parallax in degrees shrinks as radiusVector and altitude grow: radiusVector 1 at
		// altitude 0 gives 8.794/3600 ≈ 0.00244°.
		double parallax = 8.794 / 3600.0 / radiusVector * Math.cos(trueAltitude * (Math.PI / 180.0));
		return apparentAltitude(trueAltitude) - parallax;
	}

	/**
	 * Returns the apparent altitude of a named body.
	 */
	public final double apparentAltitude(String body) {
		return apparentAltitude(findBody(body, true).getPosition());
	}

	/**
	 * Returns the apparent altitude of an <code>EquatorialVector</code>
	 * position.
	 */
	public final double apparentAltitude(EquatorialVector position) {
		// The order matters: the position is corrected for parallax first, then the altitude is
		// found, then refraction is added.
		return apparentAltitude(trueAltitude(correctForParallax(position)));
	}

	/**
	 * Correct a position for parallax.
	 */
	public EquatorialVector correctForParallax(EquatorialVector object) {
		double	equatorialRadius	= 2.0925656167979003E07;
		double	flatten				= 0.0033528131778969143;

		double	polarRadius = equatorialRadius * (1.0 - flatten);
		double	lat			= latitude * (Math.PI / 180.0);
		double	lon			= longitude * (Math.PI / 180.0);

		// theta is the site's angle on the flattened ellipse; rhoSinPhi and rhoCosPhi add
		// elevation divided by equatorialRadius, so elevation must be in the same units as that
		// radius.
		double	theta		= Math.atan2(polarRadius * Math.sin(lat), equatorialRadius * Math.cos(lat));
		double	rhoSinPhi	= polarRadius / equatorialRadius * Math.sin(theta) + elevation / equatorialRadius * Math.sin(lat);
		double	rhoCosPhi	= Math.cos(theta) + elevation / equatorialRadius * Math.cos(lat);

		// EquatorialVector.second converts 8.794 to radians, and dividing the sine by radius()
		// shrinks the parallax for more distant objects.
		double	sinParallax	= Math.sin(8.794 * EquatorialVector.second);
		sinParallax /= object.radius();

		double	alpha	= object.rightAscension();
		// Adding the site longitude turns the hour angle from Ephemeris into a local one, as
		// trueAltitude and trueAzimuth also do.
		double	ha		= object.hourAngle(this) + lon;
		double	dec		= object.declination();

		double	deltaAlpha	= Math.atan2(
			-rhoCosPhi * sinParallax * Math.sin(ha),
			Math.cos(dec) - rhoCosPhi * sinParallax * Math.cos(ha)
		);

		alpha += deltaAlpha;
		// The new declination depends on the shift just added, through alpha minus the original
		// right ascension, so it must come after that addition.
		dec = Math.atan2((Math.sin(dec) - rhoSinPhi * sinParallax) * Math.cos(alpha - object.rightAscension()), Math.cos(dec) - rhoCosPhi * sinParallax * Math.cos(ha));

		return new EquatorialVector(alpha, dec, object.radius());
	}

	/**
	 * Correct an altitude for atmospheric refractivity.
	 */
	public final double trueAltitude(double apparentAltitude) {
		// Reverses the refraction in apparentAltitude with its own constants: with the default
		// weather, 10° apparent loses about 5.39/60 ≈ 0.0899°, giving about 9.910°.
		apparentAltitude -= 1.0 / Math.tan((apparentAltitude + 7.31 / (apparentAltitude + 4.4))
			* (Math.PI / 180.0)) / 60.0
			* (pressure / 29.9213 * 1000.0 / 1010.0 * 283.0 / ((temperature - 32.0) / 1.8 + 273.0));

		return apparentAltitude;
	}

	/**
	 * Correct an altitude for atmospheric refractivity and parallax.
	 */
	public final double trueAltitude(double apparentAltitude, double radiusVector) {
		// trueAltitude(apparentAltitude) is evaluated twice, once for the result and once inside
		// the cosine of the parallax term.
		return trueAltitude(apparentAltitude)
			+ 8.794 / 3600.0 / radiusVector
			* Math.cos(trueAltitude(apparentAltitude) * (Math.PI / 180.0));
	}

	/**
	 * Returns the true altitude of a named body.
	 */
	public double trueAltitude(String body) {
		// The position from findBody goes straight into the altitude formula without
		// correctForParallax.
		return trueAltitude(findBody(body, true).getPosition());
	}

	/**
	 * Returns the true altitude of an <code>EquatorialVector</code>
	 * position.
	 */
	public double trueAltitude(EquatorialVector equatorial) {
		// These locals shadow the degree fields with radian copies, and the fields stay unchanged.
		double  latitude		= this.latitude * (Math.PI / 180.0);
		double  longitude		= this.longitude * (Math.PI / 180.0);

		double  hourAngle		= equatorial.hourAngle(this);
		double  declination		= equatorial.declination();

		// Uses sin h = sin φ sin δ + cos φ cos δ cos H, where H is the local hour angle, then
		// converts the result from radians to degrees.
		return Math.asin(Math.sin(latitude) * Math.sin(declination)
			+ Math.cos(latitude) * Math.cos(declination)
			* Math.cos(hourAngle + longitude)) / (Math.PI / 180.0);
	}

	/**
	 * Returns the true azimuth of a named body.
	 */
	public double trueAzimuth(String body) {
		return trueAzimuth(findBody(body, true).getPosition());
	}

	/**
	 * Returns the true azimuth of an <code>EquatorialVector</code>
	 * position.
	 */
	public double trueAzimuth(EquatorialVector equatorial) {
		double  latitude		= this.latitude * (Math.PI / 180.0);
		double  longitude		= this.longitude * (Math.PI / 180.0);

		double  hourAngle		= equatorial.hourAngle(this);
		double  declination		= equatorial.declination();

		double  localHourAngle	= hourAngle + longitude;
		double  azimuth = Math.atan2(-Math.cos(declination) * Math.sin(localHourAngle),
			Math.cos(latitude) * Math.sin(declination)
			- Math.sin(latitude) * Math.cos(declination)
			* Math.cos(localHourAngle)
		);

		// atan2 returns values from -π to π; negative values are wrapped so the result falls in
		// 0–360 degrees, so -π/2 becomes 270.
		if (azimuth < 0) {
			azimuth += 2.0 * Math.PI;
		}

		return azimuth / (Math.PI / 180.0);
	}

	//*************************************************************************
	//* PUBLIC CONSTRUCTOR                                                    *
	//*************************************************************************

	public Observatory() {
		// Latitude and longitude come from the field initializers; the remaining site values are
		// set here.
		elevation = 7000.0;
		pressure = 30.220513;
		temperature = 50.0;
		cache = null;
	}

	//*************************************************************************
	//* MUTATOR METHODS                                                       *
	//*************************************************************************

	public final void setElevation(double elevation) {
		this.elevation = elevation;
	}

	public final void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public final void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public final void setPressure(double pressure) {
		this.pressure = pressure;
	}

	public final void setTemperature(double temperature) {
		this.temperature = temperature;
	}
}
