package banda.genalg.prog;

import banda.genalg.Chromosome;

/**
 * A class representing subtraction.
 */
public final class Subtract extends Function {

   /**
    * Returns the first argument minus the second one.
    */
   public Object evaluate(Chromosome[] population) {
      // Operand order matters: argument 0 is the minuend and argument 1 the subtrahend.
      double subtraction = (((Number)getArgument(0).evaluate(population)).doubleValue() -
                            ((Number)getArgument(1).evaluate(population)).doubleValue());
      return new Double(subtraction);
   }

   public synchronized Object clone() {
      return new Subtract(this);
   }

   /**
    * Constructor.
    */
   public Subtract() {
      super("-", 2);
   }

   /**
    * Copy constructor.
    */
   private Subtract(Subtract function) {
      super("-", function.getArguments());
   }

}
