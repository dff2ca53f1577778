package banda.vis3d;

import banda.awt.Prompter;
import banda.bde.BdeException;
import banda.bde.Cursor;
import banda.bde.Database;
import banda.bde.Engine;
import banda.relalg.Relation;
import banda.relalg.bde.BdeRelation;

import java.awt.Component;
import java.awt.Frame;

/**
 *  Java test for data visualization. Loads from BDE:
 *
 *    <applet code="banda.vis3d.BdeVisualizer.class" width="600" height="600">
 *      <param name="database" value="hdd_9901p">
 *      <param name="sql"      value="select path, max(vis_calor) as vis_calor,
 *                sum(nir_calor) as nir_calor, sum(tir_calor) as tir_calor,
 *                max(swir1_ref) as swir1_ref, max(swir2_ref) as swir2_ref,
 *                max(nir1_ref)  as nir1_ref,  max(red_ref)   as red_ref,
 *                max(green_ref) as green_ref, max(blue_ref)  as blue_ref,
 *                max(ndvi) as ndvi, max(sinx_avg) as sinx_avg,
 *                max(avgrefl_h) as avgrefl_h, max(vegcnt_h) as vegcnt_h,
 *                max(vegcnt_3x3by2)/(iif(vegcnt_3x3by2 > 9, 9, vegcnt_3x3by2) * iif(vegcnt_3x3by2 > 9, 9, vegcnt_3x3by2)) as vegpct_3x3by2,
 *                max(urbpopd) as urbpopd, max(infra10d) as infra10d
 *                 from hdd_9901p.bdf group by path">
 *      <param name="xpos"     value="blue_ref">
 *      <param name="ypos"     value="path">
 *      <param name="zpos"     value="red_ref">
 *      <param name="xsiz"     value="vis_calor">
 *      <param name="ysiz"     value="nir_calor">
 *      <param name="zsiz"     value="tir_calor">
 *      <param name="xang"     value="ndvi">
 *      <param name="yang"     value="sinx_avg">
 *      <param name="zang"     value="vegcnt_h">
 *      <param name="colr"     value="ndvi">
 *    </applet>
 */
public class BdeVisualizer extends TupleVisualizer {

  /**
   * Use the BDE to load a relation. If the query needs a password, the user is prompted for one and the query is
   * retried.
   */
  protected Relation loadRelation () {
    try {
      showStatus("Starting BDE . . .");
      Engine engine = new Engine();
      showStatus("Opening database . . .");
      Database database = new Database(engine, getParameter("database"));
      showStatus("Executing query . . .");
      // Stays null if the prompt is cancelled, but that path rethrows, so a relation is only built
      // from a cursor that a query returned.
      Cursor cursor = null;
      try {
        // First attempt. A password failure gets exactly one prompt and one retry.
        cursor = database.executeSQL(getParameter("sql"));

      } catch (BdeException e) {
        // Only the password-required message is handled here. Any other BdeException goes to the
        // outer handler unchanged.
        if (e.getMessage().equals(BdeException.PASSWORD_REQUIRED)) {
          Frame frame = null;
          Component parent = this;
          while (!(parent instanceof Frame)) parent = parent.getParent();
          frame = (Frame)parent;
          Prompter prompter = new Prompter(frame, "Password Required", "Please enter the password:", "", false);
          prompter.show();
          if (prompter.hasResult()) {
            // The password is added to the engine, not the database, before the retry. If the
            // retry fails, the exception propagates to the outer catch and there is no second
            // prompt.
            engine.addPassword(prompter.getResult());
            cursor = database.executeSQL(getParameter("sql"));
          }
          else throw e;
        }
        else throw e;
      }
      showStatus("");
      return new BdeRelation(cursor);
    }
    catch (BdeException e) {
      // Every failure path returns null instead of a relation, so callers must handle null. BDE
      // errors and other errors show different status messages.
      e.printStackTrace();
      showStatus ("Failed opening data source.");
      return null;

    } catch (Exception e) {
      e.printStackTrace();
      showStatus( "Failed loading properties for data source and display." );
      return null;
    }
  }

  /**
   * Return information about this <code>Applet</code>.
   */
  public String getAppletInfo() {
    return "BDE Visualizer Applet, $Revision: 8.0 $, Copyright \u00A9 1998-2000 J. Q. Sample";
  }

  /**
   * Describes the parameters that this <code>Applet</code> can take. A two-dimensional array of strings is returned
   * with one element in the primary array for each parameter. Each of these secondary arrays has three elements:
   * the name of the parameter; the data type or range of the parameter; and a description of the parameter. The data
   * returned by this method is used by the appletviewer and development environments.
   *
   * @return a <code>String[12][3]</code>
   */
  public String[][] getParameterInfo() {
    return new String[][] { {"database", "String", "the BDE alias for the database"},
                            {"sql",      "String", "the SQL statement for retrieving the data source"},
                            {"xpos",     "String", "the field name for the x position coordinate of display objects"},
                            {"ypos",     "String", "the field name for the y position coordinate of display objects"},
                            {"zpos",     "String", "the field name for the z position coordinate of display objects"},
                            {"xsiz",     "String", "the field name for the x size of display objects"},
                            {"ysiz",     "String", "the field name for the y size of display objects"},
                            {"zsiz",     "String", "the field name for the z size of display objects"},
                            {"xang",     "String", "the field name for the x angle of display objects"},
                            {"yang",     "String", "the field name for the y angle of display objects"},
                            {"zang",     "String", "the field name for the z angle of display objects"},
                            {"colr",     "String", "the field name for the color of display objects"}
    };
  }
}
