package banda.genalg.prog;

import banda.genalg.GeneticAlgorithm;
import banda.genalg.Genotype;

/**
 * A class representing the genomes to be used by the GA
 * to fit the function y = x**2 * cos(x**2) + 1 in the range
 * from 0 to 2.
 */
public class UnivariateFunctionExample extends Genotype {

   /**
    * Returns the phenotype of this genotype.
    *
    * @return the phenotype of this genotype
    */
   public final Object getPhenotype() {
      // Chromosome 0 holds F and chromosome 1 holds G.
      return getChromosome(0).toString() + getChromosome(1).toString();
   }

   /**
    * Returns the raw fitness associated to this genotype.
    *
    * @return the raw fitness associated to this genotype
    */
   public final double getRawFitness() {
      Function function = ((ProgramChromosome)getChromosome()).getFunction();
      double difference = 0.0d;
      for (int i = 0; i < 50; i++) {
         // Fifty evenly spaced samples over [0, 2]: i=0 gives 0 and i=49 gives 2.
         double x = 2.0d * i / 49;
         double y = x * x * Math.cos(x * x) + 1;
         ((Variable)function.getArgument(0)).setValue(new Double(x));
         difference += Math.abs(y - ((Number)function.evaluate(getChromosomes())).doubleValue());
      }
      // The mean absolute error is subtracted from 2, so a perfect fit scores 2.0 and an average
      // error above 2 gives negative fitness.
      return 2.0d - difference / 50;
   }

   public synchronized Object clone() {
      return new UnivariateFunctionExample(this);
   }

   /**
    * Constructor.
    */
   public UnivariateFunctionExample() {
      // Two slots. F at index 0 calls G at index 1 through an AutomaticFunction, so these indexes
      // must match the setChromosome calls.
      super(2);
      ProgramChromosome g = new ProgramChromosome(
             "G", 1, new Variable[] {(Variable)terminals[1]},
             new Function[] {functions[2], functions[3], functions[4], functions[5]},
             new Terminal[] {terminals[1], new Terminal(new Double(GeneticAlgorithm.randomizer.nextDouble()))}, 3);
      ProgramChromosome f = new ProgramChromosome(
             "F", 0, new Variable[] {(Variable)terminals[0]},
             new Function[] {functions[0], functions[1], functions[2], functions[3],
                             new AutomaticFunction(g.getName(), g.getIndex(), new Variable[] {(Variable)terminals[1]})},
             new Terminal[] {terminals[0], new Terminal(new Double(GeneticAlgorithm.randomizer.nextDouble()))}, 3);
      setChromosome(f.getIndex(), f);
      setChromosome(g.getIndex(), g);
   }

   /**
    * Copy constructor.
    */
   protected UnivariateFunctionExample(UnivariateFunctionExample example) {
      super(example);
   }

   private static Function[] functions = new Function[] {
      new Add(),
      new Subtract(),
      new Multiply(),
      new Divide(),
      new Sine(),
      new Cosine()
   };

   private static Terminal[] terminals = new Terminal[] {
      new Variable("x"),
      new Variable("y")
   };

}
