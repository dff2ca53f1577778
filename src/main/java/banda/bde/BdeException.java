package banda.bde;

/**
 * Stands in for the Borland Database Engine binding's exception: an error
 * reported by the engine, here by JDBC, with the engine's message.
 */
public class BdeException extends Exception {
  /**
   * The message of a login refused for want of a password.
   */
  public static final String PASSWORD_REQUIRED = "Insufficient table rights for operation. Password required.";

  /**
   * @param message the engine's message
   */
  public BdeException (String message) {
    super(message);
  }
}
