package banda.bde;

import java.util.Vector;

/**
 * Stands in for the Borland Database Engine session: it holds the
 * passwords that the databases opened through it may log in with.
 * The databases themselves are reached through JDBC (an embedded H2
 * database by default).
 */
public class Engine {
  private Vector passwords = new Vector();

  /**
   * Adds a password to try when a database refuses a login.
   * @param password the password
   */
  public void addPassword (String password) {
    passwords.addElement(password);
  }

  /**
   * Returns the passwords to try, the empty one first.
   */
  final String[] getPasswords () {
    String[] result = new String[passwords.size() + 1];
    result[0] = "";
    for (int i = 1; i < result.length; i++) result[i] = (String)passwords.elementAt(i - 1);
    return result;
  }
}
