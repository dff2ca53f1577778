package banda.vis3d;

import banda.relalg.Heading;
import banda.relalg.Relation;
import banda.relalg.Tuple;
import banda.struct.linked.LinkedRing;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.TextArea;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.net.URL;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.Group;

/**
 * An applet for visualizing a collection of tuples. The values in a
 * given relational tuple are visualized by using them to alter the
 * appearance of a particular box within a scene. 
 * 
 * The applet takes the following parameters:
 * 
 * tuples:	The url for a serialized relation.
 * 
 * xpos:	The name for the attribute to use as the x position 
 * 		values for the boxes.
 * 
 * ypos:	The name for the attribute to use as the y position 
 * 		values for the boxes.
 * 
 * zpos:	The name for the attribute to use as the z position 
 * 		values for the boxes.
 * 
 * xsiz:	The name for the attribute to use as the x size 
 * 		values for the boxes.
 * 
 * ysiz:	The name for the attribute to use as the y size 
 * 		values for the boxes.
 * 
 * zsiz:	The name for the attribute to use as the z size 
 * 		values for the boxes.
 * 
 * xang:	The name for the attribute to use as the x angle 
 * 		values for the boxes.
 * 
 * yang:	The name for the attribute to use as the y angle 
 * 		values for the boxes.
 * 
 * zang:	The name for the attribute to use as the z angle 
 * 		values for the boxes.
 * 
 * colr:	The name for the attribute to use as the color 
 * 		values for the boxes.
 * 
 */

public class TupleVisualizer extends Applet implements PickObjectListener {
	/**
	 * The order is fixed: each label's index is also its slot in tupleParams, and slots 0-2 are
	 * position, 3-5 size, 6-8 angle and 9 colour.
	 */
	private static final String fieldLabels[] =
		{ "xpos", "ypos", "zpos", "xsiz", "ysiz", "zsiz", "xang", "yang", "zang", "colr", };
	private int fields[];
	private String key;
	private TextArea objectText;
	private Relation relation = null;


	/**
	 * Add objects representing the relational tuple values. 
	 * @param boxer the boxer representing the display object.
	 * @param group the group to be populated with the objects.
	 */
	public void addObjects(DataBoxer boxer, BranchGroup group) {
		// If loading fails, the method returns with the group empty and key still null.
		relation = loadRelation();
		if (relation == null)
			return;
		Heading schema = relation.schema();
		showStatus("Analyzing data . . .");
		// key gathers one "label = [attribute]" line per mapped field and is shown in the side
		// panel when nothing is picked.
		key = new String();
		fields = new int[fieldLabels.length];
		Scaler scalers[] = new Scaler[fieldLabels.length];
		for (int field = 0; field < fieldLabels.length; field++) {
			String fieldLabel = fieldLabels[field];
			String fieldName = getParameter(fieldLabel);
			// -1 marks a field with no usable attribute. The drawing loop then keeps that field's
			// default value.
			fields[field] = -1;
			if (fieldName == null)
				continue;
			// A name that is not in the heading gives -1 and is skipped like an absent parameter.
			int fieldIndex = schema.attribute(fieldName);
			fields[field] = fieldIndex; 
			if (fieldIndex == -1)
				continue;
			showStatus("Analyzing data [" + fieldLabel + " --> " + fieldName + "] . . .");
			key += fieldLabel + " = [" + fieldName + "]\n";
			Scaler scaler = new ComparatorScaler();
			// Walks up the value class's superclasses. NumberScaler is chosen if Number is among
			// them, DateScaler if Date is, and ComparatorScaler otherwise. For example, Integer ->
			// Number -> Object selects NumberScaler.
			for (	Class fieldClass = schema.attribute(fieldIndex).getValueClass();
				fieldClass != Object.class;
				fieldClass = fieldClass.getSuperclass()) {
			
				if (fieldClass.equals(Number.class)) {
					scaler = new NumberScaler();
				} else if (fieldClass.equals(Date.class)) {
					scaler = new DateScaler();
				}		
			}
			// Every tuple's value is collected first so the scaler is initialized over the whole
			// column before any single value is scaled.
			Collection values = new LinkedRing();
			for (Iterator i = relation.tuples(); i.hasNext(); ) {
				Tuple t = (Tuple) i.next();
				values.add(t.get(fieldIndex));
			}
			scaler.initialize(values.iterator());
			scalers[field] = scaler;				
		}
		showStatus("Creating display objects . . .");
		int size = relation.tupleCount();
		for (int i = 0; i < size; i++) {
			// The boxed row index is the object's pick value; objectPicked uses it to look up the
			// tuple again.
			Integer iObj = new Integer(i);
			showStatus("Creating display objects [" + iObj + " of " + size + "] . . .");
			Tuple t = relation.tuple(i);
			// Defaults for unmapped fields: position 0, size 0.1, angle 0, colour 0.9.
			double tupleParams[] = { 0.0, 0.0, 0.0, 0.1, 0.1, 0.1, 0.0, 0.0, 0.0, 0.9 };
			for (int field = 0; field < fieldLabels.length; field++) {
				int fieldIndex = fields[field];
				if (fieldIndex == -1)
					continue;		
				tupleParams[field] = scalers[field].scale(t.get(fieldIndex));
			}	
			// The argument order differs from the slot order: colour (slot 9) is passed fourth,
			// before the sizes and angles.
			group.addChild(boxer.createObject(iObj, tupleParams[0], tupleParams[1], tupleParams[2], tupleParams[9], tupleParams[3], tupleParams[4],
				tupleParams[5], tupleParams[6], tupleParams[7], tupleParams[8]));
		}
		showStatus("");
	}

