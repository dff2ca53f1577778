package banda.vis3d;

import com.sun.j3d.utils.geometry.Box;
import com.sun.j3d.utils.geometry.Primitive;

import javax.media.j3d.Appearance;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.Bounds;
import javax.media.j3d.Material;
import javax.media.j3d.Node;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * Builds the lit box that shows one data item in the scene. The
 * parameters of a box arrive scaled to [0, 1]: the positions are
 * mapped onto a cube from -1 to 1, the sizes onto edges from 0.05 to 0.5,
 * the angles onto half turns, and the colour onto a <code>ColorMap</code>.
 */
public class DataBoxer {
  private LinearMap positionMap = new LinearMap(0, 1, -1, 1);
  private LinearMap sizeMap = new LinearMap(0, 1, 0.05, 0.5);
  private LinearMap angleMap = new LinearMap(0, 1, 0, Math.PI);
  private ColorMap colorMap = new ColorMap(0, 1);

  /**
   * Returns the starting eye position: on the +z axis, looking at the data.
   */
  public Point3d getViewpoint () {
    return new Point3d(0, 0, 4);
  }

  /**
   * Returns bounds that enclose the data and the viewpoint.
   */
  public Bounds getBounds () {
    return new BoundingSphere(new Point3d(0, 0, 0), 10);
  }

  /**
   * Creates the display object for one data item; every shape of it
   * carries the item's identifier as its user data, for picking.
   *
   * @param id the identifier of the data item
   * @param x the scaled x position
   * @param y the scaled y position
   * @param z the scaled z position
   * @param colour the scaled colour value
   * @param xsize the scaled x size
   * @param ysize the scaled y size
   * @param zsize the scaled z size
   * @param xangle the scaled angle about the x axis
   * @param yangle the scaled angle about the y axis
   * @param zangle the scaled angle about the z axis
   * @return a <code>TransformGroup</code> holding the box
   */
  public Node createObject (Object id, double x, double y, double z, double colour, double xsize, double ysize,
                            double zsize, double xangle, double yangle, double zangle) {
    Appearance appearance = new Appearance();
    Color3f color = colorMap.evaluate(colour);
    appearance.setMaterial(new Material(color, new Color3f(0, 0, 0), color, new Color3f(1, 1, 1), 32));
    Box box = new Box((float)sizeMap.evaluate(xsize) / 2, (float)sizeMap.evaluate(ysize) / 2,
                      (float)sizeMap.evaluate(zsize) / 2,
                      Primitive.GENERATE_NORMALS | Primitive.ENABLE_GEOMETRY_PICKING, appearance);
    for (int face = Box.FRONT; face <= Box.BOTTOM; face++)
      box.getShape(face).setUserData(id);

    Transform3D transform = new Transform3D();
    Transform3D rotation = new Transform3D();
    transform.rotX(angleMap.evaluate(xangle));
    rotation.rotY(angleMap.evaluate(yangle));
    transform.mul(rotation);
    rotation.rotZ(angleMap.evaluate(zangle));
    transform.mul(rotation);
    transform.setTranslation(new Vector3d(positionMap.evaluate(x), positionMap.evaluate(y), positionMap.evaluate(z)));
    TransformGroup group = new TransformGroup(transform);
    group.addChild(box);
    return group;
  }
}
