/*
 * Addition node for program trees: it evaluates both child subtrees against the population and
 * returns their sum as a Double.
 */
package banda.genalg.prog;

import banda.genalg.Chromosome;

/**
 * A class representing addition.
 */
public final class Add extends Function {

   /**
    * Returns the sum of two arguments.
    */
   public Object evaluate(Chromosome[] population) {
      // Child 0 is evaluated before child 1, and each result must be a Number.
      double sum = (((Number)getArgument(0).evaluate(population)).doubleValue() +
                    ((Number)getArgument(1).evaluate(population)).doubleValue());
      return new Double(sum);
   }

   public synchronized Object clone() {
      return new Add(this);
   }

   /**
    * Constructor.
    */
   public Add() {
      super("+", 2);
   }

   /**
    * Copy constructor.
    */
   private Add(Add function) {
      // The Function constructor clones every non-null child, so the copy owns a separate subtree.
      super("+", function.getArguments());
   }

}
