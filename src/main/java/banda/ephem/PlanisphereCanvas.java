package banda.ephem;

import banda.struct.PriorityQueue;
import banda.struct.hashed.HashedMap;

import java.awt.BasicStroke;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;

/** A canvas in which to display a planisphere.
 *
 * @version $Revision: 8.0 $
 */

public class PlanisphereCanvas extends Canvas {

  /** The set of "active" bodies currently displayed. */

  private Map bodies;
  
  /** The current display image buffer. */

  private Image buffer;
  
  /** The set of <FONT FACE="Helvetica,Arial,Sans-serif"><I>Hipparcos</I></FONT>
   * constellations.
   *
   * @see Constellations
   */

  private Constellations constellations;
  
  /** The current hash value for the display buffer. */

  private int displayHash;

  /** The <FONT FACE="Helvetica,Arial,Sans-serif"><I>modus operandi</I></FONT>
   * {@link Observatory}.
   */

  private Observatory observatory;

  /** The current planisphere hemisphere, positive for NH, negative for SH. */

  private double sign;

  /** The current mapping to planisphere coordinates. */

  private AffineTransform transform;
  
  /** Returns string information for the <FONT FACE="Helvetica,Arial,Sans-serif"><I>
   * {@link #bodies}</I></FONT>, if any, at the given screen position.
   * 
   * @param x the screen x position [pixels].
   * @param y the screen y position [pixels].
   * @return the string information for any <FONT FACE="Helvetica,Arial,Sans-serif">
   *     <I>{@link #bodies}</I></FONT> near <TT>(x, y)</TT>.
   */

  public String getBody(int x, int y) {
    StringBuffer buffer = new StringBuffer();
    Point2D point = new Point2D.Double(x, y);
    String nearestName = null;
    double minDistanceSq = Double.MAX_VALUE;
    // Finds the nearest body in device pixels, since drawBody stores positions after the drawing
    // transform. If bodies is empty, minDistanceSq stays at Double.MAX_VALUE.
    for (Iterator elements = bodies.entrySet().iterator(); elements.hasNext(); ) {
      Map.Entry entry = (Map.Entry)elements.next();
      double distanceSq = point.distanceSq((Point2D)entry.getValue());
      if (distanceSq < minDistanceSq) {
        nearestName = (String)entry.getKey();
        minDistanceSq = distanceSq;
      }
    }
    // The limit is a squared distance, about 3.2 pixels. A hit snaps the reported coordinates to
    // the body's stored position rather than the cursor.
    if (minDistanceSq < 10) {
      buffer.append(nearestName);
      buffer.append(": ");
      point = (Point2D.Double)bodies.get(nearestName);
    }
    try {
      double longitudeRad = observatory.getLongitude()*(Math.PI/180);
      // transform is null until redraw first runs. That, or a non-invertible transform, lands in
      // the catch and returns null.
      Point2D localPoint = transform.inverseTransform(point, null);
      // This inverts makePoint's radius r = (1 - sin d)/cos d = tan(pi/4 - d/2). For example, r =
      // 1 gives 0 degrees and r = 0 gives the pole, with the sign field choosing the hemisphere.
      double declination = sign*(Math.PI/2 - 2*Math.atan(localPoint.distance(0, 0)));
      // This inverts makePoint's x = -r sin(angle) and y = -r cos(angle). The southern negation
      // mirrors the one in makePoint.
      double hourAngle = Math.atan2(-localPoint.getX(), -localPoint.getY());
      if (observatory.getLatitude() < 0)
          hourAngle *= -1;
      // atan2 returns [-pi, pi], so one wrap brings the angle into [0, 2pi].
      if (hourAngle < 0)
          hourAngle += 2*Math.PI;
      if (hourAngle > 2*Math.PI)
          hourAngle -= 2*Math.PI;
      // Subtracting longitude undoes the longitude that makePoint adds to the angle.
      double greenwichHourAngle = hourAngle - longitudeRad;
      if (greenwichHourAngle < 0)
          greenwichHourAngle += 2*Math.PI;
      if (greenwichHourAngle > 2*Math.PI)
          greenwichHourAngle -= 2*Math.PI;
      // getSiderialTime is used here in radians, as in drawEcliptic.
      double rightAscension = observatory.getSiderialTime() - greenwichHourAngle;
      if (rightAscension < 0)
          rightAscension += 2*Math.PI;
      if (rightAscension > 2*Math.PI)
          rightAscension -= 2*Math.PI;
      // Radians to hours. For example, pi/2 gives 6.0 h, and a fraction of 0.25 is shown as 15
      // minutes.
      double raHours = rightAscension*12/Math.PI;
      double raFraction = raHours - Math.floor(raHours);
      double raWhole = raHours - raFraction;
      EquatorialVector vector = new EquatorialVector(rightAscension, declination);
      EclipticVector eclipticVector = observatory.eclipticVector(vector);
      buffer.append("dec. = ");
      // Rounds to tenths of a degree. For example, 0.5236 rad becomes 30.0.
      buffer.append(Math.round(10*declination/(Math.PI/180))/10.);
      buffer.append("\u00B0");
      buffer.append(", r.a. = ");
      buffer.append((int)Math.round(raWhole));
      buffer.append(":");
      buffer.append(Math.round(60*raFraction));
      buffer.append(", LHA = ");
      buffer.append(Math.round(10*hourAngle/(Math.PI/180))/10.);
      buffer.append("\u00B0");
      buffer.append(", GHA = ");
      buffer.append(Math.round(10*greenwichHourAngle/(Math.PI/180))/10.);
      buffer.append("\u00B0");
      buffer.append(", lat. = ");
      buffer.append(Math.round(10*eclipticVector.latitude()/(Math.PI/180))/10.);
      buffer.append("\u00B0");
      buffer.append(", lon. = ");
      buffer.append(Math.round(10*eclipticVector.longitude()/(Math.PI/180))/10.);
      buffer.append("\u00B0");
      buffer.append(", alt. = ");
      // trueAltitude and trueAzimuth are rounded without conversion, so they are taken as degrees.
      buffer.append(Math.round(10*observatory.trueAltitude(vector))/10.);
      buffer.append("\u00B0");
      buffer.append(", azi. = ");
      buffer.append(Math.round(10*observatory.trueAzimuth(vector))/10.);
      buffer.append("\u00B0");
      return buffer.toString();
    }
    catch (Exception exception) {
      return null;
    }
  }
  
