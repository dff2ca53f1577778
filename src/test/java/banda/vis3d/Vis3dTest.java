/*
 * Checks the 3-D visualization pieces: a box built by DataBoxer, the scalers that turn field
 * values into the range 0 to 1, the linear and color maps, and two visualizers run in an
 * AppletFrame. TupleVisualizer reads a relation serialized to a temporary file, and BdeVisualizer
 * queries an in-memory H2 database after a helper thread answers its password prompt. Both
 * visualizers are checked for one scene child per tuple and for the text they show when a tuple is
 * picked and when the pick is cleared.
 */
package banda.vis3d;

import static org.junit.Assert.*;

import banda.awt.AppletFrame;
import banda.awt.Prompter;
import banda.relalg.Attribute;
import banda.relalg.BasicRelation;
import banda.relalg.BasicTuple;
import banda.relalg.Heading;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Arrays;
import java.util.Date;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Node;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Color3f;
import javax.vecmath.Vector3d;
import org.junit.Test;

public class Vis3dTest {

	@Test
	public void boxesCarryTheirTupleAndPlacement() {
		DataBoxer boxer = new DataBoxer();
		// The box is built for tuple 7; its transform must move it to (1, -1, 0), and each of the
		// six shapes inside its first child must carry 7 as user data.
		TransformGroup group = (TransformGroup) boxer.createObject(Integer.valueOf(7), 1, 0, 0.5, 0.9, 0.1, 0.1, 0.1, 0, 0, 0);
		Transform3D transform = new Transform3D();
		group.getTransform(transform);
		Vector3d translation = new Vector3d();
		transform.get(translation);
		assertEquals(new Vector3d(1, -1, 0), translation);
		int shapes = 0;
		for (java.util.Enumeration e = ((javax.media.j3d.Group) group.getChild(0)).getAllChildren(); e.hasMoreElements(); ) {
			Shape3D shape = (Shape3D) e.nextElement();
			assertEquals(Integer.valueOf(7), shape.getUserData());
			shapes++;
		}
		assertEquals(6, shapes);
		// The suggested viewpoint lies within the scene bounds and in front of the data along z.
		assertTrue(boxer.getBounds().intersect(boxer.getViewpoint()));
		assertTrue(boxer.getViewpoint().z > 1);
	}

	@Test
	public void scalersAndMaps() {
		NumberScaler numbers = new NumberScaler();
		// Over 2, 4.0 and 10 of mixed Number types, the null is skipped; the range 2 to 10 maps 4
		// to (4 - 2) / 8 = 0.25, and null scales to -1.
		numbers.initialize(Arrays.asList(new Number[] {2, 4.0, null, 10L}).iterator());
		assertEquals(0.25, numbers.scale(4), 1e-12);
		assertEquals(-1, numbers.scale(null), 0);
		DateScaler dates = new DateScaler();
		// Dates span 1000 to 3000 ms, so 2000 ms falls halfway, at 0.5.
		dates.initialize(Arrays.asList(new Date[] {new Date(1000), new Date(3000)}).iterator());
		assertEquals(0.5, dates.scale(new Date(2000)), 1e-12);
		// a field of one value scales to 0, as the minimum does
		numbers.initialize(Arrays.asList(new Number[] {3}).iterator());
		assertEquals(0, numbers.scale(3), 0);
		dates.initialize(Arrays.asList(new Date[] {new Date(1000), new Date(1000)}).iterator());
		assertEquals(0, dates.scale(new Date(1000)), 0);
		ComparatorScaler names = new ComparatorScaler();
		// Values are ranked by their sorted order a, b, c, d and divided by the count of 4: a
		// gives 0/4 and d gives 3/4.
		names.initialize(Arrays.asList(new String[] {"b", "a", "d", "c"}).iterator());
		assertEquals(0.0, names.scale("a"), 0);
		assertEquals(0.75, names.scale("d"), 0);
		// Maps 0..1 onto -1..1 and clamps outside the input range: -5 gives -1, 0.5 gives 0 and 5
		// gives 1.
		LinearMap map = new LinearMap(0, 1, -1, 1);
		assertEquals(-1, map.evaluate(-5), 0);
		assertEquals(0, map.evaluate(0.5), 0);
		assertEquals(1, map.evaluate(5), 0);
		ColorMap colors = new ColorMap(0, 6);
		// Over 0..6 the low end is blue, the middle, 3, is yellow, and 7, beyond the top, is
		// white.
		assertEquals(new Color3f(0, 0, 1), colors.evaluate(0));
		assertEquals(new Color3f(1, 1, 0), colors.evaluate(3));
		assertEquals(new Color3f(1, 1, 1), colors.evaluate(7));
	}

