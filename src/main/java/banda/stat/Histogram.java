package banda.stat;

import banda.struct.hashed.HashedSet;

import java.io.Serializable;
import java.util.Collection;

/** Counter collection.

<p>An histogram is a structure that keeps a counter associated to a key
   object. The histogram class is comparable to the generic collection
   class, but the object method {@link #observe(Object)} behaves like the
   method {@link banda.struct.Collection#add(Object)} only when the key does
   not exist in the histogram. When the key already exists the collection's
   add method does nothing, while the histogram's observe method increases
   the counter.
   
   <p>Implemented as an hashed set histogram entries that can be incremented
      when observations are made.
      
   <p><b>Entropy measurement</b>. The entropy method allows three types of
      entropy measurements.
      <ul><li><b>Hartley</b> entropy <i>H</i>_0, measured by
         a call to the object's entropy(0.0) method. This is used when each
         observation is considered equally important, without taking into
         account the frequency of observations. In IT terms this is the
         information "contents" <i>I</i> of object <i>X</i>.
            <div align=center style="font-family: serif;"><i>I</i>(<i>X</i>) = log<sub>2</sub> | <i>X</i> |</div>
         <li><b>Shannon</b> entropy <i>H</i><sub>1</sub>, measured by call
         to the object's entropy(1.0) or entropy() method. This measure takes
         into account the probability of an object observation. The higher the
         probability the less informative. In IT terms it measures the
         information found provided by knowledge of the event's outcome <i>x</i>.
            <div align=center style="font-family: serif;"><i>I</i>(<i>x</i>) = - log<sub>2</sub> <i>p</i>(<i>x</i>)</div>
            The information entropy of object <i>X</i> is therefore
            <div align=center style="font-family: serif;"><i>H</i>(<i>X</i>) = - &sum;<sub>X</sub><i>p</i>(<i>x</i>) log<sub>2</sub> <i>p</i>(<i>x</i>)</div>
         <li><b>Renyi</b> entropy <i>H</i><sub>&alpha;</sub>, measured for any
         other order. This is a generalization of the Shannon entropy
         measurements. The Shannon entropy is the Renyi entropy when
         &alpha; &rarr; 1
            <div align=center style="font-family: serif;"><i>H</i><sub>&alpha;</sub>(<i>X</i>) = 1 / (1 - &alpha;) log<sub>2</sub> &sum;<sub>X</sub><i>p</i>(<i>x</i>)<sup>&alpha;</sup></div>
      </ul>

   @see banda.stat.clust.Cluster */
public class Histogram implements Serializable
{  private HashedSet contents = new HashedSet();

   /** Uses Shannon's entropy.
       @see #entropy(double) */
   public double entropy()
   {  return entropy(1.0);
   }

   /** Entropy measurement.

       <p>Returns the (Hartley, Shannon, Renyi) entropy, depending on the
          order value.
          <ul><li>&alpha; = 0 : Hartley method
              <li>&alpha; = 1 : Shannon method
              <li>any other &alpha; : Renyi method
          </ul> */
   public double entropy(double order)
   {  HistogramIterator iterator;
      double observations, p, sum;

      // The order is compared exactly, so values merely close to 0 or 1 take the Renyi branch
      // below.
      if(order == 0.0)
      {  // Use Hartley entropy
         // Hartley counts only distinct keys: 4 keys give log2 4 = 2.0 whatever their counts. An
         // empty histogram gives log 0, which is negative infinity.
         return Math.log(objects()) / Math.log(2.0);
      }
      else if(order == 1.0)
      {  // Use Shannon entropy
         // Held as a double so each ratio below divides in floating point instead of truncating to
         // zero.
         observations = observations();
         sum = 0.0;
         iterator = iterator();
         while(iterator.hasNext())
         {  p = iterator.nextEntry().getObservations() / observations;
            // Natural logarithm here; the division after the loop turns the sum into bits. With
            // counts 1 and 1, p is 0.5 twice, the sum is ln 2 and the result is 1.0. An empty
            // histogram returns 0.0.
            sum -= p * Math.log(p);
         }
         return sum / Math.log(2.0);
      }
      else
      {  // Use Renyi entropy
         observations = observations();
	     sum = 0.0;
         iterator = iterator();
         while(iterator.hasNext())
         {  p = iterator.nextEntry().getObservations();
            sum += Math.pow(p / observations, order);
         }
         // With order 2 and counts 1 and 3, the sum is 0.0625 + 0.5625 = 0.625, log2 0.625 is
         // about -0.678, and dividing by 1 - 2 gives about 0.678.
         return Math.log(sum) / Math.log(2.0) / (1.0 - order);
      }
   }

