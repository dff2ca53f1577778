package banda.genalg.prog;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * An enumeration for arguments.
 */
public class ArgumentEnumeration implements Enumeration {

   /**
    * Tests whether there are more arguments in this enumeration.
    *
    * @return <CODE>true</CODE> if there are more arguments in this
    *         enumeration; <CODE>false</CODE> otherwise
    */
   public final boolean hasMoreElements() {
      // Both test methods ask the same wrapped enumeration. Mixing the Enumeration and Argument
      // methods advances one shared cursor.
      return enumeration.hasMoreElements();
   }

   /**
    * Tests whether there are more arguments in this enumeration.
    *
    * @return <CODE>true</CODE> if there are more arguments in this
    *         enumeration; <CODE>false</CODE> otherwise
    */
   public final boolean hasMoreArguments() {
      return enumeration.hasMoreElements();
   }

   /**
    * Returns the next argument of this enumeration.
    *
    * @return the next argument in this enumeration
    *
    * @exception NoSuchElementException if no more elements exist
    */
   public final Object nextElement() throws NoSuchElementException {
      return enumeration.nextElement();
   }

   /**
    * Returns the next argument of this enumeration.
    *
    * @return the next argument in this enumeration
    *
    * @exception NoSuchElementException if no more elements exist
    */
   public final Argument nextArgument() throws NoSuchElementException {
      // Throws ClassCastException if the wrapped enumeration yields something other than an
      // Argument. The tree classes fill it only with nodes.
      return (Argument)enumeration.nextElement();
   }

   /**
    * Constructor.
    */
   ArgumentEnumeration(Enumeration enumeration) {
      // Package-private, so only the tree classes build these over their own node lists.
      this.enumeration = enumeration;
   }

   private Enumeration enumeration;

}