  /** Returns the current <FONT FACE="Helvetica,Arial,Sans-serif"><I>modus operandi</I>
   * </FONT> {@link Observatory}.
   *
   * @return the current <FONT FACE="Helvetica,Arial,Sans-serif"><I>modus operandi</I>
   *     </FONT> {@link Observatory}.
   */

  public Observatory getObservatory() {
    return observatory;
  }
  
  /** Returns the current planisphere hemisphere.
   *
   * @return the current planisphere hemisphere, positive for NH, negative for SH.
   */

  public double getSign() {
    return sign;
  }
  
  /** Draws a particular altitude line.
   *
   * @param g the <FONT FACE="Helvetica,Arial,Sans-serif"><I>Java 2D</I></FONT>
   *     graphics context to draw the line in.
   * @param altitude the altitude to draw [degrees].
   */

  protected void drawAltitudeLine(Graphics2D g, double altitude) {
    double latRad = observatory.getLatitude()*(Math.PI/180);
    double altRad = altitude*(Math.PI/180);
    // The denominator is zero when sin(altitude) = -sign*sin(latitude), for example the 0 degree
    // circle at latitude 0, which gives infinite circle sizes. abs keeps the radius positive when
    // the denominator is negative.
    double denominator = sign*Math.sin(latRad) + Math.sin(altRad);
    g.draw(makeCircle(0, -Math.cos(latRad)/denominator,
                      Math.cos(altRad)/Math.abs(denominator)));
  }
  
  /** Draws the altitude lines.
   *
   * @param g the <FONT FACE="Helvetica,Arial,Sans-serif"><I>Java 2D</I></FONT>
   *     graphics context to draw the lines in.
   * @see #drawAltitudeLine(Graphics2D, double)
   */

  protected void drawAltitudeLines(Graphics2D g) {
    // Ten circles from 0 to 90 degrees; sums of 10 are exact in double.
    for (double altitude = 0; altitude <= 90; altitude += 10)
      drawAltitudeLine(g, altitude);
  }
  
  /** Draws a particular azimuth line.
   *
   * @param g the <FONT FACE="Helvetica,Arial,Sans-serif"><I>Java 2D</I></FONT>
   *     graphics context to draw the line in.
   * @param azimuth the azimuth to draw [degrees].
   */