   /** Number of distinct objects observed. */
   public final int objects()
   {  return contents.size();
   }

   /** Total observations. */
   public int observations()
   {  int i = 0;
      // Walks every entry on each call, so the total is recomputed rather than cached.
      HistogramIterator iterator = iterator();
      while(iterator.hasNext())
         i += iterator.nextEntry().getObservations();
      return i;
   }

   public int observations(Object key)
   {  HistogramEntry entry = (HistogramEntry) contents.find(key);
      // Absent keys count as zero observations rather than failing.
      return (entry == null) ? 0 : entry.getObservations();
   }

   /** Has no entries? */
   public final boolean isEmpty()
   {	return contents.isEmpty();
   }

   /** Iterates histogram entries.

       <p>The iterator does not support {@link Iterator#remove()}. Unlike
          other collections the iterator is not "read-only", therefore
          nothing prevents the entries from being modified. However, doing
          so might alter the histograms internal structures.

       @return Histogram iterator. */
   public final HistogramIterator iterator()
   {  return new HistogramIterator(contents.iterator());
   }

   /** Histogram information "contents".

       <p>The format of the string is {A -> 1, B -> 123, C -> 5234, ...}
          where A, B, ... represent the objects.

       @return String representation of the histogram. */
   public String toString()
   {  StringBuffer buffer = new StringBuffer();
      HistogramIterator iterator;
      HistogramEntry entry;

      iterator = iterator();
      while(iterator.hasNext())
      {  entry = iterator.nextEntry();
         // The buffer is empty only before the first entry, so its length decides between the
         // opening brace and the separator.
         buffer.append((buffer.length() > 0) ? ", " : "{");
         buffer.append(entry.getObject());
         buffer.append(" -> ");
         buffer.append(entry.getObservations());
      }
      // A buffer still empty here means there were no entries, giving "{}".
      buffer.append((buffer.length() > 0) ? "}" : "{}");
      return buffer.toString();
   }

   /** Creates empty histogram. */
   public Histogram()
   {
   }

   /** Creates histogram from collection.

       <p>Creates a new histogram and calls {@link #observeAll(Collection)}
          with the passed collection.

       @param c Collection. */
   public Histogram(Collection c)
   {  this();
      observeAll(c);
   }

   /** Creates histogram from another histogram.

       <p>Creates a new histogram and calls {@link #observeAll(Histogram)}
          with the passed collection.

       @param h Histogram. */
   public Histogram(Histogram h)
   {  this();
      observeAll(h);
   }

   /** Empties the histogram. */
   public void clear()
   {	contents.clear();
   }

   /** Increases the number of observations of the key.

       @param key Key object. */
   public void observe(Object key)
   {  HistogramEntry entry;

      // Searching with the bare key works because HistogramEntry.equals unwraps entries and
      // compares their inner objects with the key.
      entry = (HistogramEntry) contents.find(key);
      if(entry == null)
      {  // Must add object to histogram
         entry = new HistogramEntry(key);
         // New entries start at zero and get their first count below, so both paths leave the key
         // counted once more.
         contents.add(entry);
      }
      // Increase observations
      entry.observe();
   }

   /** Adds the number of observations.

       <p>If the key does not exist in the histogram it is added with the
          specified number of observations.

       @param key Key object.
       @param count Number of observations to add. */
   public void observe(Object key, int count)
   {  HistogramEntry entry;

      // A new key gets count observations; a count of zero still creates an entry for the key.
      entry = (HistogramEntry) contents.find(key);
      if(entry == null)
      {  // Must add object to histogram
         entry = new HistogramEntry(key);
         contents.add(entry);
      }
      // Add observations
      entry.observe(count);
   }

   /** Observes all objects in collection.

       @param c Collection of objects to observe.
       @see #observe(Object) */
   public void observeAll(Collection c)
   {	for(Object t : c)
	      observe(t);
   }

   /** Observes all objects in histogram.

       @param h Another histogram.
       @see #observe(Object,int) */
   public void observeAll(Histogram h)
   {  HistogramIterator iterator = h.iterator();
      HistogramEntry entry;

      while(iterator.hasNext())
      {  entry = iterator.nextEntry();
         // Counts from h are added to existing ones, so merging {A -> 2} into {A -> 3} gives A ->
         // 5.
         observe(entry.getObject(), entry.getObservations());
      }
   }
}
