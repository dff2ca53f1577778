package banda.genalg;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * An enumeration for genotypes.
 */
public class GenotypeEnumeration implements Enumeration {

   /**
    * Tests whether there are more genotypes in this enumeration.
    *
    * @return <CODE>true</CODE> if there are more genotypes in this
    *         enumeration; <CODE>false</CODE> otherwise
    */
   public final boolean hasMoreElements() {
      return enumeration.hasMoreElements();
   }

   /**
    * Tests whether there are more genotypes in this enumeration.
    *
    * @return <CODE>true</CODE> if there are more genotypes in this
    *         enumeration; <CODE>false</CODE> otherwise
    */
   public final boolean hasMoreGenotypes() {
      return enumeration.hasMoreElements();
   }

   /**
    * Returns the next genotype of this enumeration.
    *
    * @return the next genotype in this enumeration
    *
    * @exception NoSuchElementException if no more elements exist
    */
   public final Object nextElement() throws NoSuchElementException {
      return enumeration.nextElement();
   }

   /**
    * Returns the next genotype of this enumeration.
    *
    * @return the next genotype in this enumeration
    *
    * @exception NoSuchElementException if no more elements exist
    */
   public final Genotype nextGenotype() throws NoSuchElementException {
      return (Genotype)enumeration.nextElement();
   }

   /**
    * Constructor.
    */
   GenotypeEnumeration(Enumeration enumeration) {
      this.enumeration = enumeration;
   }

   private Enumeration enumeration;

}
