package banda.ephem;

/******************************************************************************
** Represents a single ephemeris observation.                                 **
******************************************************************************/

public class Observation 
{
	//*************************************************************************
	//* PRIVATE MEMBER DATA                                                   *
	//*************************************************************************

	private	double				jde;
	private	double				magnitude;
	private	String				name;
	private	double				phase;
	private	EquatorialVector	position;
	private	double				semidiameter;

	//*************************************************************************
	//* PUBLIC METHODS                                                        *
	//*************************************************************************

	/**
	 * Returns the estimated fraction of a body which is illuminated by the
	 * Sun.
	 */
	public final double getIllumination() {
		// Phase angle in radians to lit fraction: 0 gives 1.0, pi/2 gives 0.5 and pi gives 0.0.
		// With the default phase of 0 this reports 1.0.
		return (1.0 + Math.cos(phase)) / 2.0;
	}

	/**
	 * Returns the time of this observation in terms of a Julian day number.
	 */
	public final double getJulianDay() {
		return jde;
	}

	/**
	 * Returns the apparent magnitude of this <code>Observation</code>.
	 */
	public final double getMagnitude() {
		return magnitude;
	}

	/**
	 * Returns the name of the body being observed.
	 */
	public final String getName() {
		return name;
	}

	/**
	 * Returns the phase angle of the body.  This is the angle between
	 * lines from the planet to the Sun and the planet to the Earth.
	 */
	public final double getPhaseAngle() {
		return phase;
	}

	/**
	 * Returns the equatorial position of this <code>Observation</code>.
	 */
	public final EquatorialVector getPosition() {
		return position;
	}

	/**
	 * Returns the semidiameter of the <code>Observation</code> in radians.
	 * For bodies without a measurable disc the semidiameter will be zero.
	 */
	public final double getSemidiameter() {
		return semidiameter;
	}

	//*************************************************************************
	//* PUBLIC CONSTRUCTOR                                                    *
	//*************************************************************************

	public Observation (String n, double d, EquatorialVector v,
		double m) {
		// Semidiameter defaults to 0.0.
		this(n, d, v, m, 0.0);
	}

	public Observation (String n, double d, EquatorialVector v,
		double m, double s) {
		// Phase angle defaults to 0.0.
		this(n, d, v, m, s, 0.0);
	}

	public Observation (String n, double d, EquatorialVector v,
		double m, double s, double p) {
		// Fields are assigned only here. No setter exists.
		name = n;
		jde = d;
		position = v;
		magnitude = m;
		semidiameter = s;
		phase = p;
	}
}