  protected void drawAzimuthLine(Graphics2D g, double azimuth) {
    double latRad = observatory.getLatitude()*(Math.PI/180);
    // Azimuth lines are drawn only when the latitude lies in the displayed hemisphere.
    if (sign*latRad < 0)
        return;
    Shape clip = g.getClip();
    // Clips to the altitude 0 circle (center -sign/tan(lat), radius 1/|sin(lat)|), so azimuth
    // lines show only above the horizon. The saved clip is restored below.
    g.setClip(makeCircle(0, -sign/Math.tan(latRad), Math.abs(1/Math.sin(latRad))));
    // Azimuth 0 is the meridian, a straight vertical line. Ten units exceeds the drawn sky radius,
    // so the clip trims it.
    if (azimuth%180 == 0)
      g.draw(new Line2D.Double(0, -10, 0, 10));
    else {
      double centerX = Math.cos(latRad)/Math.tan(azimuth*(Math.PI/180));
      double secLat = 1/Math.cos(latRad);
      g.draw(makeCircle(centerX, secLat*sign*Math.sin(latRad),
                    Math.sqrt(centerX*centerX + secLat*secLat)));
    }
    g.setClip(clip);
  }
  
  /** Draws the azimuth lines.
   *
   * @param g the <FONT FACE="Helvetica,Arial,Sans-serif"><I>Java 2D</I></FONT>
   *     graphics context to draw the lines in.
   * @see #drawAzimuthLine(Graphics2D, double)
   */

  protected void drawAzimuthLines(Graphics2D g) {
    // Stops below 180 because each circle or line also carries the azimuth 180 degrees opposite.
    for (double azimuth = 0; azimuth < 180; azimuth += 10)
      drawAzimuthLine(g, azimuth);
  }
  
  /** Draws a particular body at the given <TT>magnitude</TT> and <TT>color</TT>.
   *
   * @param g the <FONT FACE="Helvetica,Arial,Sans-serif"><I>Java 2D</I></FONT>
   *     graphics context to draw the body in.
   * @param observation the {@link Observation} for the body to draw.
   * @param magnitude the magnitude at which to draw the body [arbitrary units].
   * @param color the color in which to draw the body.
   */

  protected void drawBody(Graphics2D g, Observation observation, double magnitude,
                          Color color) {
    Color previousColor = g.getColor();
    g.setColor(color);
    Point2D point = makePoint(observation.getPosition());
    // Stores the device-pixel position by name for getBody. Entries are never removed, and a
    // redraw overwrites them by name.
    bodies.put(observation.getName(), g.getTransform()
               .transform(point, null));
    // magnitude is a radius in planisphere units. Callers pass pixels divided by scale, so discs
    // keep a fixed pixel size.
    g.fill(makeCircle(point.getX(), point.getY(), magnitude));
    g.setColor(previousColor);
  }
  
  /** Draws the <FONT FACE="Helvetica,Arial,Sans-serif"><I>Hipparcos</I></FONT>
   * constellations.
   *
   * @param g the <FONT FACE="Helvetica,Arial,Sans-serif"><I>Java 2D</I></FONT>
   *     graphics context to draw the constellations in.
   * @see #drawConstellations
   */

  protected void drawConstellations(Graphics2D g) {
    // Julian centuries since the Ephemeris epoch. The constellation lines receive 100 times this
    // value, and the endpoints are aberrated, then precessed, then nutated.
    double centuries = (observatory.getJulianDay() - Ephemeris.epoch)
        /Ephemeris.century;
    for (int i = 0; i < constellations.lineCount(); i++) {
      EquatorialVector start = observatory.aberr(constellations.
                                                 lineStart(i, 100*centuries)).
          precess(centuries).nutate(centuries);
      EquatorialVector finish = observatory.aberr(constellations.
                                                  lineFinish(i, 100*centuries)).
          precess(centuries).nutate(centuries);
      g.draw(new Line2D.Double(makePoint(start), makePoint(finish)));
    }
  }
  
  /** Draws the declination lines.
   *
   * @param g the <FONT FACE="Helvetica,Arial,Sans-serif"><I>Java 2D</I></FONT>
   *     graphics context to draw the lines in.
   * @see #drawDeclinationLines
   */

