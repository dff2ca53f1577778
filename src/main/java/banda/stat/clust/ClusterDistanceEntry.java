package banda.stat.clust;

/** Distance between two cluster similarity entry.

<p>Keeps the distance mesasurement between two clusters. Distances are made
   to be comparable so they can be ranked on a priority queue.

@see banda.stat.clust.ClusterDistanceMatrix */
final class ClusterDistanceEntry implements Comparable
{  // Keep two clusters and
   // their similarity value
   Cluster first, second;
   /**
    * compareTo orders by distance only, while equals looks only at the clusters, so two different
    * pairs at the same distance compare as 0.
    */
   double distance;

   /** Get distance measurement. */
   public double getDistance()
   {	return distance;
   }

   /** Get first cluster. */
   public Cluster getFirstCluster()
   {  return first;
   }

   /** Get second cluster. */
   public Cluster getSecondCluster()
   {  return second;
   }

   /** Compare. */
   public int compareTo(Object o)
   {  ClusterDistanceEntry e = (ClusterDistanceEntry) o;
      if(distance < e.distance)
         return -1;
      else if(distance > e.distance)
         return 1;
      return 0;
   }

   /** Tests equality. */
   public boolean equals(Object o)
   {	if(!(o instanceof ClusterDistanceEntry))
         return false;
      ClusterDistanceEntry e = (ClusterDistanceEntry) o;
      // The pair is unordered: (a, b) equals (b, a), and the summed hashCode gives both the same
      // hash.
      return (first.equals(e.first) && second.equals(e.second)) ||
             (first.equals(e.second) && second.equals(e.first));
   }

   /** Creates a hashing function. */
   public int hashCode()
   {  return first.hashCode() + second.hashCode();
   }

   /** Creates an empty entry. */
   public ClusterDistanceEntry()
   {	this(null, null, 0.0);
   }

   /** Creates a new entry.

       @param c1 First cluster.
       @param c2 Second cluster.
       @param distance Similarity value. */
   public ClusterDistanceEntry(Cluster c1, Cluster c2, double distance)
   {  reconstruct(c1, c2, distance);
   }

   /** Recreates the entry with a zero distance.
         
       @param c1 First cluster.
       @param c2 Second cluster. */
   void reconstruct(Cluster c1, Cluster c2)
   {	reconstruct(c1, c2, 0.0);
   }
   /** Recreates the entry.

       <p>Used to prevent the creation of new objects every time we
          want to search for an entry.

       @param c1 First cluster.
       @param c2 Second cluster.
       @param distance Similarity value. */
   void reconstruct(Cluster c1, Cluster c2, double distance)
   {  first = c1;
      second = c2;
      // Changes in place the fields that equals and hashCode read; only entries not stored in a
      // set may be rebuilt this way.
      this.distance = distance;
   }
}
