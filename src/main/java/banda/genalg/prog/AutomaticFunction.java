package banda.genalg.prog;

import banda.genalg.Chromosome;

/**
 * A class representing a function-calling function.
 */
public class AutomaticFunction extends Function {

   /**
    * Returns the value of the program of the chromosome whose index
    * matches this function's index, evaluated against the specified
    * population.
    *
    * @return the value of the program of the chromosome whose index
    *         matches this function's index, evaluated against the
    *         specified population
    */
   public Object evaluate(Chromosome[] population) {
      // Caches the callee's program. A different chromosome object in the slot resets the id, so
      // the program is fetched again below.
      if (population[index] != chromosome) {
         chromosome = (ProgramChromosome)population[index];
         id = -1L;
      }
      // The id changes on every crossover, mutation and randomize, so an outdated cached copy is
      // replaced. getProgram returns a clone, so binding formals below never alters the
      // chromosome's own tree.
      if (id != chromosome.getId()) {
         id = chromosome.getId();
         program = chromosome.getProgram();
      }
      // Actual arguments are evaluated in the caller's context before any formal is bound.
      Object[] values = new Object[formals.length];
      for (int i = 0; i < values.length; i++) {
         values[i] = getArgument(i).evaluate(population);
      }
      ArgumentEnumeration nodes = program.getNodes();
      while (nodes.hasMoreArguments()) {
         Argument node = nodes.nextArgument();
         if (!(node instanceof Variable)) {
            continue;
         }
         for (int i = 0; i < formals.length; i++) {
            // Variables match by name, so every occurrence of a formal in the callee receives its
            // value.
            if (node.equals(formals[i])) {
               ((Variable)node).setValue(values[i]);
            }
         }
      }
      return program.evaluate(population);
   }

   public synchronized boolean equals(Object object) {
      if (!(object instanceof AutomaticFunction)) {
         return false;
      }
      Function function = (AutomaticFunction)object;
      return (getName().equals(function.getName()));
   }

   public synchronized int hashCode() {
      return getName().hashCode();
   }

   public synchronized Object clone() {
      return new AutomaticFunction(this);
   }

   /**
    * Copy constructor.
    */
   private AutomaticFunction(AutomaticFunction function) {
      super(function.getName(), function.getArguments());
      index = function.index;
      formals = function.formals;
   }

   /**
    * Constructor.
    */
   public AutomaticFunction(String name, int index, Variable[] formals) {
      super(name, formals);
      this.index = index;
      this.formals = formals;
   }

   private ProgramChromosome chromosome = null;
   private Variable[] formals;
   private long id = -1L;
   private int index;
   private Argument program;

}
