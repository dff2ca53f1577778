/*
 * Turns a panel of AWT buttons into a Java 3D input device with one sensor that carries the
 * viewpoint's position and orientation. A button press records a motion mode and its start time.
 * calculateMotion then derives the position or the Euler angles as the value at the press plus a
 * fixed step times the milliseconds held. The position/angle radio pair chooses which one a press
 * changes. pollAndProcessInput and reset combine the translation with the rotation into the sensor
 * read. The methods that touch the shared motion state are synchronized, so a poll never sees a
 * half-updated press.
 */
package banda.vis3d;

import banda.awt.GridBagConstrainer;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Panel;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.media.j3d.InputDevice;
import javax.media.j3d.Sensor;
import javax.media.j3d.SensorRead;
import javax.media.j3d.Transform3D;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector3f;

/**
 * A panel of buttons that serves as an input device for selecting angles and positions of the viewpoint.
 */
final class PanelInputDevice extends Panel implements InputDevice, MouseListener {
  /**
   * Motion modes, one per direction button; STAYING_STILL means no direction button is held.
   */
  private static final int MOVING_BACK    = 1;
  private static final int MOVING_DOWN    = 2;
  private static final int MOVING_FORWARD = 3;
  private static final int MOVING_LEFT    = 4;
  private static final int MOVING_RIGHT   = 5;
  private static final int MOVING_UP      = 6;
  private static final int STAYING_STILL  = 0;
  /**
   * Steps are per millisecond held: holding "up" for 1000 ms moves 3.0 units along y in position
   * mode, or adds 0.15 to the x Euler angle in angle mode.
   */
  private static final float angleStep    = 0.00015f;
  private static final float positionStep = 0.0030f;
  private Checkbox angleButton;
  private Button backButton;
  private Button downButton;
  /**
   * Current values are what the sensor reports, initial values are snapshots taken when a press
   * starts, and nominal values are what reset restores.
   */
  private Vector3d currentAngles;
  private Vector3f currentPosition;
  private Button forwardButton;
  private Vector3d initialAngles;
  private Vector3f initialPosition;
  /**
   * Time of the last mode change; the elapsed time since then drives the size of the motion.
   */
  private long lastStateChange;
  private Button leftButton;
  private int mouseMode;
  private Vector3d nominalAngles;
  private Vector3f nominalPosition;
  private Checkbox positionButton;
  private int processingMode;
  private Button resetButton;
  private Button rightButton;
  private SensorRead sensorRead;
  private Sensor sensors[];
  private Transform3D transform;
  private Button upButton;
  private Transform3D viewTransform;

  public int getProcessingMode () {
    return processingMode;
  }

  public Sensor getSensor (int index) {
    return sensors[index];
  }

  public int getSensorCount () {
    return sensors.length;
  }

  /**
   * Updates the current position or angles from the time the current button has been held.
   */
  private void calculateMotion () {
    long time = System.currentTimeMillis();

    // Record how much time a button has been pressed
    long timeElapsed = time - lastStateChange;

    if (positionButton.getState()) {
      // Leaves currentPosition unchanged while no button is held.
      if (mouseMode == STAYING_STILL) return;
      Vector3f v = new Vector3f();
      switch (mouseMode) {
        case MOVING_UP:      v.y += positionStep * timeElapsed; break;
        case MOVING_DOWN:    v.y -= positionStep * timeElapsed; break;
        case MOVING_LEFT:    v.x -= positionStep * timeElapsed; break;
        case MOVING_RIGHT:   v.x += positionStep * timeElapsed; break;
        case MOVING_FORWARD: v.z -= positionStep * timeElapsed; break;
        case MOVING_BACK:    v.z += positionStep * timeElapsed; break;
      }
      // Rotates the step from view space into world space, so "forward" moves along the current
      // viewing direction.
      viewTransform.transform(v);
      currentPosition.add(initialPosition, v);
    }
    else {
      // Each direction changes only one Euler angle; in STAYING_STILL no case matches and the view
      // is rebuilt from unchanged angles.
      switch (mouseMode) {
        case MOVING_UP:      currentAngles.x = initialAngles.x + angleStep * timeElapsed; break;
        case MOVING_DOWN:    currentAngles.x = initialAngles.x - angleStep * timeElapsed; break;
        case MOVING_LEFT:    currentAngles.y = initialAngles.y + angleStep * timeElapsed; break;
        case MOVING_RIGHT:   currentAngles.y = initialAngles.y - angleStep * timeElapsed; break;
        case MOVING_FORWARD: currentAngles.z = initialAngles.z - angleStep * timeElapsed; break;
        case MOVING_BACK:    currentAngles.z = initialAngles.z + angleStep * timeElapsed; break;
      }
      calculateView();
    }
  }

  private void calculateView () {
    // Rebuilds the rotation from scratch because setEuler replaces the whole transform.
    viewTransform = new Transform3D();
    viewTransform.setEuler(currentAngles);
  }

  public void close () {
    //gui panel is a part of the app, don't do anything
  }

  public boolean initialize () {
    return true;
  }

  /**
   * Take a current tranform, and push it through the SensorRead.
   */
  public synchronized void pollAndProcessInput () {
    calculateMotion();
    // set(Vector3f) gives a pure translation, and multiplying by the rotation on the right applies
    // the rotation first and then the translation.
    transform.set(currentPosition);
    transform.mul(viewTransform);
    sensorRead.setTime(System.currentTimeMillis());
    sensorRead.set(transform);
    sensors[0].setNextSensorRead(sensorRead);
  }

  public void processStreamInput () {
    //gui panel, don't do anything
  }

