package banda.vis3d;

import com.sun.j3d.utils.universe.SimpleUniverse;

import java.awt.BorderLayout;
import java.awt.Panel;

import javax.media.j3d.AmbientLight;
import javax.media.j3d.Behavior;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.DirectionalLight;
import javax.media.j3d.Light;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.VirtualUniverse;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3f;

/**
 * Implements a panel that generates and displays a definition of the given box scene. The <code>Shape3D</code> objects
 * are derived from the parameters in the <code>DataBoxer</code> and their position in the <code>Relation</code> that was
 * mapped to them.
 */
public class BoxVisualizationPanel extends Panel {
  private DataBoxer boxer;
  private BranchGroup root;
  private SimpleUniverse universe;

  public final DataBoxer getBoxer () {
    return boxer;
  }

  /**
   * Returns the <code>BranchGroup</code> at the root of this graph.
   */
  public final BranchGroup getRoot () {
    return root;
  }

  /**
   * Returns the <code>VirtualUniverse</code> that this program defines.
   */
  public final VirtualUniverse getUniverse () {
    return universe;
  }

  /**
   * @param listener the <code>PickObjectListener</code> that will be notified when an object is picked
   */
  public BoxVisualizationPanel (PickObjectListener listener) {
    this(listener, new DataBoxer());
  }

  /**
   * @param listener the <code>PickObjectListener</code> that will be notified when an object is picked
   * @param boxer the <code>DataBoxer</code> with the parameters to add to the scene
   */
  public BoxVisualizationPanel (PickObjectListener listener, DataBoxer boxer) {
    this.boxer = boxer;
    setLayout(new BorderLayout());
    Canvas3D canvas = new Canvas3D(null);
    add("Center", canvas);
    // scene and root are the same object. The sensor and pick behaviors are added to it below,
    // before addBranchGraph makes it live.
    BranchGroup scene = createSceneGraph();

    // SimpleUniverse is a Convenience Utility class
    universe = new SimpleUniverse(canvas);

    // The viewpoint starts at the boxer's viewpoint. The device is shown as the south panel and is
    // also registered with the physical environment, so Java 3D polls it for sensor reads.
    PanelInputDevice inputDevice = new PanelInputDevice(boxer.getViewpoint());
    add("South", inputDevice);
    inputDevice.initialize();
    universe.getViewer().getPhysicalEnvironment().addInputDevice(inputDevice);

    TransformGroup transformGroup = universe.getViewingPlatform().getViewPlatformTransform();
    // Sensor 0 is the only sensor the device creates. This behavior copies its reads into the view
    // platform transform, so the buttons move the camera.
    Behavior sensorBehavior = new SensorBehavior(transformGroup, inputDevice.getSensor(0));
    // A radius of Float.MAX_VALUE keeps both behaviors scheduled wherever the view goes.
    BoundingSphere bounds = new BoundingSphere(new Point3d(0.0,0.0,0.0), Float.MAX_VALUE);
    sensorBehavior.setSchedulingBounds(bounds);
    scene.addChild(sensorBehavior);
    // The constructor attaches the behavior to scene itself, so no reference is kept here.
    new PickObjectBehavior(canvas, scene, bounds, listener);

    // add the scene graph
    universe.addBranchGraph(root);
  }

  public BranchGroup createSceneGraph() {
    // create root of scene graph
    root = new BranchGroup();
    // These capabilities are set before the graph goes live. Once it is live, reading, replacing
    // or adding children is allowed only if they were set.
    root.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
    root.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
    root.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);

    // create an ambient light
    Light ambientLight = new AmbientLight(new Color3f(0.4f, 0.4f, 0.4f));
    // Both lights affect only objects inside the boxer's bounds.
    ambientLight.setInfluencingBounds(boxer.getBounds());
    root.addChild(ambientLight);

    // create a directional light
    Light directionalLight1 = new DirectionalLight(new Color3f(0.8f, 0.8f, 0.8f), new Vector3f(-1.0f, -1.0f, -1.0f));
    directionalLight1.setInfluencingBounds(boxer.getBounds());
    root.addChild(directionalLight1);

    return root;
  }
}
