package banda.genalg.prog;

import banda.genalg.Chromosome;

/**
 * A class representing the standard exponential function.
 */
public final class Exponential extends Function {

   /**
    * Returns the value of <I>e</I> raised to the power of the
    * argument.
    */
   public Object evaluate(Chromosome[] population) {
      // Large arguments overflow to positive infinity; for example, exp(710) exceeds
      // Double.MAX_VALUE. Unlike Divide, the result is not clamped.
      double exp = Math.exp(((Number)getArgument(0).evaluate(population)).doubleValue());
      return new Double(exp);
   }

   public synchronized Object clone() {
      return new Exponential(this);
   }

   /**
    * Constructor.
    */
   public Exponential() {
      super("EXP", 1);
   }

   /**
    * Copy constructor.
    */
   private Exponential(Exponential function) {
      super("EXP", function.getArguments());
   }

}