  /**
   * Set the movement values to their nominal values.
   */
  public synchronized void setNominalPositionAndOrientation () {
    // Resets only the quantity chosen by the radio pair; the other keeps its current value.
    if (positionButton.getState()) {
      initialPosition.set(nominalPosition);
      currentPosition.set(nominalPosition);
    }
    else {
      initialAngles.set(nominalAngles);
      currentAngles.set(nominalAngles);
      calculateView();
    }
    transform.set(currentPosition);
    transform.mul(viewTransform);
    sensorRead.setTime(System.currentTimeMillis());
    sensorRead.set(transform);
    sensors[0].setNextSensorRead(sensorRead);
  }

  /**
   * @param location the initial coordinates of the viewpoint in the scene
   */
  public PanelInputDevice (Point3d location) {
    // Starts with zero Euler angles, that is, the identity rotation.
    this(location, new Vector3d());
  }

  public PanelInputDevice (Point3d location, Vector3d angles) {
    // Copies the arguments, so later motion never changes the caller's objects.
    nominalPosition = new Vector3f(location);
    nominalAngles = new Vector3d(angles);
    initialPosition = new Vector3f(nominalPosition);
    initialAngles = new Vector3d(nominalAngles);
    mouseMode = STAYING_STILL;
    lastStateChange = System.currentTimeMillis();
    currentPosition = new Vector3f(nominalPosition);
    currentAngles = new Vector3d(nominalAngles);
    // viewTransform must exist before the first poll, because pollAndProcessInput multiplies by
    // it.
    calculateView();

    //set for demand-driven
    processingMode = InputDevice.DEMAND_DRIVEN;

    //one sensor for both position and orientation
    sensors = new Sensor[1];
    // The single sensor reads from this device; SensorBehavior reads it and moves the view
    // platform.
    sensors[0] = new Sensor(this);

    sensorRead = new SensorRead();
    transform = new Transform3D();

    //set up gui
    setBackground(Color.lightGray);
    setLayout(new GridBagLayout());
    // Columns: 0 up/down, 1–2 left/right with reset below them, 3 forward/back, 4 the
    // position/angle radio pair.
    GridBagConstrainer s = new GridBagConstrainer(this);
    s.getDefaultConstraints().weightx = 1;
    s.getDefaultConstraints().weighty = 1;
    s.getDefaultConstraints().anchor = GridBagConstraints.CENTER;
    s.getDefaultConstraints().fill = GridBagConstraints.HORIZONTAL;

    upButton = new Button("up");
    s.constrain(upButton, 0, 0, 1, 1);
    add(upButton);
    upButton.addMouseListener(this);

    downButton = new Button("down");
    s.constrain(downButton, 0, 1, 1, 1);
    add(downButton);
    downButton.addMouseListener(this);

    leftButton = new Button("left");
    s.constrain(leftButton, 1, 0, 1, 1);
    add(leftButton);
    leftButton.addMouseListener(this);

    rightButton = new Button("right");
    s.constrain(rightButton, 2, 0, 1, 1);
    add(rightButton);
    rightButton.addMouseListener(this);

    resetButton = new Button("reset");
    s.constrain(resetButton, 1, 1, 2, 1);
    add(resetButton);
    resetButton.addMouseListener(this);

    forwardButton = new Button("forward");
    s.constrain(forwardButton, 3, 0, 1, 1);
    add(forwardButton);
    forwardButton.addMouseListener(this);

    backButton = new Button("back");
    s.constrain(backButton, 3, 1, 1, 1);
    add(backButton);
    backButton.addMouseListener(this);
    CheckboxGroup grp = new CheckboxGroup();

    // Sharing the group makes position and angle mutually exclusive, with position selected at
    // start.
    positionButton = new Checkbox("position", true, grp);
    s.constrain(positionButton, 4, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NONE, GridBagConstraints.WEST);
    add(positionButton);

    angleButton = new Checkbox("angle", false, grp);
    s.constrain(angleButton, 4, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NONE, GridBagConstraints.WEST);
    add(angleButton);
  }

  public void mouseClicked (MouseEvent event) {
  }

  public void mouseEntered (MouseEvent event) {
  }

  public void mouseExited (MouseEvent event) {
  }

  public synchronized void mousePressed (MouseEvent event) {
    Object source = event.getSource();
    if (source == resetButton) setNominalPositionAndOrientation();
    else {
      // Any source other than the direction buttons keeps the current mode.
      int newMode = mouseMode;
      if (source == leftButton) newMode = MOVING_LEFT;
      else if (source == rightButton) newMode = MOVING_RIGHT;
      else if (source == upButton) newMode = MOVING_UP;
      else if (source == downButton) newMode = MOVING_DOWN;
      else if (source == forwardButton) newMode = MOVING_FORWARD;
      else if (source == backButton) newMode = MOVING_BACK;
      // Only a real mode change restarts the timer and snapshots the current value. Otherwise
      // motion already made would be discarded or counted twice.
      if (newMode != mouseMode) {
        lastStateChange = System.currentTimeMillis();
        mouseMode = newMode;
        if (positionButton.getState()) initialPosition.set(currentPosition);
        else initialAngles.set(currentAngles);
      }
    }
  }

  public synchronized void mouseReleased (MouseEvent event) {
    // Commits the motion up to the release time before stopping; otherwise the last stretch
    // between the final poll and the release would be lost.
    calculateMotion();
    mouseMode = STAYING_STILL;
  }

  public void setProcessingMode (int mode) {
    // Accepts only the three InputDevice modes; any other value throws and leaves processingMode
    // unchanged.
    switch (mode) {
      case InputDevice.DEMAND_DRIVEN:
      case InputDevice.NON_BLOCKING:
      case InputDevice.BLOCKING:
        processingMode = mode;
        break;
      default:
        throw new IllegalArgumentException("Processing mode must be DEMAND_DRIVEN, NON_BLOCKING, or BLOCKING.");
    }
  }
}
