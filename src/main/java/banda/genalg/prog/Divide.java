package banda.genalg.prog;

import banda.genalg.Chromosome;

/**
 * A class representing division.
 */
public final class Divide extends Function {

   /**
    * Returns the quotient of the arguments, or zero if the quotient
    * is infinite or not a number.
    */
   public Object evaluate(Chromosome[] population) {
      double quotient = (((Number)getArgument(0).evaluate(population)).doubleValue() /
                         ((Number)getArgument(1).evaluate(population)).doubleValue());
      // Division by zero gives infinity or NaN, and both become 0, so this node's result stays
      // finite. For example, 1/0 and 0/0 both yield 0.0.
      if (Double.isInfinite(quotient) || Double.isNaN(quotient)) {
         quotient = 0.0d;
      }
      return new Double(quotient);
   }

   public synchronized Object clone() {
      return new Divide(this);
   }

   /**
    * Constructor.
    */
   public Divide() {
      super("/", 2);
   }

   /**
    * Copy constructor.
    */
   private Divide(Divide function) {
      super("/", function.getArguments());
   }

}