	/**
	 * Returns the first TextArea among the direct children, or null when there is none.
	 */
	private static TextArea text(Container container) {
		for (int i = 0; i < container.getComponentCount(); i++)
			if (container.getComponent(i) instanceof TextArea)
				return (TextArea) container.getComponent(i);
		return null;
	}

	@Test
	public void tupleVisualizerShowsAPickedTuple() throws Exception {
		Attribute[] attributes = {new Attribute("name", String.class), new Attribute("x", Double.class)};
		BasicRelation relation = new BasicRelation(new Heading(attributes));
		relation.add(new BasicTuple(new Object[] {"first", 0.0}));
		relation.add(new BasicTuple(new Object[] {"second", 1.0}));
		// Created in the working directory, because the tuples parameter passes only the file
		// name.
		File file = File.createTempFile("tuples", ".ser", new File("."));
		file.deleteOnExit();
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
		out.writeObject(relation);
		out.close();
		// The first string names the applet and the rest are name=value parameters: position x
		// comes from field x, and color from field name.
		AppletFrame frame = new AppletFrame(new TupleVisualizer(), new String[] {"TupleVisualizer", "tuples=" + file.getName(), "xpos=x", "colr=name"});
		TupleVisualizer visualizer = (TupleVisualizer) frame.getComponent(0);
		BoxVisualizationPanel panel = (BoxVisualizationPanel) visualizer.getComponent(0);
		// The data branch is the last child of the panel's root and holds one child per tuple.
		BranchGroup data = (BranchGroup) panel.getRoot().getChild(panel.getRoot().numChildren() - 1);
		assertEquals(2, data.numChildren());
		// With nothing picked, the text area lists the field behind each mapping.
		assertEquals("xpos = [x]\ncolr = [name]\n", text(visualizer).getText());
		// Picking index 1 shows the second tuple's fields, and picking null restores the mapping
		// list.
		EventQueue.invokeAndWait(() -> visualizer.objectPicked(Integer.valueOf(1)));
		assertEquals("[name]: second\n[x]: 1.0\n", text(visualizer).getText());
		EventQueue.invokeAndWait(() -> visualizer.objectPicked(null));
		assertEquals("xpos = [x]\ncolr = [name]\n", text(visualizer).getText());
		visualizer.stop();
		frame.dispose();
	}

	@Test
	public void bdeVisualizerPromptsForThePassword() throws Exception {
		// This connection keeps the in-memory database alive for the visualizer, since H2 drops
		// such a database when its last connection closes; DATABASE_TO_UPPER=FALSE keeps the table
		// and column names in lower case.
		Connection keeper = DriverManager.getConnection("jdbc:h2:mem:vis;DATABASE_TO_UPPER=FALSE", "sa", "secret");
		keeper.createStatement().execute("create table items (name varchar(10), size int)");
		keeper.createStatement().execute("insert into items values ('a', 1), ('b', 2), ('c', 3)");
		// The visualizer's database parameter, vis, is paired with this system property that holds
		// the connection URL.
		System.setProperty("banda.bde.vis", "jdbc:h2:mem:vis;DATABASE_TO_UPPER=FALSE");
		// Polls every 100 ms, for at most 100 tries, for a visible Prompter; it types the keeper's
		// password into the field at child index 1 and fires the prompt's action.
		Thread typist = new Thread() {
			public void run() {
				for (int n = 0; n < 100; n++) {
					Window[] windows = Window.getWindows();
					for (int i = 0; i < windows.length; i++)
						if (windows[i] instanceof Prompter && windows[i].isVisible()) {
							TextField field = (TextField) ((Container) windows[i]).getComponent(1);
							field.setText("secret");
							((Prompter) windows[i]).actionPerformed(new ActionEvent(field, ActionEvent.ACTION_PERFORMED, "secret"));
							return;
						}
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
					}
				}
			}
		};
		typist.start();
		AppletFrame frame = new AppletFrame(new BdeVisualizer(), new String[] {"BdeVisualizer", "database=vis",
			"sql=select name, size from items", "xpos=size", "colr=name"});
		// Joined only after the frame has been built, because the prompt appears while the
		// visualizer connects.
		typist.join();
		BdeVisualizer visualizer = (BdeVisualizer) frame.getComponent(0);
		BoxVisualizationPanel panel = (BoxVisualizationPanel) visualizer.getComponent(0);
		BranchGroup data = (BranchGroup) panel.getRoot().getChild(panel.getRoot().numChildren() - 1);
		assertEquals(3, data.numChildren());
		// Index 2 is the third row in insertion order, c with size 3.
		EventQueue.invokeAndWait(() -> visualizer.objectPicked(Integer.valueOf(2)));
		assertEquals("[name]: c\n[size]: 3\n", text(visualizer).getText());
		visualizer.stop();
		frame.dispose();
		keeper.close();
	}
}
