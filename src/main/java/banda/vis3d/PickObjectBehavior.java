package banda.vis3d;

import com.sun.j3d.utils.picking.PickResult;
import com.sun.j3d.utils.picking.behaviors.PickMouseBehavior;

import javax.media.j3d.Bounds;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.Shape3D;

/**
 * Implements picking of objects in the display panel. Triggers an event of the <code>PickObjectListener</code> designated
 * in the constructor when its <code>updateScene()</code> method is invoked by the position of the mouse in the scene.
 */
final class PickObjectBehavior extends PickMouseBehavior {
  private PickObjectListener listener;

  public void updateScene (int x, int y) {
    pickCanvas.setShapeLocation(x, y);
    // With nothing under the pointer the result is null. The cast assumes the picked node is a
    // Shape3D.
    PickResult result = pickCanvas.pickClosest();
    Shape3D shape = result != null ? (Shape3D)result.getObject() : null;
    Object data = shape != null ? shape.getUserData() : null;
    // The listener is called on every pick, with null when nothing or no user data was hit, so it
    // also learns of empty picks.
    listener.objectPicked(data);
  }

  /**
   * Constructs an object picking behavior for the display panel with the given listener.
   */
  public PickObjectBehavior (Canvas3D canvas, BranchGroup branchGroup, Bounds bounds, PickObjectListener listener) {
    super(canvas, branchGroup, bounds);
    setSchedulingBounds(bounds);
    // The behavior adds itself to the given group. In the panel this happens before the scene goes
    // live.
    branchGroup.addChild(this);
    this.listener = listener;
  }
}
