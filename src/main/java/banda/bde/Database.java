package banda.bde;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

/**
 * Stands in for a Borland Database Engine database opened by its alias,
 * through JDBC. The alias names the JDBC URL given by the system property
 * <code>banda.bde.</code><i>alias</i>, or else the embedded H2 database
 * <code>jdbc:h2:./</code><i>alias</i> (with identifiers kept as written).
 * The user is <code>sa</code> unless the URL names another.
 */
public class Database {
  private Engine engine;
  private String url;
  private Connection connection;

  /**
   * @param engine the engine whose passwords are used to log in
   * @param alias the alias of the database
   */
  public Database (Engine engine, String alias) {
    this.engine = engine;
    url = System.getProperty("banda.bde." + alias, "jdbc:h2:./" + alias + ";DATABASE_TO_UPPER=FALSE");
  }

  /**
   * Logs in, trying the empty password and then those of the engine, and
   * executes a query.
   * @param sql the query
   * @return a cursor over the rows of the result
   * @throws BdeException with {@link BdeException#PASSWORD_REQUIRED} if no
   *         password is accepted, or with the message of any other error
   */
  public Cursor executeSQL (String sql) throws BdeException {
    try {
      if (connection == null) {
        String[] passwords = engine.getPasswords();
        Properties info = new Properties();
        if (url.toUpperCase().indexOf(";USER=") < 0) info.setProperty("user", "sa");
        for (int i = 0; connection == null && i < passwords.length; i++) {
          info.setProperty("password", passwords[i]);
          try {
            connection = DriverManager.getConnection(url, info);
          } catch (SQLException e) {
            if (!"28000".equals(e.getSQLState())) throw e;
          }
        }
        if (connection == null) throw new BdeException(BdeException.PASSWORD_REQUIRED);
      }
      return new Cursor(connection.createStatement().executeQuery(sql));
    } catch (SQLException e) {
      throw new BdeException(e.getMessage());
    }
  }
}