  protected void drawDeclinationLines(Graphics2D g) {
    // The equator is the unit circle, because makePoint gives radius 1 at declination 0.
    g.draw(makeCircle(0, 0, 1));
    double eclipticObliquity = observatory.eclipticObliquity();
    // These are the makePoint radii at declination plus and minus the obliquity. With about 23.44
    // degrees they are about 0.656 and 1.524; the larger one is the extent used in redraw.
    g.draw(makeCircle(0, 0, (1 - sign*Math.sin(eclipticObliquity))
        /Math.cos(eclipticObliquity)));
    g.draw(makeCircle(0, 0, (1 + sign*Math.sin(eclipticObliquity))
        /Math.cos(eclipticObliquity)));
  }
  
  /** Draws the ecliptic equator.
   *
   * @param g the <FONT FACE="Helvetica,Arial,Sans-serif"><I>Java 2D</I></FONT>
   *     graphics context to draw the ecliptic in.
   * @see #drawEcliptic
   */

  protected void drawEcliptic(Graphics2D g) {
    double eclipticObliquity = observatory.eclipticObliquity();
    // The same angle construction as makePoint (sidereal time plus longitude), turned by pi.
    // Southern latitudes reflect the angle.
    double angle = observatory.getSiderialTime()
                    + observatory.getLongitude()*(Math.PI/180) + Math.PI;
    if (observatory.getLatitude() < 0)
      angle = Math.PI - angle;
    g.draw(makeCircle(Math.cos(angle)*sign*Math.tan(eclipticObliquity),
                      -Math.sin(angle)*sign*Math.tan(eclipticObliquity),
                      1/Math.cos(eclipticObliquity)));
    // Twelve ticks, one every 30 degrees of ecliptic longitude. Only the 0 degree tick extends to
    // both sides of the ecliptic; the rest go to negative latitude only.
    for (double longitude = 0; longitude < 2*Math.PI;
         longitude += Math.PI/6) {
      // tick half-length
      double latitudeOffset = 2.5 * EclipticVector.degree;
      Point2D start = makePoint(new EclipticVector(longitude, longitude == 0
          ? latitudeOffset : 0).toEquatorialVector(eclipticObliquity));
      Point2D finish = makePoint(new EclipticVector(longitude, -latitudeOffset).
                                 toEquatorialVector(eclipticObliquity));
      g.draw(new Line2D.Double(start, finish));
    }
  }
  
  /** Draws the horizon lines.
   *
   * @param g the <FONT FACE="Helvetica,Arial,Sans-serif"><I>Java 2D</I></FONT>
   *     graphics context to draw the horizon in.
   * @see #drawAltitudeLine(Graphics2D, double)
   */

  protected void drawHorizonLines(Graphics2D g) {
    // Circles at -18, -12 and -6 degrees altitude.
    for (double altitude = -18; altitude <= -6; altitude += 6)
      drawAltitudeLine(g, altitude);
  }
  
  /** Draws the hour lines.
   *
   * @param g the <FONT FACE="Helvetica,Arial,Sans-serif"><I>Java 2D</I></FONT>
   *     graphics context to draw the hour lines.
   * @see #drawHourLines
   */

  protected void drawHourLines(Graphics2D g) {
    // Axes through the pole; ten units reaches past the drawn sky.
    g.draw(new Line2D.Double(0, -10, 0, 10));
    g.draw(new Line2D.Double(-10, 0, 10, 0));
  }
  
  /** Draws the Moon.
   *
   * @param g the <FONT FACE="Helvetica,Arial,Sans-serif"><I>Java 2D</I></FONT>
   *     graphics context to draw the Moon in.
   * @param size the size at which to draw the Moon [arbitrary units].
   */

