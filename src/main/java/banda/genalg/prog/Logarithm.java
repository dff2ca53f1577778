package banda.genalg.prog;

import banda.genalg.Chromosome;

/**
 * A class representing the standard logarithm function.
 */
public final class Logarithm extends Function {

   /**
    * Returns the natural logarithm (base e) of the argument. If the
    * argument is negative, zero is returned.
    *
    * <P>If the argument is NaN or less than zero, then the result
    * is zero. If the argument is postive infinity, then the result
    * is infinity. If the argument is positive zero or negative zero,
    * then the result is negative infinity.
    */
   public Object evaluate(Chromosome[] population) {
      double argument = ((Number)getArgument(0).evaluate(population)).doubleValue();
      // NaN and negative arguments fail the test and give 0, while zero gives negative infinity.
      // For example, log(-1) is 0 and log(0) is -Infinity.
      double logarithm = (argument >= 0.0d ? Math.log(argument) : 0.0d);
      return new Double(logarithm);
   }

   public synchronized Object clone() {
      return new Logarithm(this);
   }

   /**
    * Constructor.
    */
   public Logarithm() {
      super("LOG", 1);
   }

   /**
    * Copy constructor.
    */
   private Logarithm(Logarithm function) {
      super("LOG", function.getArguments());
   }

}
