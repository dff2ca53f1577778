package banda.bde;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

/**
 * Stands in for a Borland Database Engine cursor: the rows of a query
 * result, read forward, over a JDBC result set.
 */
public class Cursor {
  private ResultSet resultSet;
  private ResultSetMetaData metaData;

  Cursor (ResultSet resultSet) throws SQLException {
    this.resultSet = resultSet;
    metaData = resultSet.getMetaData();
  }

  /**
   * Returns the number of fields of each row.
   */
  public int getFieldCount () throws BdeException {
    try {
      return metaData.getColumnCount();
    } catch (SQLException e) {
      throw new BdeException(e.getMessage());
    }
  }

  /**
   * Returns the name of a field as the query labels it.
   * @param index the field index, from 0
   */
  public String getFieldName (int index) throws BdeException {
    try {
      return metaData.getColumnLabel(index + 1);
    } catch (SQLException e) {
      throw new BdeException(e.getMessage());
    }
  }

  /**
   * Returns the Java class of the values of a field.
   * @param index the field index, from 0
   */
  public Class getFieldClass (int index) throws BdeException {
    try {
      return Class.forName(metaData.getColumnClassName(index + 1));
    } catch (SQLException | ClassNotFoundException e) {
      throw new BdeException(e.getMessage());
    }
  }

  /**
   * Moves to the next row.
   * @return <code>false</code> past the last row
   */
  public boolean next () throws BdeException {
    try {
      return resultSet.next();
    } catch (SQLException e) {
      throw new BdeException(e.getMessage());
    }
  }

  /**
   * Returns the value of a field in the current row.
   * @param index the field index, from 0
   */
  public Object getField (int index) throws BdeException {
    try {
      return resultSet.getObject(index + 1);
    } catch (SQLException e) {
      throw new BdeException(e.getMessage());
    }
  }

  /**
   * Releases the result.
   */
  public void close () throws BdeException {
    try {
      resultSet.close();
    } catch (SQLException e) {
      throw new BdeException(e.getMessage());
    }
  }
}
