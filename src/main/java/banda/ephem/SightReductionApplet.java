package banda.ephem;

import banda.awt.GridBagConstrainer;
import banda.awt.NumericTextField;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;

/**
    * The <CODE>SightReductionApplet</CODE> performs navigational sextant
    * sight reduction when one of its "calculate" buttons is pressed.
    *
    * @see  banda.awt.GridBagConstrainer
    * @see  banda.ephem.Ephemeris
    * @see  java.applet.Applet
    *
    * @version  $Revision: 8.0 $
    */
public class
SightReductionApplet
   extends
      java.applet.Applet
   implements
      java.awt.event.ActionListener
   {
   /**
    * Holds the computed observed altitude as a whole-degree field (element 0) and an arcminute
    * field (element 1), both read-only. calculateAltitudeError reads it back through getValue.
    */
   private NumericTextField[]   observedAltitudeText;
   
   public final double
      altitudeError()
      {
      // Reads the last value shown in the read-only error field. Nothing is recalculated here.
      return altitudeErrorText.getValue().doubleValue();
      }
   /**
      * Stores the ephemeris target body selection.
      *
      * @serial
      */
   private java.awt.Choice   objectChoice;
   public final String
      body()
      {
      return objectChoice.getSelectedItem();
      }
   /**
    * Combines a degrees field and an arcminutes field into decimal degrees. An empty field counts
    * as zero, so a blank pair reads as 0.0. For example, -12 and 30 give -12.5. Likewise 12 and
    * -30 give 12.5, because the minutes' own sign is ignored.
    */
   protected double
      getValue(NumericTextField[] text)
      {
      double   degrees = text[0].getText().length() != 0
         ? text[0].getValue().doubleValue() : 0.0, minutes = text[1].getText().length() != 0
            ? text[1].getValue().doubleValue() : 0.0;
      
      //  The arcminutes take the sign of the degrees.
      return degrees + (Math.copySign(1.0, degrees) > 0.0 ? Math.abs(minutes) : -Math.abs(minutes)) / 60.0;
      }
   /**
    * Index 0 computes the observed altitude, 1 the true altitude and azimuth, and 2 the altitude
    * error. actionPerformed depends on this order.
    */
   private Button[]   calculateButtons;
   /**
      * Stores the observer's height.
      *
      * @serial
      */
   private NumericTextField   heightText;
   public final double
      height()
      {
      return heightText.getValue().doubleValue();
      }
   /**
      * Stores the index correction of the sextant as set by the user.
      *
      * @serial
      */
   private NumericTextField   indexText;
   public final double
      indexCorrection()
      {
      return indexText.getValue().doubleValue();
      }
   /**
      * The observer's latitude (in degrees and arcminutes).
      *
      * @serial
      */
   private NumericTextField[] latitudeText;
   /**
      * The state of the selection of the object's limb (lower, upper,
      * center).
      *
      * @serial
      */
   private java.awt.Choice limbChoice;
   /**
      * The observer's longitude (in degrees and arcminutes).
      *
      * @serial
      */
   private NumericTextField[] longitudeText;
   
   public final double
      latitude()
      {
      return getValue(latitudeText);
      }
   public final String
      limb()
      {
      return limbChoice.getSelectedItem();
      }
   public final double
      longitude()
      {
      return getValue(longitudeText);
      }
   public final double
      observedAltitude()
      {
      return getValue(observedAltitudeText);
      }
   
   /**
      * Stores the barometric pressure at the height of the observer.
      *
      * @serial
      */
   private NumericTextField   pressureText;
   public final double
      pressure()
      {
      return pressureText.getValue().doubleValue();
      }
   /**
      * Stores the applet's <CODE>SightReducer</CODE> instance.
      *
      * @see  #calculateObservedAltitude()
      * @see  #calculateTrueAltitude()
      * @see  #init()
      */
   private SightReducer   reducer = new SightReducer();
   /**
      * Stores the sextant altitude of the target body.
      *
      * @serial
      */
   private NumericTextField[] sextantAltitudeText;
   public final double
      sextantAltitude()
      {
      return getValue(sextantAltitudeText);
      }
   /**
    * Passed to the reducer as typed. The unit label beside the field is for display only.
    */
   private NumericTextField   temperatureText;
   public final double
      temperature()
      {
      return temperatureText.getValue().doubleValue();
      }
   /**
      * Stores the observation time.
      *
      * @serial
      */
   private java.awt.TextField timeText;
   public final java.util.Date
      time()
      throws
         ParseException
      {
      // The text must keep the "MM/dd/yyyy HH:mm:ss zzz" shape, including a zone name. The field
      // starts out as the current time written in that same format, so it parses as given.
      return dateFormatter.parse(timeText.getText());
      }
   /**
      * Stores the true altitude.
      *
      * @serial
      */
   private NumericTextField[] trueAltitudeText;
   public final double
      trueAltitude()
      {
      return getValue(trueAltitudeText);
      }
   /**
      * Stores the true azimuth.
      *
      * @serial
      */
   private NumericTextField[] trueAzimuthText;
   /**
      * Stores the altitude error between the reduced true altitude and the
      * observed altitude.
      *
      * @serial
      */
   private NumericTextField altitudeErrorText;
   /**
      * Performs the sight reduction calculation of the altitude error and
      * sets the appropriate text field, or clears it if the applet inputs
      * are invalid.
      */
   public void
      calculateAltitudeError()
      {
      //  Show the wait cursor while calculating.
      setCursor(new Cursor(Cursor.WAIT_CURSOR));
      
      //  When we begin, we have no status.
      showStatus("");
      
      try
         {
         // The difference in degrees is scaled to arcminutes. For example, an observed 45°30'
         // against a true 45°27' gives 3.00. Both inputs are read back from the display fields, so
         // they hold whatever the other two buttons last produced, or 0 where left blank.
         altitudeErrorText.setValue(
            new Double(
               60.0 * (observedAltitude()
                  - trueAltitude())), "####0.00");
         }
      catch
         (
         Exception   ex
         )
         {
         // Any failure, including a non-numeric field, blanks the result and leaves only the
         // status message.
         altitudeErrorText.setText("");
         
         showStatus("invalid input");
         }
      
      //  Restore the cursor type once we have finished.
      setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
      }
   /**
      * Performs the sight reduction calculation of the observed altitude
      * and sets the appropriate text fields, or clears them if the applet
      * inputs are invalid.
      */
   public void
      calculateObservedAltitude()
      {
      //  Show the wait cursor while calculating.
      setCursor(new Cursor(Cursor.WAIT_CURSOR));
      
      //  When we begin, we have no status.
      showStatus("");
      
      // All five settings are applied to the shared reducer before the calculation. A failure
      // part-way leaves the reducer holding the settings already applied. Latitude and longitude
      // are not set here and stay as last set.
      try
         {
         //  Set the input values from the applet inputs.
         reducer.setDateUTC(time());
         reducer.setHeight(height());
         reducer.setIndexCorrection(indexCorrection());
         reducer.setTemperature(temperature());
         reducer.setPressure(pressure());
         
         //  Proceed to calculate the reduced observed altitude.
         setValue(observedAltitudeText, reducer.observedAltitude(sextantAltitude(), body(), limb()));
         }
      catch
         (
         Exception   ex
         )
         {
         // Both halves are cleared so that no stale degrees or minutes remain beside the error
         // status.
         observedAltitudeText[0].setText("");
         observedAltitudeText[1].setText("");
         
         showStatus("invalid input");
         }
      
      //  Restore the cursor type once we have finished.
      setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
      }
   /**
      * Performs the sight reduction calculation of the true altitude and
      * true azimuth and sets the appropriate text fields, or clears them if
      * the applet inputs are invalid.
      */
   public void
      calculateTrueAltitude()
      {
      //  Show the wait cursor while calculating.
      setCursor(new Cursor(Cursor.WAIT_CURSOR));
      
      //  When we begin, we have no status.
      showStatus("");
      
      // The time is set again rather than reused from the other button, so each button works from
      // the current text of the time field.
      try
         {
         //  Set the input values from the applet inputs.
         reducer.setDateUTC(time());
         
         //  Fix the latitude and longitude of the observer.
         reducer.setLatitude(latitude());
         reducer.setLongitude(longitude());
         
         //  Proceed to calculate the true altitude and azimuth.
         setValue(trueAltitudeText, reducer.trueAltitude(body()));
         // Altitude and azimuth come from the same reducer state. If either call fails, the
         // handler below clears both results.
         setValue(trueAzimuthText, reducer.trueAzimuth(body()));
         }
      catch
         (
         Exception   ex
         )
         {
         trueAltitudeText[0].setText("");
         trueAltitudeText[1].setText("");
         
         trueAzimuthText[0].setText("");
         trueAzimuthText[1].setText("");
         
         showStatus("invalid input");
         }
      
      //  Restore the cursor type once we have finished.
      setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
      }
   /**
      * Stores the internal <CODE>DateFormat</CODE> instance by which times
      * are parsed and formated.
      *
      * @see  #time()
      */
   private java.text.DateFormat dateFormatter = new java.text.SimpleDateFormat("MM/dd/yyyy HH:mm:ss zzz");
   /**
      * Stores the internal <CODE>NumberFormat</CODE> instance by which
      * the applet parameters are parsed.
      *
      * @see  #init()
      */
   private java.text.NumberFormat numberFormatter = new java.text.DecimalFormat("#0.0");
   public void
      destroy()
      {
      super.destroy();
      }
   /**
      * The applet's initialization.  This includes creation of the
      * graphical user interface and the initialization of the observer's
      * geographical coordinates and elevation, if they are provided as
      * parameters in the HTML page rendering the applet.
      */
   public void
      init()
      {
      super.init();
      
      //  Fish out the values of the input applet parameters, if any.
      try
         {
         String   parameter = null;
         
         // Read before the Ephemeris.bodies() call below. Catalog lookups such as
         // StarCatalog.fromResource resolve their files against this URL when it is set.
         if ((parameter = getParameter("RESOURCE_URL")) != null)
            {
            Ephemeris.setResourceURL(new URL(parameter));
            }
         }
      catch
         (
         MalformedURLException   ex
         )
         {
         // Because the URL constructor throws first, Ephemeris.setResourceURL is never called on a
         // malformed value.
         showStatus("bad resource URL: " + getParameter("RESOURCE_URL"));
         }
      
      //  Use a grey background and a grid-bag layout for component
      //  organization.
      setBackground(java.awt.Color.lightGray);
      setLayout(new java.awt.GridBagLayout());
      
      GridBagConstrainer   gbc = new GridBagConstrainer(this);
      
      // These defaults apply to every constrain call below: a 2-pixel gap around each component,
      // aligned left.
      gbc.getDefaultConstraints().insets = new Insets(2, 2, 2, 2);
      gbc.getDefaultConstraints().anchor = GridBagConstraints.WEST;
      
      Label timeLabel = new Label("Time:");
      
      gbc.constrain(timeLabel, 0, 0, 1, 1, 0, 0);
      
      add(timeLabel);
      
      timeText =
         new TextField(
            dateFormatter.format(
               new java.util.Date()));
      
      gbc.constrain(timeText, 1, 0, 3, 1, 1, 0, GridBagConstraints.HORIZONTAL);
      
      add(timeText);
      
      Label objectLabel = new Label("Object:");
      
      gbc.constrain(objectLabel, 0, 1, 1, 1, 0, 0);
      
      add(objectLabel);
      
      //  Create the list of target objects.
      objectChoice = new Choice();
      
      for
         (
         java.util.Iterator   i = Ephemeris.bodies().iterator();
         i.hasNext();
         )
         {
         objectChoice.add((String)i.next());
         }
      
      // If no body of that name is listed, Choice.select(String) leaves the selection unchanged,
      // so the first listed body stays selected.
      objectChoice.select("Sun");
      
      gbc.constrain(objectChoice, 1, 1, 3, 1, 1, 0, GridBagConstraints.HORIZONTAL);
      
      add(objectChoice);
      
      Label limbLabel = new Label("Limb:");
      
      gbc.constrain(limbLabel, 0, 2, 1, 1, 0, 0);
      
      add(limbLabel);
      
      limbChoice = new Choice();
      
      limbChoice.add(SightReducer.BODY_UPPER);
      limbChoice.add(SightReducer.BODY_CENTER);
      limbChoice.add(SightReducer.BODY_LOWER);
      
      // Center is preselected. The strings added here are exactly what limb() hands to the
      // reducer.
      limbChoice.select(SightReducer.BODY_CENTER);
      
      gbc.constrain(limbChoice, 1, 2, 3, 1, 1, 0, GridBagConstraints.HORIZONTAL);
      
      add(limbChoice);
      
      Label heightLabel = new Label("Height:");
      
      gbc.constrain(heightLabel, 0, 3, 1, 1, 0, 0);
      
      add(heightLabel);
      
      heightText = new NumericTextField("0");
      
      gbc.constrain(heightText, 1, 3, 3, 1, 0, 1, GridBagConstraints.HORIZONTAL);
      
      add(heightText);
      
      // The unit labels are display only. The typed numbers reach the reducer without conversion.
      Label heightUnitLabel = new Label("\'");
      
      gbc.constrain(heightUnitLabel, 4, 3, 1, 1, 0, 0);
      
      add(heightUnitLabel);
      
      Label indexLabel = new Label("Index correction:");
      
      gbc.constrain(indexLabel, 0, 4, 1, 1, 0, 0);
      
      add(indexLabel);
      
      indexText = new NumericTextField("0");
      
      gbc.constrain(indexText, 1, 4, 3, 1, 0, 1, GridBagConstraints.HORIZONTAL);
      
      add(indexText);
      
      Label indexUnitLabel = new Label("\u00B4");
      
      gbc.constrain(indexUnitLabel, 4, 4, 1, 1, 0, 0);
      
      add(indexUnitLabel);
      
      Label temperatureLabel = new Label("Temperature:");
      
      gbc.constrain(temperatureLabel, 0, 5, 1, 1, 0, 0);
      
      add(temperatureLabel);
      
      // These defaults (50 and 30.22) let a sight be reduced without filling in the weather.
      temperatureText = new NumericTextField("50");
      
      gbc.constrain(temperatureText, 1, 5, 3, 1, 0, 1, GridBagConstraints.HORIZONTAL);
      
      add(temperatureText);
      
      Label temperatureUnitLabel = new Label("\u00B0F");
      
      gbc.constrain(temperatureUnitLabel, 4, 5, 1, 1, 0, 0);
      
      add(temperatureUnitLabel);
      
      Label pressureLabel = new Label("Pressure:");
      
      gbc.constrain(pressureLabel, 0, 6, 1, 1, 0, 0);
      
      add(pressureLabel);
      
      pressureText = new NumericTextField("30.22");
      
      gbc.constrain(pressureText, 1, 6, 3, 1, 0, 1, GridBagConstraints.HORIZONTAL);
      
      add(pressureText);
      
      Label pressureUnitLabel = new Label("\"");
      
      gbc.constrain(pressureUnitLabel, 4, 6, 1, 1, 0, 0);
      
      add(pressureUnitLabel);
      
      Label sextantAltitudeLabel = new Label("Sextant altitude:");
      
      gbc.constrain(sextantAltitudeLabel, 0, 7, 1, 1, 0, 0);
      
      add(sextantAltitudeLabel);
      
      sextantAltitudeText = new NumericTextField[2];
      
      sextantAltitudeText[0] = new NumericTextField(6);
      
      gbc.constrain(sextantAltitudeText[0], 1, 7, 1, 1, 0, 1, GridBagConstraints.HORIZONTAL);
      
      add(sextantAltitudeText[0]);
      
      Label sextantAltitudeDegreesLabel = new Label("\u00B0");
      
      gbc.constrain(sextantAltitudeDegreesLabel, 2, 7, 1, 1);
      
      add(sextantAltitudeDegreesLabel);
      
      sextantAltitudeText[1] = new NumericTextField(6);
      
      gbc.constrain(sextantAltitudeText[1], 3, 7, 1, 1, 0, 1, GridBagConstraints.HORIZONTAL);
      
      add(sextantAltitudeText[1]);
      
      Label sextantAltitudeMinutesLabel = new Label("\u00B4");
      
      gbc.constrain(sextantAltitudeMinutesLabel, 4, 7, 1, 1);
      
      add(sextantAltitudeMinutesLabel);
      
      Label observedAltitudeLabel = new Label("Observed altitude:");
      
      gbc.constrain(observedAltitudeLabel, 0, 8, 1, 1, 0, 0);
      
      add(observedAltitudeLabel);
      
      observedAltitudeText = new NumericTextField[2];
      
      observedAltitudeText[0] = new NumericTextField(6);
      //  Don't allow the user to edit the observed altitude since it is
      //  being calculated.
      observedAltitudeText[0].setEditable(false);
      
      gbc.constrain(observedAltitudeText[0], 1, 8, 1, 1, 0, 1, GridBagConstraints.HORIZONTAL);
      
      add(observedAltitudeText[0]);
      
      Label observedAltitudeDegreesLabel = new Label("\u00B0");
      
      gbc.constrain(observedAltitudeDegreesLabel, 2, 8, 1, 1);
      
      add(observedAltitudeDegreesLabel);
      
      observedAltitudeText[1] = new NumericTextField(6);
      //  Don't allow the user to edit the observed altitude since it is
      //  being calculated.
      observedAltitudeText[1].setEditable(false);
      
      gbc.constrain(observedAltitudeText[1], 3, 8, 1, 1, 0, 1, GridBagConstraints.HORIZONTAL);
      
      add(observedAltitudeText[1]);
      
      Label observedAltitudeMinutesLabel = new Label("\u00B4");
      
      gbc.constrain(observedAltitudeMinutesLabel, 4, 8, 1, 1);
      
      add(observedAltitudeMinutesLabel);
      
      calculateButtons = new java.awt.Button[3];
      
      calculateButtons[0] = new Button("calculate");
      
      gbc.constrain(calculateButtons[0], 5, 8, 1, 1, 0, 0);
      
      add(calculateButtons[0]);
      
      //  This applet is its own action listener.
      calculateButtons[0].addActionListener(this);
      
      Label latitudeLabel = new Label("Latitude:");
      
      gbc.constrain(latitudeLabel, 0, 9, 1, 1, 0, 0);
      
      add(latitudeLabel);
      
      latitudeText = new NumericTextField[2];
      
      latitudeText[0] = new NumericTextField(6);
      
      gbc.constrain(latitudeText[0], 1, 9, 1, 1, 0, 1, GridBagConstraints.HORIZONTAL);
      
      add(latitudeText[0]);
      
      Label latitudeDegreesLabel = new Label("\u00B0");
      
      gbc.constrain(latitudeDegreesLabel, 2, 9, 1, 1);
      
      add(latitudeDegreesLabel);
      
      latitudeText[1] = new NumericTextField(6);
      
      gbc.constrain(latitudeText[1], 3, 9, 1, 1, 0, 1, GridBagConstraints.HORIZONTAL);
      
      add(latitudeText[1]);
      
      Label latitudeMinutesLabel = new Label("\u00B4");
      
      gbc.constrain(latitudeMinutesLabel, 4, 9, 1, 1);
      
      add(latitudeMinutesLabel);
      
      try
         {
         String   parameter = null;
         
         //  Fetch the latitude if we are given it.
         if ((parameter = getParameter("LATITUDE")) != null)
            {
            // The parameter is in decimal degrees, and setValue splits it across the two fields. A
            // value that does not parse is ignored and leaves both fields blank, which getValue
            // reads as 0. NumberFormat.parse stops at the first character it cannot use, so
            // trailing text is dropped. The decimal separator follows the default locale.
            setValue(latitudeText, numberFormatter.parse(parameter).doubleValue());
            }
         }
      catch
         (
         java.text.ParseException   ex
         )
         {
         }
      
      Label longitudeLabel = new Label("Longitude:");
      
      gbc.constrain(longitudeLabel, 0, 10, 1, 1, 0, 0);
      
      add(longitudeLabel);
      
      longitudeText = new NumericTextField[2];
      
      longitudeText[0] = new NumericTextField(6);
      
      gbc.constrain(longitudeText[0], 1, 10, 1, 1, 0, 1, GridBagConstraints.HORIZONTAL);
      
      add(longitudeText[0]);
      
      Label longitudeDegreesLabel = new Label("\u00B0");
      
      gbc.constrain(longitudeDegreesLabel, 2, 10, 1, 1);
      
      add(longitudeDegreesLabel);
      
      longitudeText[1] = new NumericTextField(6);
      
      gbc.constrain(longitudeText[1], 3, 10, 1, 1, 0, 1, GridBagConstraints.HORIZONTAL);
      
      add(longitudeText[1]);
      
      Label longitudeMinutesLabel = new Label("\u00B4");
      
      gbc.constrain(longitudeMinutesLabel, 4, 10, 1, 1);
      
      add(longitudeMinutesLabel);
      
      try
         {
         String   parameter = null;
         
         //  Fetch the longitude if we are given it.
         if ((parameter = getParameter("LONGITUDE")) != null)
            {
            // Follows the same rules as LATITUDE. An unparseable value leaves the fields blank
            // without any status message.
            setValue(longitudeText, numberFormatter.parse(parameter).doubleValue());
            }
         }
      catch
         (
         java.text.ParseException   ex
         )
         {
         }
      
      Label trueAltitudeLabel = new Label("True altitude:");
      
      gbc.constrain(trueAltitudeLabel, 0, 11, 1, 1, 0, 1);
      
      add(trueAltitudeLabel);
      
      trueAltitudeText = new NumericTextField[2];
      
      trueAltitudeText[0] = new NumericTextField(6);
      //  This field isn't editable, since the value is calculated.
      trueAltitudeText[0].setEditable(false);
      
      gbc.constrain(trueAltitudeText[0], 1, 11, 1, 1, 0, 1, GridBagConstraints.HORIZONTAL);
      
      add(trueAltitudeText[0]);
      
      Label trueAltitudeDegreesLabel = new Label("\u00B0");
      
      gbc.constrain(trueAltitudeDegreesLabel, 2, 11, 1, 1);
      
      add(trueAltitudeDegreesLabel);
      
      trueAltitudeText[1] = new NumericTextField(6);
      //  This field isn't editable, since the value is calculated.
      trueAltitudeText[1].setEditable(false);
      
      gbc.constrain(trueAltitudeText[1], 3, 11, 1, 1, 0, 1, GridBagConstraints.HORIZONTAL);
      
      add(trueAltitudeText[1]);
      
      Label trueAltitudeMinutesLabel = new Label("\u00B4");
      
      gbc.constrain(trueAltitudeMinutesLabel, 4, 11, 1, 1);
      
      add(trueAltitudeMinutesLabel);
      
      calculateButtons[1] = new Button("calculate");
      
      gbc.constrain(calculateButtons[1], 5, 11, 2, 1, 0, 0);
      
      add(calculateButtons[1]);
      
      //  This applet is its own action listener.
      calculateButtons[1].addActionListener(this);
      
      Label trueAzimuthLabel = new Label("True azimuth:");
      
      gbc.constrain(trueAzimuthLabel, 0, 12, 1, 1, 0, 1);
      
      add(trueAzimuthLabel);
      
      trueAzimuthText = new NumericTextField[2];
      
      trueAzimuthText[0] = new NumericTextField(6);
      //  This field isn't editable, since the value is calculated.
      trueAzimuthText[0].setEditable(false);
      
      gbc.constrain(trueAzimuthText[0], 1, 12, 1, 1, 0, 1, GridBagConstraints.HORIZONTAL);
      
      add(trueAzimuthText[0]);
      
      Label trueAzimuthDegreesLabel = new Label("\u00B0");
      
      gbc.constrain(trueAzimuthDegreesLabel, 2, 12, 1, 1);
      
      add(trueAzimuthDegreesLabel);
      
      trueAzimuthText[1] = new NumericTextField(6);
      //  This field isn't editable, since the value is calculated.
      trueAzimuthText[1].setEditable(false);
      
      gbc.constrain(trueAzimuthText[1], 3, 12, 1, 1, 0, 1, GridBagConstraints.HORIZONTAL);
      
      add(trueAzimuthText[1]);
      
      Label trueAzimuthMinutesLabel = new Label("\u00B4");
      
      gbc.constrain(trueAzimuthMinutesLabel, 4, 12, 1, 1);
      
      add(trueAzimuthMinutesLabel);
      
      Label altitudeErrorLabel = new Label("Altitude error:");
      
      gbc.constrain(altitudeErrorLabel, 0, 13, 1, 1, 0, 1);
      
      add(altitudeErrorLabel);
      
      altitudeErrorText = new NumericTextField();
      //  This field isn't editable, since the value is calculated.
      altitudeErrorText.setEditable(false);
      
      gbc.constrain(altitudeErrorText, 1, 13, 3, 1, 0, 1, GridBagConstraints.HORIZONTAL);
      
      add(altitudeErrorText);
      
      Label altitudeErrorMinutesLabel = new Label("\u00B4");
      
      gbc.constrain(altitudeErrorMinutesLabel, 4, 13, 1, 1);
      
      add(altitudeErrorMinutesLabel);
      
      calculateButtons[2] = new Button("calculate");
      
      gbc.constrain(calculateButtons[2], 5, 13, 1, 1, 0, 0);
      
      add(calculateButtons[2]);
      
      //  This applet is its own action listener.
      calculateButtons[2].addActionListener(this);
      
      String   parameter = null;
      
      //  Set the elevation of the observer above sea level, if provided.
      try
         {
         // ELEVATION goes straight into the reducer and has no field to show it. Unlike latitude
         // and longitude, a bad value is reported in the status line.
         if ((parameter = getParameter("ELEVATION")) != null)
            {
            reducer.setElevation(numberFormatter.parse(parameter).doubleValue());
            }
         }
      catch
         (
         java.text.ParseException   ex
         )
         {
         showStatus("invalid input");
         }
      }
   /**
      * Handles execution of the input component's action.
      *
      * @param  event 
      *    The <CODE>ActionEvent</CODE>.
      */
   public void
      actionPerformed(
         ActionEvent   event
         )
      {
      // Buttons are matched by identity. Any other source is ignored.
      Object   source = event.getSource();
      
      if (source == calculateButtons[0])
         {
         calculateObservedAltitude();
         }
      else
      if (source == calculateButtons[1])
         {
         calculateTrueAltitude();
         }
      else
      if (source == calculateButtons[2])
         {
         calculateAltitudeError();
         }
      }
   /**
    * Splits decimal degrees into a signed whole-degree field and an unsigned arcminute field,
    * which is the form getValue reads back. For example, -12.5 shows as -12 and 30.00, and 12.25
    * shows as 12 and 15.00.
    */
   protected void
      setValue(NumericTextField[] text, double value)
      {
      // Zero and negative values take -1 here. Only the degrees field carries the sign.
      int      sign = (value > 0.0) ? +1 : -1;
      double   degrees = Math.abs(value), minutes = 60.0 * (degrees - Math.floor(degrees));
      
      text[0].setValue(new Double(sign * Math.floor(degrees)), "###0");
      text[1].setValue(new Double(minutes), "0.00");
      }
   /**
      * Shows the component.
      */
   public void
      start()
      {
      super.start();
      // The applet is shown after the superclass starts and hidden before it stops.
      setVisible(true);
      }
   /**
      * Hides the component.
      */
   public void
      stop()
      {
      setVisible(false);
      super.stop();
      }
   /**
      * Returns the applet's revision and copyright information.
      *
      * @return
      *    <CODE>String</CODE> detailing the applet's revision and
      * copyright.
      */
   public String
      getAppletInfo()
      {
      return "Sextant Sight Reduction Applet, $Revision: 8.0 $, Copyright \u00a9 1997-2000 J. Q. Sample";
      }
   /**
      * Returns information of the applet's allowable parameters.
      *
      * @return
      *    A set of <CODE>String</CODE> arrays defining the applet's
      * parameters as <CODE>#(<I>name</I> <I>type</I>
      * <I>description</I>).</CODE>
      */
   public String[][]
      getParameterInfo()
      {
      // These names must match the getParameter calls in init. ELEVATION is in feet, and the
      // coordinates are in decimal degrees.
      return
         new String[][]
            {
               {"RESOURCE_URL", "String",
                  "The URL for the locating data file resources."},
               {"LATITUDE", "Double",
                  "The latitude [degrees]."},
               {"LONGITUDE", "Double",
                  "The longitude [degrees]."},
               {"ELEVATION", "Double",
                  "The elevation above sea level [feet]."},
            };
      }
   }
