package banda.genalg.prog;

import banda.genalg.Chromosome;
import banda.genalg.GeneticAlgorithm;

import java.util.Random;
import java.util.Vector;

/**
 * A chromosome encoding a program.
 */
public class ProgramChromosome extends Chromosome {

   /**
    * Returns a function which executes this program when applied.
    *
    * @return a function which executes this program when applied
    */
   public Function getFunction() {
      // The returned function evaluates the program found at this chromosome's index in whatever
      // population it is given, binding these formals by name.
      return new AutomaticFunction(name, index, formals);
   }

   /**
    * Changes on every crossover, mutation and randomize. AutomaticFunction compares it to decide
    * when to refresh its cached program.
    */
   final long getId() {
      return id;
   }
   
   /**
    * Returns the index of this chromosome.
    * 
    * @return the index of this chromosome
    */
   public final int getIndex() {
      return index;
   }

   /**
    * Returns the name of this program.
    * 
    * @return the name of this program
    */
   public final String getName() {
      return name;
   }

   final Argument getProgram() {
      // Returns a copy, so callers can bind variables or edit nodes without changing this
      // chromosome.
      return (Argument)program.clone();
   }

   private Function getRandomFunction() {
      // Math.abs of the remainder keeps the index within 0..length-1, and the array must be
      // non-empty. The prototype is cloned so that each tree owns its nodes.
      return (Function)functions[Math.abs(GeneticAlgorithm.randomizer.nextInt() % functions.length)].clone();
   }

   private Terminal getRandomTerminal() {
      return (Terminal)terminals[Math.abs(GeneticAlgorithm.randomizer.nextInt() % terminals.length)].clone();
   }

   /**
    * Returns the string representation of this chromosome.
    *
    * @return the string representation of this chromosome
    */
   public String toString() {
      StringBuffer buffer = new StringBuffer();
      buffer.append(" (");
      buffer.append(getName());
      for (int i = 0; i < formals.length; i++) {
         buffer.append(' ');
         buffer.append(formals[i].getName());
      }
      buffer.append(") : ");
      buffer.append(program.toString());
      buffer.append(' ');
      return buffer.toString();
   }

   /**
    * Indicates whether the specified chromosome is semantically
    * equivalent to this (genetic) one.
    *
    * @return <CODE>true</CODE> if the specified chromosome is
    *         semantically equivalent to this (genetic) one;
    *         <CODE>false</CODE> otherwise
    */
   public synchronized boolean equals(Object object) {
      if (!(object instanceof ProgramChromosome)) {
         return false;
      }
      ProgramChromosome chromosome = (ProgramChromosome)object;
      if (!name.equals(chromosome.name)) {
         return false;
      }
      // Checks only the roots first. The walk below compares every node in preorder and requires
      // both walks to end together.
      if (!program.equals(chromosome.program)) {
         return false;
      }
      ArgumentEnumeration nodes = program.getNodes();
      ArgumentEnumeration otherNodes = chromosome.program.getNodes();
      while (nodes.hasMoreArguments() && otherNodes.hasMoreArguments()) {
         if (!nodes.nextArgument().equals(otherNodes.nextArgument())) {
            return false;
         }
      }
      if (nodes.hasMoreArguments() || otherNodes.hasMoreArguments()) {
         return false;
      }
      return true;
   }

   /**
    * Returns the hash code of this chromosome.
    *
    * @return the hash code of this chromosome
    */
   public synchronized int hashCode() {
      int hash = name.hashCode();
      ArgumentEnumeration nodes = program.getNodes();
      while (nodes.hasMoreArguments()) {
         // Combines node hashes in preorder, keeping the hash within (-65535, 65535). Trees that
         // are equal under equals have equal node hashes, so their hashes match.
         hash = (2 * hash + nodes.nextArgument().hashCode()) % 65535;
      }
      return hash;
   }

   public synchronized Object clone() {
      return new ProgramChromosome(this);
   }

   /**
    * Copy constructor.
    */
   protected ProgramChromosome(ProgramChromosome chromosome) {
      // The tree is deep-copied, while the formals, functions and terminals arrays are shared with
      // the original.
      program = (Argument)chromosome.program.clone();
      name = chromosome.name;
      index = chromosome.index;
      formals = chromosome.formals;
      functions = chromosome.functions;
      terminals = chromosome.terminals;
   }

   /**
    * Constructor.
    */
   public ProgramChromosome(
         String name, int index, Variable[] formals, Function[] functions,
         Terminal[] terminals, int nodeCount) {
      this.name = name;
      this.index = index;
      this.formals = formals;
      this.functions = functions;
      this.terminals = terminals;
      // The fields must be set first, because randomize draws from functions and terminals.
      randomize(nodeCount);
   }

