package banda.genalg.prog;

/**
 * A class representing a tree variable.
 */
public class Variable extends Terminal {

  /**
   * Returns the name of this variable.
   *
   * @return the name of this variable
   */
  public final String getName() {
    return name;
  }

  /**
   * Returns a random name suitable to be assigned to a variable.
   *
   * @return a random name suitable to be assigned to a variable
   */
  public static String getRandomName() {
    StringBuffer name = new StringBuffer();
    for (int i = 0; i < 5; i++) {
      // Five lowercase letters, so random variable names never equal the uppercase random function
      // names.
      name.append((char)('a' + (int)Math.floor(26.0d * Math.random())));
    }
    return name.toString();
  }

  /**
   * Returns the string representation of this variable.
   *
   * @return the string representation of this variable
   */
  public String toString() {
    return getName();
  }

  /**
   * Indicates whether the specified object is semantically equivalent
   * to this variable.
   *
   * @param object the object to compare with this variable
   *
   * @return <CODE>true</CODE> if the object is a variable with the
   *         same name; <CODE>false</CODE> otherwise
   */
  public synchronized boolean equals(Object object) {
    if (!(object instanceof Variable)) {
      return false;
    }
    Variable variable = (Variable)object;
    // Equality is by name alone, ignoring the value. AutomaticFunction relies on this to find
    // formals in a cloned tree.
    return name.equals(variable.name);
  }

  /**
   * Returns the hash code of this variable.
   *
   * @return the hash code of this variable
   */
  public synchronized int hashCode() {
    // Uses the name alone, consistent with equals.
    return name.hashCode();
  }

  public synchronized Object clone() {
    // Keeps the name so the clone still matches its formal. The value object is shared.
    return new Variable(name, getValue());
  }

  /**
   * Constructor.
   */
  public Variable() {
    this(getRandomName(), null);
  }

  /**
   * Constructor.
   *
   * @param value the value of this variable
   */
  public Variable(Object value) {
    this(getRandomName(), value);
  }

  /**
   * Constructor.
   *
   * @param name the name of this variable
   */
  public Variable(String name) {
    this(name, null);
  }

  /**
   * Constructor.
   *
   * @param name the name of this variable
   * @param value the value of this variable
   */
  public Variable(String name, Object value) {
    super(value);
    this.name = name;
  }

  /**
   * Sets the name of this variable to the specified one.
   *
   * @param name the new name for this variable
   */
  public final synchronized void setName(String name) {
    this.name = name;
  }

  private String name;

}