  protected void drawMoon(Graphics2D g, double size) {
    Color color = g.getColor();
    Shape clip = g.getClip();
    // Registers the Moon for getBody, as drawBody does for other bodies.
    final Observation observation = observatory.findMoon();
    Point2D moonPoint = makePoint(observation.getPosition());
    bodies.put(observation.getName(), g.getTransform()
               .transform(moonPoint, null));
    // Elongation in ecliptic longitude, wrapped into [-pi, pi]. For example, Moon at 10 degrees
    // and Sun at 350 degrees gives -340, wrapped to +20.
    double phaseAngle = observatory.eclipticVector(observation.getPosition())
        .longitude() - observatory.eclipticVector(observatory.findSun().
                                                   getPosition()).longitude();
    if (phaseAngle > Math.PI)
        phaseAngle -= 2*Math.PI;
    if (phaseAngle < -Math.PI)
        phaseAngle += 2*Math.PI;
    Color darkColor, lightColor;
    // This local sign shadows the hemisphere field for the rest of the method.
    double sign;
    // Below 90 degrees of elongation the disc is mostly dark; beyond it the colors swap and the
    // local sign flips.
    if (Math.abs(phaseAngle) < Math.PI/2) {
      darkColor = Color.darkGray;
      lightColor = Color.white;
      sign = 1;
    }
    else {
      darkColor = Color.white;
      lightColor = Color.darkGray;
      sign = -1;
    }
    Shape halfMoonClip;
    // The 5 by 10 rectangle is in planisphere units, far larger than the disc unless the canvas is
    // a few pixels wide. It therefore acts as a half plane on one side of the Moon's center.
    if (sign*phaseAngle > 0)
      halfMoonClip = new Rectangle2D.Double(moonPoint.getX(), moonPoint.getY() - 5,
                                            5, 10);
    else
      halfMoonClip = new Rectangle2D.Double(moonPoint.getX() - 5, moonPoint.getY()
          - 5, 5, 10);
    g.setColor(darkColor);
    g.fill(makeCircle(moonPoint.getX(), moonPoint.getY(), size));
    g.setClip(halfMoonClip);
    g.setColor(lightColor);
    g.fill(makeCircle(moonPoint.getX(), moonPoint.getY(), size));
    g.setColor(darkColor);
    // sign*cos(phaseAngle) is never negative, because sign is -1 exactly when the cosine is
    // negative. At phase 0 the ellipse covers the disc in dark gray; at phase 180 it covers it in
    // white.
    g.fill(makeEllipse(moonPoint.getX(), moonPoint.getY(), sign*size*
                       Math.cos(phaseAngle), size));
    // Restores the caller's color and clip.
    g.setColor(color);
    g.setClip(clip);
  }
  
  /** Returns a new <FONT FACE="Helvetica,Arial,Sans-serif"><I>Java 2D</I></FONT>
   * planisphere circle.
   *
   * @param centerX the center abscissa.
   * @param centerY the center ordinate.
   * @param radius the circle radius.
   * @return a new <FONT FACE="Helvetica,Arial,Sans-serif"><I>Java 2D</I></FONT>
   *     planisphere circle centered at <TT>(centerX, centerY)</TT> with the given
   *     <TT>radius</TT>.
   */

  public Shape makeCircle(double centerX, double centerY, double radius) {
    return new Ellipse2D.Double(centerX - radius, centerY - radius, 2*radius,
                                2*radius);
  }

 /** Returns a new <FONT FACE="Helvetica,Arial,Sans-serif"><I>Java 2D</I></FONT>
  * planisphere ellipse.
  *
  * @param centerX the center abscissa.
  * @param centerY the center ordinate.
  * @param semiAxisX the <TT>x</TT>-axis radius.
  * @param semiAxisY the <TT>y</TT>-axis radius.
  * @return a new <FONT FACE="Helvetica,Arial,Sans-serif"><I>Java 2D</I></FONT>
  *     planisphere ellipse centered at <TT>(centerX, centerY)</TT> with the given
  *     <TT>semiAxisX</TT> and <TT>semiAxisY</TT>.
  */

  public Shape makeEllipse(double centerX, double centerY, double semiAxisX,
                           double semiAxisY) {
    return new Ellipse2D.Double(centerX - semiAxisX, centerY - semiAxisY,
                                2*semiAxisX, 2*semiAxisY);
  }
  
  /** Returns a <FONT FACE="Helvetica,Arial,Sans-serif"><I>Java 2D</I></FONT>
   * planisphere point.
   *
   * @param vector the equatorial coordinate of the point.
   * @return the <FONT FACE="Helvetica,Arial,Sans-serif"><I>Java 2D</I></FONT>
   *     planisphere point at the equatorial coordinate given by <TT>vector</TT>.
   */

