package banda.stat.clust;

import banda.struct.PriorityQueue;
import banda.struct.hashed.HashedSet;

import java.util.Iterator;

/** Symbol clusters similarity matrix.

<p>This class is used in hierarchical clustering as the distance matrix.
   it keeps a set of symbol clusters and their distances on a hashed set.
   The hashed set is also paired with a priority queue, which ranks the
   distances allowing access to the minimum of set.

<p><b>Removal optimization</b>. Removed distances stay in the priority
   queue, which may therefore grow much larger than required. To tackle
   this problem, the similarity matrix counts compaction requests and
   rebuilds the queue only when necessary.

@see banda.stat.clust.HierarchicalClustering */
public final class ClusterDistanceMatrix
{  // Similarity entries
   /**
    * Holds the live entries; lookup is by unordered cluster pair.
    */
   private HashedSet distances;
   /**
    * Holds every entry added, including removed ones, until compact rebuilds it.
    */
   private PriorityQueue ranking;
   // Thread synchronization dummy lock
   private ClusterDistanceEntry dummyEntry;
   // Removal test counter
   private int counter;

   /** Cluster distance measurement.

       @exception NullPointerException */
   public double distance(Cluster c1, Cluster c2)
   {  ClusterDistanceEntry e;

      // Ensure thread synchronization
      synchronized(dummyEntry)
      {  // Create dummy entry for search
         // The shared search entry is mutated, so the lock keeps two threads from overwriting each
         // other's pair mid-search.
         dummyEntry.reconstruct(c1, c2);
         // Find entry
         e = (ClusterDistanceEntry) distances.find(dummyEntry);
         if(e != null)
            return e.getDistance();
         // Test reverse pair
         dummyEntry.reconstruct(c2, c1);
         e = (ClusterDistanceEntry) distances.find(dummyEntry);
		 if(e != null)
            return e.getDistance();
      }
      // Absent pairs yield NaN, which carries through any arithmetic built on it.
      return Double.NaN;
   }

   /** Has distance entry? */
   public boolean hasEntry(Cluster c1, Cluster c2)
   {  // Ensure thread synchronization
      synchronized(dummyEntry)
      {  // Create dummy entry for search
         dummyEntry.reconstruct(c1, c2);
         // Find entry
         if(distances.find(dummyEntry) != null)
            return true;
         // Test reverse pair
         dummyEntry.reconstruct(c2, c1);
		 if(distances.find(dummyEntry) != null)
            return true;
      }
      return false;
   }

   /** Minimum similarity distance. */
   ClusterDistanceEntry minimum()
   {  ClusterDistanceEntry e = null;

      // Guards the loop below, which needs at least one live entry to stop on.
      if(distances.isEmpty())
         return null;
      /* Note: the minimum found in ranking might be old.
         Therefore make sure it is the very entry in the similarity matrix. */
      while((e = (ClusterDistanceEntry) ranking.peek()) != distances.find(e))
         ranking.pop();
      return e;
   }

   /** The number of distances in the matrix. */
   public int size()
   {	return distances.size();
   }

   /** Compacts the size of the matrix if necessary. */
   public void compact()
   {  compact(false);
   }

   /** Compacts the matrix.

       <p>Removal operations leave the ranks queue full of garbage entries.
          "Compacting" actually recreates the rank queue with data from
          the similarity matrix.

       @param force Force compaction. */
   public void compact(boolean force)
   {  // Compacting can be expensive, so we do it only when really needed (1000 or when ranks > 1.25 matrix)
      // When not forced, the counter is incremented and the rebuild runs on calls 1, 1001, 2001
      // and so on, or whenever the queue reaches 1.25 times the live count, e.g. 1000 queued for
      // 800 live.
      if(!force && counter++ % 1000 != 0 && ranking.size() < 1.25 * distances.size())
         return;
      PriorityQueue n = new PriorityQueue();
	  Iterator i = distances.iterator();
      // The new queue holds exactly the live entries, dropping every stale one.
      while(i.hasNext())
         n.push(i.next());
      ranking = n;
   }

   /** Creates an empty table. */
   public ClusterDistanceMatrix()
   {  // Create objects
      distances = new HashedSet();
      ranking = new PriorityQueue();
      dummyEntry = new ClusterDistanceEntry();
      counter = 0;
   }

   /** Adds a new distance entry in the matrix. */
   public void add(Cluster c1, Cluster c2, double distance)
   {  ClusterDistanceEntry e = new ClusterDistanceEntry(c1, c2, distance);
      // Each entry goes into both structures as the same object, which is what the identity test
      // in minimum() relies on.
      distances.add(e);
      ranking.push(e);
   }

   /** Removes a cluster distance entry from the matrix. */
   public void remove(Cluster c1, Cluster c2)
   {  // Ensure thread synchronization
      synchronized(dummyEntry)
      {  // Create dummy entry for remove
         dummyEntry.reconstruct(c1, c2);
         // Remove entry
         distances.remove(dummyEntry);
         // Remove reverse assuming it exists
         distances.remove(dummyEntry);
      }
	  compact();
   }

   /** Removes all cluster entries in the matrix. */
   public void remove(Cluster c1)
   {  // Ensure thread synchronization
      synchronized(dummyEntry)
      {  // Travel matrix entries and when one
         // contains the removed cluster object then remove it
         ClusterDistanceEntry e;
		 Iterator i;

         i = distances.iterator();
         while(i.hasNext())
         {  e = (ClusterDistanceEntry) i.next();
            // Removal goes through the iterator so the set is not modified behind the loop; the
            // queue keeps its copies until minimum() or compact drops them.
            if(e.getFirstCluster().equals(c1) || e.getSecondCluster().equals(c1))
			   i.remove();
         }
      }
   	  compact();
   }
}