		/**
	         * Get the relational tuples from the serialized source data.
	         * @return the deserialized relation.
	         */
    protected Relation loadRelation() {
		// The tuples parameter is resolved relative to the document base. Both streams are closed
		// on every path.
		try (InputStream stream = new URL(getDocumentBase(), getParameter("tuples")).openStream();
			ObjectInputStream in = new ObjectInputStream(stream)) {
			return (Relation) in.readObject();
		} catch (Exception e) {
			e.printStackTrace();
			showStatus("Failed loading relation.");
		}
		return null;
    }


	/**
	 * Return an array of information objects for each parameter
	 * recognized by the applet.
	 *
	 * @return The array of parameter information.
	 */
	public String[][] getParameterInfo() {
		String info[][] =
			{
				{ "tuples", "URL", "the URL for the serialized tuples" },
				{ "xpos", "String", "the field name for the x position coordinate of display objects" },
				{ "ypos", "String", "the field name for the y position coordinate of display objects" },
				{ "zpos", "String", "the field name for the z position coordinate of display objects" },
				{ "xsiz", "String", "the field name for the x size of display objects" },
				{ "ysiz", "String", "the field name for the y size of display objects" },
				{ "zsiz", "String", "the field name for the z size of display objects" },
				{ "xang", "String", "the field name for the x angle of display objects" },
				{ "yang", "String", "the field name for the y angle of display objects" },
				{ "zang", "String", "the field name for the z angle of display objects" },
				{ "colr", "String", "the field name for the color of display objects" },
			};
		return info;
	}


	/**
	 * Return information on the applet.
	 *
	 * @return The information.
	 */
	public String getAppletInfo() {
		return "Tuple Visualizer Applet, $Revision: 8.0 $, Copyright \u00A9 1998-2000 J. Q. Sample";
	}


	/**
	 * Method called when the applet is destroyed.
	 */
	public void destroy() {
		super.destroy();
	}


	/**
	 * Method called to initialize the applet's user interface and
	 * display the 3D scene.
	 */
	public void init() {
		super.init();
		setBackground(Color.lightGray);
		setLayout(new BorderLayout());
		BoxVisualizationPanel panel = new BoxVisualizationPanel(this);
		add("Center", panel);
		// key has not been built yet. The text is replaced once addObjects has run.
		objectText = new TextArea(key, 20, 30, TextArea.SCROLLBARS_NONE);
		objectText.setEditable(false);
		add("East", objectText);
		BranchGroup group = new BranchGroup();
		DataBoxer boxer = panel.getBoxer();
		addObjects(boxer, group);
		// Compiled before it is attached, because a Java 3D branch graph cannot be compiled once
		// it is live.
		group.compile();		
		((Group) panel.getRoot()).addChild(group);
		objectText.setText(key);
	}


	/**
	 * Method called to re-activate the applet.
	 */
	public void start() {
		super.start();		
		setVisible(true);		
	}


	/**
	 * Method called to de-activate the applet.
	 */
	public void stop() {
		setVisible(false);
		super.stop();
	}


	/**
	 * Method called when an object in the scene is picked. The
	 * argument identifies the value of the data item associated with
	 * the picked object.
	 * @param value the data value associated with the picked object.
	 */
	public void objectPicked(Object value) {
		showStatus("");
		// Any pick without an Integer value, including null, restores the field key listing.
		if (value == null || !(value instanceof Integer)) {
			objectText.setText(key);
			return;
		}
		objectText.setText("");
		Heading schema = relation.schema();
		Tuple t = relation.tuple((Integer) value);
		for (int i = 0; i < schema.attributeCount(); i++) {
			objectText.append("[" + schema.attribute(i).getName() + "]: " + t.get(i) + "\n");
		}
	}
}
