/*
 * Builds an AWT applet form with a time field, a body chooser and a read-only text area, and
 * appends a block of almanac figures for the chosen body each time Enter, the button or a new
 * selection fires. Both listener callbacks lead to calculate(), which parses the time with the
 * shared dateFormatter, writes the report into a CharArrayWriter through calculate(Date, String,
 * PrintWriter) and appends it. The report step sets the time on the single Ephemeris instance,
 * asks it for the body's Observation, then converts radian coordinates to degrees, minutes and
 * hours for printing. init() must run before any calculation, since it creates the fields that the
 * listeners read.
 */
package banda.ephem;

import banda.awt.GridBagConstrainer;

import java.applet.Applet;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.CharArrayWriter;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.TimeZone;

/******************************************************************************
** Provides an interface to an <code>Ephemeris</code> object through an       **
** applet.                                                                    **
******************************************************************************/

public class NauticalAlmanacApplet extends Applet implements
    ActionListener, ItemListener
{
    //*************************************************************************
    //* CALCULATION METHODS                                                   *
    //*************************************************************************

    /**
     * Puts up an hourglass and calculates the requested ephemeris data.  The
     * data is appended to the <code>TextArea</code>.
     */
    public void calculate() {
	Date date;
	PrintWriter printWriter;

	// The cursor is reset after the try block, and both catches swallow their exceptions, so the
	// reset runs after success and after a caught failure alike.
	setCursor(new Cursor(Cursor.WAIT_CURSOR));
	try {
	    // Parsing uses the same pattern that filled the field in init(); text that does not match
	    // that pattern ends in the ParseException branch, and nothing is appended.
	    date = dateFormatter.parse(dateText.getText());
	    String body = objectChoice.getSelectedItem();
	    // The report is built in memory first, so a failure partway through leaves the text area
	    // without a half-written block.
	    CharArrayWriter caw = new CharArrayWriter();
	    printWriter = new PrintWriter(caw);
	    calculate(date, body, printWriter);
	    almanacText.append(caw.toString());

	} catch(ParseException pe) {
	    showStatus("ERROR: Invalid input.");
	} catch(Exception exception) {
	    // Every other exception, whatever its cause, is reported with this same resource message.
	    showStatus("ERROR: Failed loading resource.");
	}

	setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Calculates and "prints" the requested ephemeris data to a
     * <code>PrintWriter</code>.
     */
    protected void calculate(Date date, String body, PrintWriter printWriter) {
	Observation observation;
	EquatorialVector position;

	// The ephemeris is shared across calls, so its time must be set before findBody, which then
	// computes for that moment.
	ephemeris.setUniversalTime(Ephemeris.julianDay(date));

	/*
	 * calculate data for the specified body
	 */
	observation = ephemeris.findBody(body, true);

	/*
	 * extract the celestial coordinates
	 */
	position = observation.getPosition();

	/*
	 * and display the data
	 */
	printWriter.println("* * *  " + body + "  * * *");
	// Cloning lets the output switch to UTC without changing the time zone of dateFormatter, which
	// still parses user input.
	DateFormat universalFormatter = (DateFormat)dateFormatter.clone();
	universalFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
	printWriter.println("Universal Time: " + universalFormatter.format(date));
	printWriter.println("International Atomic Time: " + ephemeris.getDate());

	// Radians become degrees, and negative values are wrapped into 0–360: -0.5 rad gives -28.648°,
	// then 331.352°, printed as 331 deg. and round(600 × 0.352)/10 = 21.1 min.
	double dHourAngle = position.hourAngle(ephemeris);
	dHourAngle = dHourAngle / Math.PI * 180.0;

	if ( dHourAngle < 0.0 ) {
	    dHourAngle += 360.0;
	}

	int hourAngleDeg = (int) dHourAngle;
	double hourAngleMin
		= Math.round(600.0 * Math.abs(dHourAngle - hourAngleDeg)) / 10.0;

	printWriter.println("Hour angle: " + hourAngleDeg + " deg. "
		+ numberFormatter.format(hourAngleMin) + " min.");

	double dRA = position.rightAscension();
	dRA = dRA / Math.PI * 180.0;

	// Hours, minutes and seconds come from degrees at 15° per hour, each one truncated: 100.5°
	// gives 6 h, int(402 − 360) = 42 min and int(24120 − 21600 − 2520) = 0 s, printed as 6:42:0.
	int raH = (int) (dRA / 15.0);
	int raM = (int) (4.0 * dRA - 60 * raH);
	int raS = (int) (240.0 * dRA - 3600 * raH - 60 * raM);

	// For Aries only the hour angle is printed; right ascension, declination and magnitude are
	// skipped.
	if (!body.equals("Aries")) {
	    printWriter.println("Right ascension: "
		+ raH + ":" + raM + ":" + raS);
	}

	double dDec = position.declination();
	dDec = dDec / Math.PI * 180.0;

	// The cast truncates toward zero, so the printed sign comes from dDec: -0.25° gives decDeg 0
	// and 15.0 min, printed as -0 deg. 15.0 min.
	int decDeg = (int) dDec;
	double decMin = Math.round(600.0 * Math.abs(dDec - decDeg)) / 10.0;

	if (!body.equals("Aries")) {
	    printWriter.println("Declination: " + (dDec < 0 ? "-" : "") + Math.abs(decDeg) + " deg. "
		+ numberFormatter.format(decMin) +  " min.");
	}

	if (!body.equals("Aries")) {
	double magnitude = Math.round(10.0 * observation.getMagnitude()) / 10.0;
	printWriter.println("Magnitude: " + numberFormatter.format(magnitude));
	}

	double semidiameter;

	if (body.equals("Sun") || body.equals("Moon")) {
	    // Dividing radians by the radians in one arcminute gives arcminutes, rounded to a tenth.
	    semidiameter = Math.round(10.0 * observation.getSemidiameter()
		/ (Math.PI / 180.0 / 60.0)) / 10.0;
	    printWriter.println("Semidiameter: "
		+ numberFormatter.format(semidiameter) + " min.");
	}

	boolean isPlanet = false;
	// The flag is OR-ed over every entry of Ephemeris.PLANETS, so a match anywhere in the list
	// sets it.
	for (int i = 0; i < Ephemeris.PLANETS.length; i++ ) {
	    isPlanet |= body.equals(Ephemeris.PLANETS[i]);
	}

	if (body.equals("Moon") || isPlanet) {
	      // The 0–1 illumination fraction becomes a whole percent; for example, 0.456 prints as
	      // 46%.
	      long illum = Math.round(100.0 * observation.getIllumination());
	    printWriter.println("Illumination: " + illum + "%");
	}

	printWriter.println();
    }


    /**
     * One formatter fills and parses the time field and is the template for the UTC line;
     * numberFormatter prints one decimal place with at least one integer digit.
     */
    private DateFormat dateFormatter = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss zzz");
    private NumberFormat numberFormatter = new DecimalFormat("#0.0");
    private TextArea almanacText;
    private TextField dateText;
    private Choice objectChoice;
    /**
     * Created when the applet object is constructed, which happens before init() passes
     * RESOURCE_URL to Ephemeris.
     */
    private Ephemeris ephemeris = new Ephemeris();

    //*************************************************************************
    //* PUBLIC METHODS                                                        *
    //*************************************************************************

    /**
     * Called automatically when the applet session ends.
     */
    public void destroy() {
	super.destroy();
    }

    /**
     * Called automatically when the applet is loaded.
     */
    public void init() {
	super.init();

	try {
	    // A missing parameter leaves the Ephemeris resource URL unchanged; a malformed one only
	    // shows a status message, and setup continues.
	    if (getParameter("RESOURCE_URL") != null) {
		Ephemeris.setResourceURL(new URL(getParameter("RESOURCE_URL")));
	    }
	} catch(MalformedURLException mue) {
	    showStatus("bad resource URL: " + getParameter("RESOURCE_URL"));
	}

	setBackground(Color.lightGray);
	setLayout(new GridBagLayout());

	// construct Time: Label

	GridBagConstrainer constrainer = new GridBagConstrainer(this);
	// These defaults give each component a 2-pixel margin and west anchoring unless a constrain
	// call overrides them.
	constrainer.getDefaultConstraints().insets = new Insets(2, 2, 2, 2);
	constrainer.getDefaultConstraints().anchor = GridBagConstraints.WEST;
	Label label = new Label("Time: ");
	constrainer.constrain(label, 0, 0, 1, 1, 0.0, 0.0,
		GridBagConstraints.NONE, GridBagConstraints.WEST);
	add(label);

	// construct in Date TextField

	dateText = new TextField(dateFormatter.format(new Date()));
	constrainer.constrain(dateText, 1, 0, 1, 1, 1.0, 0.0,
		GridBagConstraints.HORIZONTAL);
	add(dateText);
	dateText.addActionListener(this);

	// construct in calculate button

	Button button = new Button("calculate");
	constrainer.constrain(button, 2, 0, 1, 2, 0.0, 0.0);
	add(button);
	button.addActionListener(this);

	// construct Object: Label

	label = new Label("Object: ");
	constrainer.constrain(label, 0, 1, 1, 1, 0.0, 0.0,
		GridBagConstraints.NONE, GridBagConstraints.WEST);
	add(label);

	// construct in Object Choice

	objectChoice = new Choice();

	// Choice entries come from Ephemeris.bodies() in its iteration order, and each element is cast
	// to String.
	for (Iterator bi = Ephemeris.bodies().iterator(); bi.hasNext(); ) {
	    objectChoice.add((String) bi.next());
	}

	// Sun is preselected so that a first calculation has a body even if the user never picks one.
	objectChoice.select("Sun");
	constrainer.constrain(objectChoice, 1, 1, 1, 1, 1.0, 0.0,
		GridBagConstraints.HORIZONTAL);
	add(objectChoice);
	// Each new selection triggers a calculation at once and appends another block.
	objectChoice.addItemListener(this);

	// construct in almanac TextArea

	almanacText = new TextArea();
	almanacText.setEditable(false);
	constrainer.constrain(almanacText, 0, 2, 3, 1, 1.0, 1.0,
		GridBagConstraints.BOTH);
	add(almanacText);
    }

    /**
     * Called automatically when the applet becomes active.
     */
    public void start() {
	super.start();
	setVisible(true);
    }

    /**
     * Called automatically when the applet becomes inactive.
     */
    public void stop() {
	setVisible(false);
	super.stop();
    }

    //*************************************************************************
    //* LISTENERS                                                             *
    //*************************************************************************

    /**
     * Invoked automatically when the <code>TextField</code> receives a
     * newline or the calculate button is pressed.
     */
    public void actionPerformed(ActionEvent ae) {
	// The text field and the button share this listener, and the event source is not checked.
	calculate();
    }

    /**
     * Invoked automatically when a <code>Choice</code> selects a new item.
     */
    public void itemStateChanged(ItemEvent ie) {
	calculate();
    }

    //*************************************************************************
    //* APPLET INTERFACE                                                      *
    //*************************************************************************

    /**
     * Returns a string describing the applet's author and copyright date.
     */
    public String getAppletInfo() {
	return "Nautical Almanac Applet, $Revision: 8.0 $, Copyright \u00a9 1997-2000 J. Q. Sample";
    }

    /**
     * Returns parameter information.
     */
    public String[][] getParameterInfo() {
	String[][] info = {
		{ "RESOURCE_URL", "String",
		"The URL for the locating data file resources." },
	};
	return info;
    }
}
