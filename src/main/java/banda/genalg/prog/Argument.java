package banda.genalg.prog;

import banda.genalg.Chromosome;

/**
 * Class whose instances represent tree arguments.
 */
public abstract class Argument implements Cloneable {

   /**
    * Returns the <CODE>index</CODE>'th node of the tree structure
    * obtained by a depth-first search on the tree structure rooted
    * at this node.
    *
    * @param index the index of the requested node
    *
    * @return the <CODE>index</CODE>'th node of the tree structure
    *         obtained by a depth-first search on the tree structure
    *         rooted at this node
    *
    * @exception IllegalArgumentException if the index is out of range
    */
   public abstract Argument getNode(int index);

   /**
    * Returns the number of nodes in the tree structure obtained by a
    * depth-first search on the tree structure rooted at this node.
    *
    * @return the number of nodes in the tree structure obtained by a
    *         depth-first search on the tree structure rooted at this node
    */
   public abstract int getNodeCount();

   /**
    * Returns the the nodes ot the tree structure obtained by a
    * depth-first search on the tree structure rooted at this node.
    * The first node of the returned collection is this object.
    *
    * @return the nodes ot the tree structure obtained by a depth-first
    *         search on the tree structure rooted at this node
    */
   public abstract ArgumentEnumeration getNodes();

   /**
    * Returns the value of the argument when evaluated against the
    * specified population.
    * 
    * @param population the the array of chromosomes whose decoding
    *                   forms the evaluation context
    *
    * @return the value of the argument when evaluated against the
    *         specified populatiom
    */
   public abstract Object evaluate(Chromosome[] population);

   /**
    * Implementations return a copy that can be edited on its own. Function clones every non-null
    * child and Terminal rewraps its value, so crossover, mutation or setNode on a cloned tree
    * leaves the original intact. The value objects held by terminals are shared between copy and
    * original.
    */
   public abstract Object clone();

   /**
    * Constructor.
    */
   protected Argument() {
      // Do nothing
   }

   /**
    * Sets the <CODE>index</CODE>'th node of the tree structure
    * obtained by a depth-first search on the tree structure rooted
    * at this node.
    *
    * @param index the index of the node to replace
    * @param node the new node's value
    *
    * @exception IllegalArgumentException if the index is out of range
    */
   public abstract void setNode(int index, Argument node);

}
