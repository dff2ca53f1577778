package banda.ephem;

/** A sight reduction participant.
 *
 * @version $Revision: 8.0 $
 */

public class SightReducer extends Observatory {
    
  /** The <STRONG CLASS="Type">String</STRONG> value {@value #BODY_CENTER},
   * indicating {@linkplain Observation#getName celestial body center}.
   */

  public static final String BODY_CENTER = "center";
    
  /** The <STRONG CLASS="Type">String</STRONG> value {@value #BODY_LOWER},
   * indicating celestial body {@linkplain Observation#getName lower limb}.
   */

  public static final String BODY_LOWER = "lower limb";
  
  /** The <STRONG CLASS="Type">String</STRONG> value {@value #BODY_UPPER},
   * indicating celestial body {@linkplain Observation#getName upper limb}.
   */

  public static final String BODY_UPPER = "upper limb";
  
  /** Returns the current {@linkplain #setHeight observer height}.
   *
   * @return the {@linkplain #setHeight height} of eye above the water [ft].
   */

  public final double getHeight()  {
    return height;
  }
  
  /** Returns the current {@linkplain #setIndexCorrection index correction}.
   *
   * @return the {@linkplain #setIndexCorrection index correction} [minutes].
   */

  public final double getIndexCorrection() {
    return indexCorrection;
  }
  
  /** Returns the observed altitude for the {@linkplain Observation#getName
   * celestial body center} whose unrefracted altitude is <TT>altitude</TT>.
   *
   * @param altitude the unrefracted celestial body <TT>altitude</TT> [degrees].
   * @param bodyName the {@linkplain Observation#getName} celestial body name.
   * @return the observed altitude, in degrees, of celestial body {@link
   *     #BODY_CENTER <TT>bodyName</TT>} with unrefracted altitude <TT>altitude</TT>.
   */

  public double observedAltitude(double altitude, String bodyName) {
    // Defaults to the body center, giving no limb correction.
    return observedAltitude(altitude, bodyName, BODY_CENTER);
  }
  
 /** Returns the observed altitude for the given <TT>limb</TT> of the {@linkplain
  * Observation#getName celestial body} whose unrefracted altitude is <TT>altitude
  * </TT>.
  *
  * @param altitude the unrefracted celestial body <TT>altitude</TT> [degrees].
  * @param bodyName the {@linkplain Observation#getName} celestial body name.
  * @param limb one of {@link #BODY_CENTER <TT>bodyName</TT>}, {@link #BODY_LOWER
  *     <TT>bodyName</TT>}, or {@link #BODY_UPPER <TT>bodyName</TT>}.
  * @return the observed altitude, in degrees, of the <TT>limb</TT> of the
  *     {@linkplain Observation#getName celestial body} <TT>bodyName</TT> with
  *     unrefracted altitude <TT>altitude</TT>.
  */

  public double observedAltitude(double altitude, String bodyName, String limb) {
    // dip of the horizon for the eye height, converted from feet to metres
    double apparentAltitude = altitude + indexCorrection/60
        - 0.0293*Math.sqrt(height*0.3048);
    Observation observation = findBody(bodyName, true);
    double distance = observation.getPosition().radius();
    // Lower limb adds the semidiameter and upper limb subtracts it. Any other string, including
    // BODY_CENTER, gives 0.
    double limbSign = limb.equals(BODY_LOWER) ? 1 : limb.equals(BODY_UPPER) ? -1 : 0;
    // The semidiameter is treated as radians and converted to degrees. For example, 0.0045 rad is
    // about 0.258 degrees.
    double correction = limbSign*observation.getSemidiameter()/
        (Math.PI/180);
    // Index and dip corrections go in before trueAltitude; the limb correction is added after.
    return trueAltitude(apparentAltitude, distance) + correction;
  }
  
  /** Sets the <TT>height</TT> of eye above the water.
   *
   * @param height the <TT>height</TT> of eye above the water [ft].
   */

  public final void setHeight(double height) {
    // Not range-checked. A negative height makes the dip square root NaN, and observedAltitude
    // then returns NaN.
    this.height = height;
  }
  
  /** Sets the <TT>index correction</TT>.
   *
   * @param indexCorrection the <TT>index correction</TT> [minutes].
   */

  public final void setIndexCorrection(double indexCorrection) {
    // Minutes; observedAltitude divides by 60 to get degrees.
    this.indexCorrection = indexCorrection;
  }
  
  /** The <FONT FACE="Helvetica,Arial,Sans-serif"><I>modus operandi</I></FONT>
   * <FONT FACE="Helvetica,Arial,Sans-serif">{@linkplain #getHeight height}</FONT>
   * of eye above the water [ft].
   *
   * @see #setHeight
   */

  private double height = 0;
  
  /** The <FONT FACE="Helvetica,Arial,Sans-serif"><I>modus operandi</I></FONT>
   * sextant <FONT FACE="Helvetica,Arial,Sans-serif">{@linkplain #getIndexCorrection
   * index correction}</FONT> [minutes].
   *
   * @see #setIndexCorrection
   */

  private double indexCorrection = 0;
}
