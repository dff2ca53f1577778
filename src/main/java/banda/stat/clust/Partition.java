package banda.stat.clust;

import banda.struct.UnmodifiableIterator;
import banda.struct.arrayed.ArrayedList;

import java.util.Collection;
import java.util.Iterator;

/** Collection of symbol clusters.

<p>Represents one or more symbol clusters. In addition, a partition has a
   level that declares its clustering origin within a hierarchic tree.

<p>Only clusters, not symbols, can be joined. So a partition must
   consist only of clusters, at any depth. */
public class Partition extends Cluster
{  // Contents
   /**
    * Only Cluster instances, enforced by add and remove.
    */
   private Collection clusters;
   private int level; // Clustering level

   /** Contains cluster?

       @exception NullPointerException */
   public boolean contains(Cluster o)
   {	return clusters.contains(o);
   }

   /** Contains symbol in any cluster?

       @exception NullPointerException */
   public boolean contains(Object o)
   {	Iterator i;
      // Nested partitions are searched too, since contains dispatches to Partition for them.
      i = clusterIterator();
      while(i.hasNext())
         if(((Cluster) i.next()).contains(o))
            return true;
      return false;
   }

   /** Number of clusters. */
   public int clusterCount()
   {	return clusters.size();
   }

   /** Returns partition clusters as an iterator.

       @see banda.struct.UnmodifiableIterator */
   public Iterator clusterIterator()
   {	return new UnmodifiableIterator(clusters.iterator());
   }

   /** Returns clustering level.

       <p>The level is zero unless specified when the partition is created
          or set afterwards. */
   public final int level()
   {	return level;
   }

   /** Number of symbols. */
   public int symbolCount()
   {	int s = 0;
      // Nested partitions add their own recursive counts, so the total is the number of leaf
      // symbols.
      Iterator i;
      i = clusterIterator();
      while(i.hasNext())
         s += ((Cluster) i.next()).symbolCount();
      return s;
   }

   /** Returns the symbols of all cluster as one collection. */
   public Iterator symbolIterator()
   {	return new ClusterIterator(clusters);
   }

   /** Partition contents. */
   public String toString()
   {  StringBuffer sb = new StringBuffer();
      Iterator i;

      sb.append("{");
      i = clusterIterator();
      while(i.hasNext())
         sb.append(" ").append(i.next());
      sb.append(" }");
      // Level 0 adds no suffix; a join at level 3 prints like "{ { a } { b } }/3".
      if(level > 0)
         sb.append("/").append(level);
      return sb.toString();
   }

   /** Test partition equality.

       <p>If the two partition level is different but all clusters are the
          same then partitions are still equal. */
   public boolean equals(Object o)
   {	if(!(o instanceof Partition))
         return false;
	  Partition p = (Partition) o;
      // Level is ignored; the cast gives a Cluster argument, so contains tests cluster membership,
      // not symbols.
      if(clusterCount() != p.clusterCount())
         return false;
      Iterator i;
      i = p.clusterIterator();
      while(i.hasNext())
         if(!contains((Cluster) i.next()))
            return false;
      return true;
   }

   /** Hash code. */
   public int hashCode()
   {  int hc = 0;
      Iterator i;
      i = clusterIterator();
      // Summing keeps the hash independent of cluster order and level, matching equals.
      while(i.hasNext())
         hc += i.next().hashCode();
      return hc;
   }

   /** Creates an empty partition. */
   public Partition()
   {	this(0);
   }

   /** Creates an empty partition.

       <p>Creates an empty partition of the specified level.

       @param level New partition level. */
   public Partition(int level)
   {	clusters = new ArrayedList(2);
      // Capacity 2 fits the two-cluster joins made during clustering.
      this.level = level;
   }

   /** Joins two clusters into a partition.

       @param c1 First cluster.
       @param c2 Second cluster. */
   public Partition(Cluster c1, Cluster c2)
   {	this();
      // Level 0, unlike the constructor below, which takes the level.
      add(c1);
      add(c2);
   }

   /** Joins two clusters into a partition.

       @param c1 First cluster.
       @param c2 Second cluster.
       @param level New level. */
   public Partition(Cluster c1, Cluster c2, int level)
   {	this(level);
      add(c1);
      add(c2);
   }

   /** Adds a new cluster into the partition. */
   public void add(Object o)
   {	if(!(o instanceof Cluster))
         throw new IllegalArgumentException("Only clusters may be added to a partition.");
      if(contains(o))
         return;
      clusters.add(o);
   }

   /** Removes a cluster from the partition. */
   public void remove(Object o)
   {	if(!(o instanceof Cluster))
         throw new IllegalArgumentException("Only clusters may be removed from a partition.");
      clusters.remove(o);
   }

   /** Sets a partition level.

       @param level New partition level. */
   public final void setLevel(int level)
   {	this.level = level;
   }
}
