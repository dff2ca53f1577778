package banda.genalg.prog;

import banda.genalg.Chromosome;

/**
 * A class representing the standard <CODE>cos</CODE> function.
 */
public final class Cosine extends Function {

   /**
    * Returns the cosine of the argument, which is considered to be
    * an angle measured in radians.
    */
   public Object evaluate(Chromosome[] population) {
      // A non-Number argument value throws ClassCastException, as in the other arithmetic
      // functions.
      double cosine = Math.cos(((Number)getArgument(0).evaluate(population)).doubleValue());
      return new Double(cosine);
   }

   public synchronized Object clone() {
      return new Cosine(this);
   }

   /**
    * Constructor.
    */
   public Cosine() {
      super("COS", 1);
   }

   /**
    * Copy constructor.
    */
   private Cosine(Cosine function) {
      super("COS", function.getArguments());
   }

}
