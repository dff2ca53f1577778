/*
 * Walks the symbols of several clusters as one sequence by holding a stack of per-cluster symbol
 * iterators. The constructor loads the stack, and next reads from the iterator on top and pops it
 * once it runs dry, so an empty stack means no symbols remain.
 */
package banda.stat.clust;

import banda.struct.Stack;

import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

/** Multiple cluter symbol iterator.

@see Cluster */
final class ClusterIterator implements Iterator
{  // Iterator stack
   private Stack iterators;

   /** Has more symbols? */
   public boolean hasNext()
         throws ConcurrentModificationException
   {	return !iterators.isEmpty();
   }

   /** Create a multi-cluster iterator. */
   public ClusterIterator(Collection o)
   {	Iterator i, s;
      iterators = new Stack();
      i = o.iterator();
      while(i.hasNext())
      {  s = ((Cluster) i.next()).symbolIterator();
         // Empty clusters are skipped here, which keeps hasNext a plain emptiness test.
         if(s.hasNext())
            iterators.push(s);
      }
   }

   /** Iterate. */
   public Object next()
         throws ConcurrentModificationException, NoSuchElementException
   {  Iterator i;
      Object s;
      if(iterators.isEmpty())
         throw new NoSuchElementException("There are no more objects.");
      i = (Iterator) iterators.peek();
      s = i.next();
      // Popping as soon as the iterator is exhausted keeps every stacked iterator non-empty. For
      // example, a one-symbol cluster is popped on its first next call.
      if(!i.hasNext())
         iterators.pop();
      return s;
   }

   /** Remove. Not implemented. */
   public void remove()
         throws UnsupportedOperationException
   {  throw new UnsupportedOperationException("Elements cannot be removed.");
   }
}
