package banda.genalg.prog;

import banda.genalg.Chromosome;

import java.util.Vector;

/**
 * Class whose instances represent tree terminals.
 */
public class Terminal extends Argument {

   /**
    * Returns the <CODE>index</CODE>'th node of the tree structure
    * obtained by a depth-first search on the tree structure rooted
    * at this terminal.
    */
   public final Argument getNode(int index) {
      // A leaf has only one node, at index 0.
      if (index != 0) {
         throw new IllegalArgumentException("Invalid index: " + index);
      }
      return this;
   }
   
   /**
    * Returns the number of nodes in the tree structure obtained by a
    * depth-first search on the tree structure rooted at this terminal.
    */
   public final int getNodeCount() {
      return 1;
   }

   /**
    * Returns the the nodes ot the tree structure obtained by a
    * depth-first search on the tree structure rooted at this terminal.
    * The first node of the returned collection is this terminal.
    */
   public final ArgumentEnumeration getNodes() {
      Vector nodes = new Vector();
      nodes.addElement(this);
      return new ArgumentEnumeration(nodes.elements());
   }
   
    /**
   * Returns the value of this terminal.
   *
   * @return the value of this terminal
   */
  public final Object getValue() {
    return value;
  }

  /**
   * Returns the string representation of this terminal.
   *
   * @return the string representation of this terminal
   */
  public String toString() {
    return (value == null ? "null" : value.toString());
  }

  /**
   * Returns the value of this terminal.
   *
   * @param population ignored
   *
   * @return the value of this terminal
   */
  public Object evaluate(Chromosome[] population) {
    return value;
  }

  /**
   * Indicates whether the specified object is semantically equivalent
   * to this terminal.
   *
   * @param object the object to compare with this terminal
   *
   * @return <CODE>true</CODE> if the object is a terminal with an
   *         equal value; <CODE>false</CODE> otherwise
   */
  public synchronized boolean equals(Object object) {
    if (!(object instanceof Terminal)) {
      return false;
    }
    Terminal terminal = (Terminal)object;
    // Two null values count as equal. Otherwise the value's own equals decides, so two Double(1.0)
    // terminals are equal.
    return ((value == null && terminal.value == null) ||
            (value != null && value.equals(terminal.value)));
  }

  /**
   * Returns the hash code of this terminal.
   *
   * @return the hash code of this terminal
   */
  public synchronized int hashCode() {
    return (value == null ? 0 : value.hashCode());
  }

  public synchronized Object clone() {
    // The copy shares the value object; only the terminal wrapper is new.
    return new Terminal(value);
  }

  /**
   * Constructor.
   */
  public Terminal() {
    this(null);
  }

  /**
   * Constructor.
   *
   * @param value the value of this terminal
   */
  public Terminal(Object value) {
    this.value = value;
  }

  /**
   * Throws an exception, since terminals are not replaceable.
   */
  public final void setNode(int index, Argument node) {
    // A leaf has no children to replace. Its own index 0 is handled by its parent or by
    // reassigning the root.
    throw new IllegalArgumentException("Invalid index: " + index);
  }

  /**
   * Sets the value of this terminal to the specified one.
   *
   * @param value the new value for this terminal
   */
  public final synchronized void setValue(Object value) {
    // AutomaticFunction and the fitness code bind variable values through this setter before
    // evaluating.
    this.value = value;
  }

  private Object value;

}
