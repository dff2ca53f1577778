package banda.vis3d;

/**
 * An interface for receiving selection events from the visual picking process.
 */
public interface PickObjectListener {
  /**
   * This method is called when an object is picked, with the user data of the picked object.
   * @param data the user data of the picked object, or <code>null</code>
   */
  void objectPicked (Object data);
}
