package banda.genalg.prog;

import banda.genalg.Chromosome;

/**
 * A class representing multiplication.
 */
public final class Multiply extends Function {

   /**
    * Returns the product of the two arguments.
    */
   public Object evaluate(Chromosome[] population) {
      // Overflow yields infinity, and 0 times infinity yields NaN. Unlike Divide, neither result
      // is replaced.
      double product = ((Number)getArgument(0).evaluate(population)).doubleValue() *
         ((Number)getArgument(1).evaluate(population)).doubleValue();
      return new Double(product);
   }

   public synchronized Object clone() {
      return new Multiply(this);
   }

   /**
    * Constructor.
    */
   public Multiply() {
      super("*", 2);
   }

   /**
    * Copy constructor.
    */
   private Multiply(Multiply function) {
      super("*", function.getArguments());
   }

}
