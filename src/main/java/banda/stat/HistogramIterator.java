package banda.stat;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

/** Histogram contents iterator.

<p>Iterates the {@link HistogramEntry} instances of a histogram. */
public final class HistogramIterator implements Iterator
{  // Iterator
   /**
    * Every element it yields is a HistogramEntry put into the hashed set by Histogram, which is
    * what makes the cast in nextEntry hold.
    */
   private Iterator iterator;

   /**
    * Any concurrent-modification check comes from the wrapped iterator.
    */
   public boolean hasNext()
         throws ConcurrentModificationException
   {  return iterator.hasNext();
   }

   /** Creates a new iterator.

       @param iterator Generic collection iterator. */
   HistogramIterator(Iterator iterator)
   {  this.iterator = iterator;
   }

   /** Iterates objects.

       @return The next {@link HistogramEntry} instance.
       @exception NoSuchElementException, ConcurrentModificationException */
   public Object next()
         throws ConcurrentModificationException, NoSuchElementException
   {  return iterator.next();
   }

   /** Iterates entries.

       @return The next {@link HistogramEntry} instance.
       @exception NoSuchElementException, ConcurrentModificationException */
   public HistogramEntry nextEntry()
         throws ConcurrentModificationException, NoSuchElementException
   {  return (HistogramEntry) iterator.next();
   }

   /** Removal is not supported.

       @exception UnsupportedOperationException */
   public void remove()
         throws UnsupportedOperationException
   {  throw new UnsupportedOperationException("Observations cannot be removed from a histogram.");
   }
}
