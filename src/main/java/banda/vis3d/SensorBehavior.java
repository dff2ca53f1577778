package banda.vis3d;

import java.util.Enumeration;

import javax.media.j3d.Behavior;
import javax.media.j3d.Sensor;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.WakeupOnElapsedFrames;

/**
 * Controls the reading of motion events and the movement of the display viewpoint in response to them.
 */
final class SensorBehavior extends Behavior {
  private WakeupOnElapsedFrames conditions;
  private Sensor sensor;
  private Transform3D transform;
  private TransformGroup transformGroup;
  
  /**
   * Sets the initial wakeup condition for the behavior.
   */
  public void initialize () {
    wakeupOn(conditions);
  }

  public void processStimulus (Enumeration stimuli) {
    // Copies the latest sensor read straight into the view platform transform.
    sensor.getRead(transform);
    transformGroup.setTransform(transform);
    // Java 3D wakeup conditions fire once, so the behavior re-arms itself. Without this the view
    // would stop following the sensor after one frame.
    wakeupOn(conditions);
  }

  public SensorBehavior (TransformGroup transformGroup, Sensor sensor) {
    super();
    this.transformGroup = transformGroup;
    this.sensor = sensor;
    // Zero elapsed frames means the behavior wakes on every frame.
    conditions = new WakeupOnElapsedFrames(0);
    transform = new Transform3D();
  }
}
