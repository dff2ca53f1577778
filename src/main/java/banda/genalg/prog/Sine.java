package banda.genalg.prog;

import banda.genalg.Chromosome;

/**
 * A class representing the standard <CODE>sin</CODE> function.
 */
public final class Sine extends Function {

   /**
    * Returns the sine of the argument, which is considered to be
    * an angle measured in radians.
    */
   public Object evaluate(Chromosome[] population) {
      // A non-Number argument value throws ClassCastException. Any Number is widened to double.
      double sine = Math.sin(((Number)getArgument(0).evaluate(population)).doubleValue());
      return new Double(sine);
   }

   public synchronized Object clone() {
      return new Sine(this);
   }

   /**
    * Constructor.
    */
   public Sine() {
      super("SIN", 1);
   }

   /**
    * Copy constructor.
    */
   private Sine(Sine function) {
      super("SIN", function.getArguments());
   }

}
