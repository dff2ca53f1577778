package banda.stat.clust;

import banda.struct.UnmodifiableIterator;
import banda.struct.arrayed.ArrayIterator;
import banda.struct.arrayed.ArrayedList;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;

/** Collection of symbols.

<p>Represents a cluster of symbols. A symbol appears at most once in a
   cluster.

<p>A cluster contains symbols. A partition, on the other hand, can only
   contain clusters. */
public class Cluster implements Serializable
{  // Cluster
   /**
    * Shared zero-length array, so iterating an empty cluster allocates no storage.
    */
   private static final Object[] EMPTY = new Object[0];
   /**
    * Stays null until the first add, which is why every reader checks for null first.
    */
   private Collection symbols = null;

   /** Contains symbol? */
   public boolean contains(Object o)
   {	if(symbols == null) return false;
      return symbols.contains(o);
   }

   /** Contains all iterated symbols? */
   public boolean contains(Iterator i)
   {  while(i.hasNext())
         if(!contains(i.next()))
            return false;
      // An empty iterator passes, since there is no symbol to fail.
      return true;
   }

   /** Cluster size. */
   public int symbolCount()
   {	if(symbols == null) return 0;
      return symbols.size();
   }

   /** Cluster symbols. */
   public Iterator symbolIterator()
   {	if(symbols == null)
         return new ArrayIterator(EMPTY);
      else
         return new UnmodifiableIterator(symbols.iterator());
   }

   /** Cluster contents. */
   public String toString()
   {  StringBuffer sb = new StringBuffer();
      Iterator i;

      sb.append("{");
      i = symbolIterator();
      while(i.hasNext())
         sb.append(" ").append(i.next());
      sb.append(" }");
      return sb.toString();
   }

   /** Tests cluster equality. */
   public boolean equals(Object o)
   {	if(!(o instanceof Cluster))
         return false;
      Cluster c = (Cluster) o;
      // Symbols are never duplicated, so equal size plus containment means the same set of symbols
      // in any order.
      if(symbolCount() != c.symbolCount())
         return false;
      return contains(c.symbolIterator());
   }

   /** Hash code function. */
   public int hashCode()
   {  int hc = 0;
      Iterator i;
      i = symbolIterator();
      while(i.hasNext())
         hc += i.next().hashCode();
      return hc;
   }

   /** Empty cluster. */
   public Cluster()
   {
   }

   /** Single symbol cluster. */
   public Cluster(Object o)
   {	this();
      add(o);
   }

   /** Adds a symbol into the cluster. */
   public void add(Object o)
   {	if(symbols == null)
         symbols = new ArrayedList(1);
      // Keeps each symbol at most once; the check is a linear search of the list.
      if(contains(o))
         return;
      symbols.add(o);
   }

   /** Removes a symbol from the cluster. */
   public void remove(Object o)
   {	if(symbols == null)
         return;
      symbols.remove(o);
   }
}