   /**
    * Crosses-over this chromosome with the specified one at a
    * rate proportional to the specified probability.
    *
    * @param chromosome the mate chromosome to cross-over
    *                   with this one
    * @param pcrover the probability of cross-over
    */
   public synchronized void crossover(Chromosome chromosome, double pcrover) {
      // Crossing with itself does nothing, so a subtree is never grafted into its own tree.
      if (this == chromosome) {
         return;
      }
      ProgramChromosome programChromosome = (ProgramChromosome)chromosome;
      Random randomizer = GeneticAlgorithm.randomizer;
      // Draws an index in 0..count-1 on each side. Index 0 swaps the whole program.
      int index = Math.abs(randomizer.nextInt() % program.getNodeCount());
      int otherIndex = Math.abs(randomizer.nextInt() % programChromosome.program.getNodeCount());
      // Both subtrees are taken before either tree changes. They are moved, not copied, so each
      // tree ends up holding the other's original nodes.
      Argument node = program.getNode(index);
      Argument otherNode = programChromosome.program.getNode(otherIndex);
      if (index == 0) {
         program = otherNode;
      } else {
         program.setNode(index, otherNode);
      }
      if (otherIndex == 0) {
         programChromosome.program = node;
      } else {
         programChromosome.program.setNode(otherIndex, node);
      }
      // Both ids change so that AutomaticFunction refetches either program.
      ++id;
      ++programChromosome.id;
   }

   /**
    * Mutates this chromosome at a rate proportional to the specified
    * probability.
    *
    * @param pmutation the probability of mutation
    * @param pnode the probability of replacement of a node
    *              with other nodes of the same arity
    */
   public synchronized void mutate(double pmutation, double pnode) {
      if (pmutation < 0.0d || pmutation > 1.0d) {
         throw new IllegalArgumentException("Illegal probability: " + pmutation);
      }
      
      Random randomizer = GeneticAlgorithm.randomizer;
      // A replacement keeps the arity and the children of the node it replaces, so the node count
      // and the indexes stay valid for the whole loop.
      for (int i = program.getNodeCount() - 1; i >= 0; --i) {
         if (randomizer.nextDouble() >= pmutation) {
            continue;
         }
         Argument element = program.getNode(i);
         Argument newElement;
         if (element instanceof Function) {
            // A chosen function needs a second draw against pnode. A chosen terminal is always
            // replaced.
            if (randomizer.nextDouble() >= pnode) {
               continue;
            }
            Function function = (Function)element;
            int arguments = function.getArgumentCount();
            // Draws again until the arity matches. The function set must contain a function of
            // this arity, or the loop never ends.
            while (true) {
               newElement = getRandomFunction();
               if (((Function)newElement).getArgumentCount() == arguments)
                  break;
            }
            // The children are moved across uncloned, keeping the subtree below the replaced node.
            for (int j = 0; j < arguments; j++) {
               ((Function)newElement).setArgument(j, function.getArgument(j));
            }
         } else {
            newElement = getRandomTerminal();
         }
         if (i == 0) {
            program = newElement;
         } else {
            program.setNode(i, newElement);
         }
      }
      ++id;
   }

   /**
    * Randomizes this chromosome with a number of nodes which is
    * determined randomly.
    */
   public synchronized void randomize() {
      randomize(program.getNodeCount());
   }

   /**
    * Randomizes this chromosome with the specified number of nodes.
    *
    * @param nodeCount the number of nodes to include into the
    *                  randomized chromosome
    */
   public synchronized void randomize(int nodeCount) {
      Random randomizer = GeneticAlgorithm.randomizer;
      // Draws up to 2*nodeCount pool entries; for example, nodeCount 3 gives at most 6.
      int terminalCount = (int)Math.ceil(2 * nodeCount * randomizer.nextDouble());
      Vector terminals = new Vector();
      for (int i = 0; i < terminalCount; i++) {
         terminals.addElement(getRandomTerminal());
      }
      // Each new function takes clones of random pool entries, which may be earlier functions, and
      // then joins the pool. The last function built becomes the program, and building repeats
      // until it has at least terminalCount nodes.
      do {
         Function function = getRandomFunction();
         for (int i = 0; i < function.getArgumentCount(); i++) {
            function.setArgument(i, (Argument)((Argument)terminals.elementAt(Math.abs(randomizer.nextInt() % terminals.size()))).clone());
         }
         terminals.addElement(function);
         program = function;
      } while (program.getNodeCount() < terminalCount);
      ++id;
   }

   private Function[] functions;
   private long id = 0;
   private Variable[] formals;
   private int index;
   private String name;
   private Argument program;
   private Terminal[] terminals;

}