  public Point2D makePoint(EquatorialVector vector) {
    // At declination 0 this gives 1. The pole on the sign side maps to 0, and the opposite pole
    // divides by cos(90 degrees) and goes to infinity.
    double scale = (1 - sign*Math.sin(vector.declination()))
        /Math.cos(vector.declination());
    double angle = vector.hourAngle(observatory) + observatory.getLongitude()
        *(Math.PI/180);
    if(observatory.getLatitude() < 0)
        angle *= -1;
    // Angle 0 points up the screen, and increasing angles turn toward negative x.
    return new Point2D.Double(-scale*Math.sin(angle), -scale*Math.cos(angle));
  }
  
  /** Paints the <CODE>PlanisphereCanvas</CODE>.
   *
   * @param graphics the current graphics context.
   */

  public synchronized void paint(Graphics graphics) {
    // Routed through update so the buffered image is reused instead of redrawing each time.
    update(graphics);
  }
  
  /** Redraws the current planisphere to the given graphics context.
   *
   * @param g the graphics context with which to redraw the current planisphere.
   */

  public synchronized void redraw(Graphics2D g) {
    Dimension size = getSize();
    g.setBackground(Color.black);
    g.setColor(Color.black);
    g.fillRect(0, 0, size.width - 1, size.height - 1);
    double eclipticObliquity = observatory.eclipticObliquity();
    transform = new AffineTransform();
    // The origin is centered horizontally, half the smaller side above the bottom. For example,
    // 400x300 gives (200, 150) and 300x400 gives (150, 250).
    transform.setToTranslation(size.width/2.,
      size.height - Math.min(size.width, size.height)/2.);
    // extent is the outer declination circle radius. For example, with a 300 pixel side, scale =
    // 0.9*150/1.524, about 88.6 pixels per unit.
    double extent = (1 + Math.sin(eclipticObliquity))/Math.cos(eclipticObliquity);
    double scale = 0.9*Math.min(size.width, size.height)/2/extent;
    transform.scale(scale, scale);
    g.setTransform(transform);
    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                       RenderingHints.VALUE_ANTIALIAS_ON);
    // A width of 1/scale strokes one device pixel after scaling.
    g.setStroke(new BasicStroke((float)(1/scale)));
    g.setColor(Color.blue);
    drawDeclinationLines(g);
    g.setColor(Color.blue);
    drawHourLines(g);
    g.setColor(Color.gray);
    drawAzimuthLines(g);
    g.setColor(Color.gray);
    drawAltitudeLines(g);
    g.setColor(Color.darkGray);
    drawHorizonLines(g);
    g.setColor(Color.cyan);
    drawConstellations(g);
    g.setColor(Color.yellow);
    drawEcliptic(g);
    for (int i = 0; i < Ephemeris.STARS.length; i++)
        drawBody(g, observatory.findStar(Ephemeris.STARS[i]), 2/scale, Color.white);
    // Ranks the Sun and planets by position radius; the comparator returns -1 for the larger
    // radius. The Moon is drawn after all of them.
    final PriorityQueue queue = new PriorityQueue();
    queue.setComparator(new Comparator() {
      public int compare(Object object1, Object object2) {
        double radius1 = ((Observation)object1).getPosition().radius();
        double radius2 = ((Observation)object2).getPosition().radius();
        return radius1 > radius2 ? -1 : radius1 < radius2 ? 1 : 0;
      }
    });
    queue.push(observatory.findSun());
    for (int i = 0; i < Ephemeris.PLANETS.length; i++) {
      queue.push(observatory.findPlanet(Ephemeris.PLANETS[i]));
    }
    while (!queue.isEmpty()) {
      Observation observation = (Observation)queue.pop();
      // Dividing the pixel size by scale keeps discs at a fixed pixel size.
      drawBody(g, observation, size(observation.getName())/scale,
               color(observation.getName()));
    }
    drawMoon(g, size("Moon")/scale);
  }
  
  /** Updates the <CODE>PlanisphereCanvas</CODE> with the current display buffer.
   *
   * @param graphics the current graphics context.
   */

  public synchronized void update(Graphics graphics) {
    Dimension size = getSize();
    // This hash decides whether the buffered image is still current; any state not folded into it
    // does not trigger a rebuild. The buffer size is checked separately.
    int hash = new Double(sign*observatory.getJulianDay()).hashCode()
        + new Double(size.width*observatory.getLatitude()).hashCode()
            + new Double(size.height*observatory.getLongitude()).hashCode();
    if (buffer == null || hash != displayHash || buffer.getWidth(null) != size.width || buffer.getHeight(null) != size.height) {
      buffer = createImage(size.width, size.height);
      Graphics2D bufferGraphics = (Graphics2D)buffer.getGraphics();
      redraw(bufferGraphics);
      bufferGraphics.dispose();
      // The hash is stored only after the buffer has been drawn.
      displayHash = hash;
    }
    graphics.drawImage(buffer, 0, 0, this);
  }
  
  /** Constructs a new <CODE>PlanisphereCanvas</CODE> for the current time. */

  public PlanisphereCanvas() {
    this(new Observatory());
  }
  
  /** Constructs a new <CODE>PlanisphereCanvas</CODE> for the given
   * <FONT FACE="Helvetica,Arial,Sans-serif"><I>modus operandi</I></FONT>
   * <TT>observatory</TT>.
   *
   * @param observatory the <FONT FACE="Helvetica,Arial,Sans-serif"><I>modus operandi
   *     </I></FONT> {@link Observatory} to initially display.
   */

  public PlanisphereCanvas(Observatory observatory) {
    setObservatory(observatory);
    // The default is northern. bodies and constellations are created here, before any redraw can
    // use them.
    setSign(1);
    bodies = new HashedMap();
    constellations = new Constellations();
  }
  
  /** Sets the <FONT FACE="Helvetica,Arial,Sans-serif"><I>modus operandi</I></FONT>
   * {@link Observatory} to <TT>observatory</TT>.
   *
   * @param observatory the new <FONT FACE="Helvetica,Arial,Sans-serif"><I>modus
   *     operandi</I></FONT> {@link Observatory} to be displayed.
   */

  public void setObservatory(Observatory observatory) {
    this.observatory = observatory;
  }
  
  /** Sets the current planisphere hemisphere to <TT>sign</TT>.
   *
   * @param sign NH planisphere if positive, SH planisphere if negative; default NH.
   */

  public void setSign(double sign) {
    // Zero and positive values map to +1 (north), negatives to -1.
    this.sign = sign >= 0 ? 1 : -1;
  }
  
  /** Return the <I>classic</I> color for the given body <TT>name</TT>.
   *
   * @param name the body name for which to return the <I>classic</I> color.
   * @return the <I>classic</I> color for body <TT>name</TT>.
   */

  public static Color color(String name) {
    if (name.equals("Sun"))
        return Color.yellow;
    // Non-matching names reach every index up to 6, so Ephemeris.PLANETS needs at least seven
    // entries.
    if (name.equals(Ephemeris.PLANETS[0]))
        return Color.lightGray;
    if (name.equals(Ephemeris.PLANETS[1]))
        return Color.orange;
    if (name.equals(Ephemeris.PLANETS[2]))
        return Color.red;
    if (name.equals(Ephemeris.PLANETS[3]))
        return Color.magenta;
    if (name.equals(Ephemeris.PLANETS[4]))
        return Color.pink;
    if (name.equals(Ephemeris.PLANETS[5]))
        return Color.cyan;
    if (name.equals(Ephemeris.PLANETS[6]))
        return Color.green;
    return Color.white;
  }
  
  /** Returns the <I>classic</I> size for the given body <TT>name</TT>.
   *
   * @param name the body name for which to return the <I>classic</I> size.
   * @return the <I>classic</I> size for the body <TT>name</TT>.
   */

  public static double size(String name) {
    // Radii in pixels; callers divide by scale. Unmatched names, including stars, get 2, the same
    // size redraw uses for stars.
    if (name.equals("Sun"))
        return 9;
    if (name.equals("Moon"))
        return 9;
    if (name.equals(Ephemeris.PLANETS[0]))
        return 5;
    if (name.equals(Ephemeris.PLANETS[1]))
        return 6;
    if (name.equals(Ephemeris.PLANETS[2]))
        return 6;
    if (name.equals(Ephemeris.PLANETS[3]))
        return 7;
    if (name.equals(Ephemeris.PLANETS[4]))
        return 7;
    if (name.equals(Ephemeris.PLANETS[5]))
        return 5;
    if (name.equals(Ephemeris.PLANETS[6]))
        return 5;
    return 2;
  }
}
