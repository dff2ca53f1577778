package banda.genalg.prog;

import banda.genalg.Chromosome;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Class whose instances represent tree functions.
 */
public abstract class Function extends Argument {

   /**
    * Returns the <CODE>index</CODE>'th argument of this function.
    *
    * @param index the index of the requested argument
    *
    * @return the <CODE>index</CODE>'th argument of this function
    */
   public final Argument getArgument(int index) {
      return arguments[index];
   }
   
   /**
    * Returns the arguments of this function.
    *
    * @return the arguments of this function
    */
   protected final Argument[] getArguments() {
      return arguments;
   }
   
   /**
    * Returns the number of arguments of this function.
    *
    * @return the number of arguments of this function
    */
   public final int getArgumentCount() {
      return arguments.length;
   }

   /**
    * Returns the name of this function.
    *
    * @return the name of this function
    */
   public final String getName() {
      return name;
   }

   /**
    * Returns the <CODE>index</CODE>'th node of the tree structure
    * obtained by a depth-first search on the tree structure rooted
    * at this function.
    */
   public final Argument getNode(int index) {
      // Index 0 is this node. The rest follow in preorder, and each child's subtree takes a
      // contiguous block of indexes.
      if (index == 0) {
         return this;
      }
      // For (+ x (* y 1)), index 1 is x, 2 is the * node, 3 is y and 4 is 1. For index 4, position
      // is 3; x's block of 1 is skipped, leaving 2 inside (* y 1).
      int position = index - 1;
      for (int i = 0; i < arguments.length; i++) {
         int count = arguments[i].getNodeCount();
         if (position < count) {
            return arguments[i].getNode(position);
         }
         position -= count;
      }
      throw new IllegalArgumentException("Invalid index: " + index);
   }
   
   /**
    * Returns the number of nodes in the tree structure obtained by a
    * depth-first search on the tree structure rooted at this function.
    */
   public final int getNodeCount() {
      // Every argument slot must be filled. A null slot throws NullPointerException here and in
      // getNode.
      int nodeCount = 1;
      for (int i = 0; i < arguments.length; i++) {
         nodeCount += arguments[i].getNodeCount();
      }
      return nodeCount;
   }

   /**
    * Returns the the nodes ot the tree structure obtained by a
    * depth-first search on the tree structure rooted at this node.
    * The first node of the returned collection is this function.
    */
   public final ArgumentEnumeration getNodes() {
      // Builds a snapshot of the preorder, so later changes to the tree do not affect the returned
      // enumeration.
      Vector nodes = new Vector();
      nodes.addElement(this);
      for (int i = 0; i < arguments.length; i++) {
         Enumeration group = arguments[i].getNodes();
         while (group.hasMoreElements()) {
            nodes.addElement(group.nextElement());
         }
      }
      return new ArgumentEnumeration(nodes.elements());
   }

   /**
    * Returns a random name suitable to be assigned to a function.
    */
   public static String getRandomName() {
      StringBuffer name = new StringBuffer();
      for (int i = 0; i < 5; i++) {
         // Five uppercase letters. Math.random() is below 1, which keeps each offset within 0..25.
         name.append((char)('A' + (int)Math.floor(26.0d * Math.random())));
      }
      return name.toString();
   }

   /**
    * Returns the string representation of this function.
    */
   public String toString() {
      StringBuffer buffer = new StringBuffer();
      buffer.append('(');
      buffer.append(name);
      for (int i = 0; i < arguments.length; i++) {
         buffer.append(' ');
         // Null slots print as "null", so partly built trees can still be shown.
         buffer.append((arguments[i] == null ? "null" : arguments[i].toString()));
      }
      buffer.append(')');
      return buffer.toString();
   }

   /**
    * Returns the value of this function when evaluated against the
    * specified population.
    */
   public abstract Object evaluate(Chromosome[] population);

   /**
    * Indicates whether the specified object is semantically
    * equivalent to this function.
    */
   public synchronized boolean equals(Object object) {
      // Compares only the name and the arity, never the arguments. ProgramChromosome.equals walks
      // the nodes itself for a deep comparison.
      if (!(object instanceof Function)) {
         return false;
      }
      Function function = (Function)object;
      if (arguments.length != function.arguments.length) {
         return false;
      }
      return (name.equals(function.name));
   }

   /**
    * Returns the hash code of this function.
    */
   public synchronized int hashCode() {
      return name.hashCode();
   }

   public abstract Object clone();

   /**
    * Constructor.
    */
   protected Function(int arguments) {
      this(getRandomName(), arguments);
   }
   
   /**
    * Constructor.
    */
   protected Function(Argument[] arguments) {
      this(getRandomName(), arguments);
   }
   
   /**
    * Constructor.
    */
   protected Function(String name, int arguments) {
      this(name, new Argument[arguments]);
   }
   
   /**
    * Constructor.
    */
   protected Function(String name, Argument[] arguments) {
      this.name = name;
      // Non-null arguments are cloned, so the new function owns its subtree. Null slots stay null
      // until setArgument fills them.
      this.arguments = new Argument[arguments.length];
      for (int i = 0; i < arguments.length; i++) {
         if (arguments[i] != null) {
            this.arguments[i] = (Argument)arguments[i].clone();
         }
      }
   }
   
   /**
    * Sets the <CODE>index</CODE>'th argument of this function.
    *
    * @param index the index of a function argument
    * @param argument the <CODE>index</CODE>'th argument of this function
    */
   public final synchronized void setArgument(int index, Argument argument) {
      // Stores the given node without cloning, so it becomes part of this tree.
      arguments[index] = argument;
   }

   /**
    * Sets the <CODE>index</CODE>'th node of the tree structure
    * obtained by a depth-first search on the tree structure rooted
    * at this function.
    */
   public final synchronized void setNode(int index, Argument node) {
      // Index 0 is this node and cannot be replaced from inside. Callers replace the root by
      // reassigning their own reference, as ProgramChromosome does.
      if (index == 0) {
         throw new IllegalArgumentException("Invalid index: " + index);
      }
      int position = index - 1;
      for (int i = 0; i < arguments.length; i++) {
         // Position 0 inside a child's block is the child itself. It is replaced in this slot,
         // because a node cannot replace itself.
         if (position == 0) {
            arguments[i] = node;
            return;
         }
         int count = arguments[i].getNodeCount();
         if (position < count) {
            arguments[i].setNode(position, node);
            return;
         }
         position -= count;
      }
      throw new IllegalArgumentException("Invalid index: " + index);
   }

   /**
    * Sets the name of this function to the specified value.
    *
    * @param name the new value for this function's name
    */
   public final synchronized void setName(String name) {
      this.name = name;
   }

   private Argument[] arguments;
   private String name;

}
