/*
 * Builds a single row of controls (time field, "now" button, latitude and longitude fields, N/S
 * toggle) above a planisphere canvas. Every action event from these controls goes through
 * actionPerformed into updatePlanisphere, which parses the fields into the canvas's Observatory
 * and requests a repaint. Mouse motion over the canvas shows the nearest body's sky coordinates in
 * the status bar. One shared date formatter both writes and parses the time field, so both
 * directions use the same pattern. init must run first, because it creates the fields and the
 * canvas that the listeners use.
 */
package banda.ephem;

import banda.awt.GridBagConstrainer;
import banda.awt.NumericTextField;

import java.applet.Applet;
import java.awt.Button;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/** A planisphere applet.
 *
 * @version $Revision: 8.0 $
 * @see PlanisphereCanvas
 */

public class PlanisphereApplet extends Applet
    implements ActionListener, MouseMotionListener {

  /** The date format. */

  private DateFormat dateFormatter = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss zzz");

  /** The current latitude. */

  private NumericTextField latitudeText;
  
  /** The current longitude. */

  private NumericTextField longitudeText;
  
  /** The current planisphere. */

  private PlanisphereCanvas planisphereCanvas;

  /** The current time. */

  private TextField timeText;
  
  /** {@inheritDoc} */

  public void actionPerformed(ActionEvent event) {
    // Pressing Enter in a text field also fires an action event; that event skips this branch and
    // only triggers the update below.
    if (event.getSource() instanceof Button) {
      if (event.getActionCommand().equals("now")) {
        
          timeText.setText(dateFormatter.format(new Date()));
      }
      else if (event.getActionCommand().equals("N/S")) {// switch hemisphere
        
        // setSign always stores exactly 1 or -1, so negating it flips the hemisphere; the latitude
        // field is left unchanged.
        planisphereCanvas.setSign(-planisphereCanvas.getSign());
      }
    }
    // Runs for every action, so any field edit confirmed with Enter refreshes the display.
    updatePlanisphere();
  }
  
  /** {@inheritDoc} */

  public void destroy() {
    super.destroy();
  }
  
  /** {@inheritDoc}
   *
   * <OL>
   * <LI> RESOURCE_URL <EM>URL address string of locating data file resources</EM>
   * <LI> LATITUDE <EM>planisphere latitude [degrees]</EM>
   * <LI> LONGITUDE <EM>planisphere longitude [degrees]</EM>
   * </OL>
   */

  public void init() {
    super.init();
    try {
      // An absent parameter leaves the Ephemeris resource location untouched; only a malformed URL
      // is reported, and setup continues.
      if (getParameter("RESOURCE_URL") != null)
        Ephemeris.setResourceURL(new URL(getParameter("RESOURCE_URL")));
    }
    catch (MalformedURLException exception) {
      showStatus("bad resource URL: " + getParameter("RESOURCE_URL"));
    }
    setBackground(Color.lightGray);
    setLayout(new GridBagLayout());
    GridBagConstrainer constrainer = new GridBagConstrainer(this);
    constrainer.getDefaultConstraints().insets = new Insets(2, 2, 2, 2);
    Label timeLabel = new Label("Time:");
    constrainer.constrain(timeLabel, 0, 0, 1, 1, 0, 0, GridBagConstraints.NONE,
                          GridBagConstraints.EAST);
    add(timeLabel);
    // Starts with the current time in the same format that updatePlanisphere parses, so the first
    // parse succeeds.
    timeText = new TextField(dateFormatter.format(new Date()));
    constrainer.constrain(timeText, 1, 0, 1, 1, 1, 0, GridBagConstraints.HORIZONTAL,
                          GridBagConstraints.WEST);
    add(timeText);
    timeText.addActionListener(this);
    Button nowButton = new Button("now");
    constrainer.constrain(nowButton, 2, 0, 1, 1, 0, 0, GridBagConstraints.NONE,
                          GridBagConstraints.CENTER);
    add(nowButton);
    nowButton.addActionListener(this);
    Label latitudeLabel = new Label("Latitude:");
    constrainer.constrain(latitudeLabel, 3, 0, 1, 1, 0, 0, GridBagConstraints.NONE,
                          GridBagConstraints.EAST);
    add(latitudeLabel);
    latitudeText = new NumericTextField(12);
    String latitude = getParameter("LATITUDE");
    if (latitude != null)
        latitudeText.setText(latitude);
    constrainer.constrain(latitudeText, 4, 0, 1, 1, 2, 0, GridBagConstraints.HORIZONTAL,
                          GridBagConstraints.CENTER);
    add(latitudeText);
    latitudeText.addActionListener(this);
    Label latitudeDegrees = new Label("\u00b0");
    constrainer.constrain(latitudeDegrees, 5, 0, 1, 1, 0, 0, GridBagConstraints.NONE,
                          GridBagConstraints.WEST);
    add(latitudeDegrees);
    Label longitudeLabel = new Label("Longitude:");
    constrainer.constrain(longitudeLabel, 6, 0, 1, 1, 0, 0, GridBagConstraints.NONE,
                          GridBagConstraints.EAST);
    add(longitudeLabel);
    longitudeText = new NumericTextField(12);
    String longitude = getParameter("LONGITUDE");
    if (longitude != null)
        longitudeText.setText(longitude);
    constrainer.constrain(longitudeText, 7, 0, 1, 1, 2, 0, GridBagConstraints.HORIZONTAL,
                          GridBagConstraints.CENTER);
    add(longitudeText);
    longitudeText.addActionListener(this);
    Label longitudeDegrees = new Label("\u00b0");
    constrainer.constrain(longitudeDegrees, 8, 0, 1, 1, 0, 0, GridBagConstraints.NONE,
                          GridBagConstraints.WEST);
    add(longitudeDegrees);
    Button nsButton = new Button("N/S");
    constrainer.constrain(nsButton, 9, 0, 1, 1, 0, 0, GridBagConstraints.CENTER);
    add(nsButton);
    nsButton.addActionListener(this);
    planisphereCanvas = new PlanisphereCanvas();
    // The starting hemisphere follows the latitude's sign: zero or positive gives 1 (north), and
    // "-33.9" gives -1 (south). Later latitude edits do not change it; only the N/S button does.
    planisphereCanvas.setSign(latitudeText.getValue().doubleValue() >= 0 ? 1 : -1);
    constrainer.constrain(planisphereCanvas, 0, 1, 10, 1, 0, 1, GridBagConstraints.BOTH,
                          GridBagConstraints.CENTER);
    add(planisphereCanvas);
    planisphereCanvas.addMouseMotionListener(this);
    // Copies the initial time and coordinates into the canvas's Observatory before the first
    // paint.
    updatePlanisphere();
  }
  
  /** {@inheritDoc} */

  public void mouseDragged(MouseEvent event) {
  }

  /** {@inheritDoc} */

  public void mouseMoved(MouseEvent event) {
    // The canvas picks the nearest drawn body if it lies within a squared distance of 10 pixels,
    // otherwise it describes the sky point under the cursor.
    showStatus(planisphereCanvas.getBody(event.getX(), event.getY()));
  }
  
  /** Updates the current planisphere. */

  public void updatePlanisphere() {
    Observatory observatory = planisphereCanvas.getObservatory();
    try {
      // If parsing fails, the observatory keeps its previous date. Each field is checked on its
      // own, so a bad time still lets the latitude and longitude update.
      observatory.setDateUTC(dateFormatter.parse(timeText.getText()));
    }
    catch (ParseException exception) {
      showStatus("Invalid time.");
    }
    // Every failure calls showStatus, so when several fields are invalid only the last message
    // (longitude over latitude over time) stays visible.
    if (latitudeText.isNumericValue())
        observatory.setLatitude(latitudeText.getValue().doubleValue());
    else
      showStatus("Invalid latitude.");
    if (longitudeText.isNumericValue())
        observatory.setLongitude(longitudeText.getValue().doubleValue());
    else
      showStatus("Invalid longitude.");
    // repaint leads to the canvas's update, which redraws its off-screen buffer only when the hash
    // of date, sign, latitude, longitude and size, or the canvas size, has changed.
    planisphereCanvas.repaint();
  }
  
  /** {@inheritDoc} */

  public String getAppletInfo() {
    return "Planisphere Applet, $Revision: 8.0 $, Copyright \u00A9 1998-2000 A. Sample";
  }

  /** {@inheritDoc} */

  public String[][] getParameterInfo() {
    return new String[][] {
      { "RESOURCE_URL", "String", "The URL for the locating data file resources." },
      { "LATITUDE", "Double", "The latitude [degrees]." },
      { "LONGITUDE", "Double", "The longitude [degrees]." }
    };
  }
  
  /** {@inheritDoc} */

  public void start() {
    super.start();
    setVisible(true);
  }
  
  /** {@inheritDoc} */

  public void stop() {
    // Hides the applet before the superclass stop; start shows it again.
    setVisible(false);
    super.stop();
  }
}
