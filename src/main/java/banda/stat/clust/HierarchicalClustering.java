package banda.stat.clust;

import java.util.Collection;
import java.util.Iterator;

/** Performs hierarchical clustering.

<p>Hierarchical clustering uses a distance matrix of objects that is
   progressively reduced to an ultrametric matrix of clusters. Clusters at
   different levels can then be obtained from the ultrametric matrix.

<p>Clustering is performed by an agglomerative technique. Each set starts
   with a single object. Then the two nearest sets that share a minimum
   distance are joined into a new set, which is considered a level.
   Whenever a new set emerges the distances between that and the other sets
   are calculated (the distance between the first two sets is obviously
   removed).

<p>There are seven solutions that can be used to calculate the distance of
   merged clusters. Each method uses coefficients to calculate the new
   distance of the cluster with another *k* cluster as shown below.

   <pre>
   min {i,j} D<sub>i,j</sub> &rarr; i + j
   D<sub>k,i+j</sub> = &alpha;<sub>i</sub> D<sub>k,i</sub> + &alpha;<sub>j</sub> D<sub>k,j</sub> + &beta; D<sub>i,j</sub> + &gamma; | D<sub>k,i</sub> - D<sub>k,j</sub> |
   </pre>

   <p>The following methods can be used.
      <ul><li><b>Minimum variance</b>. Ward's method, implemented to minimize
         the total within-cluster variance. At each step pair of clusters
         with minimum cluster distance are merged:
            <ul><li>&alpha;<sub>i</sub> = (n<sub>i</sub> + n<sub>k</sub>) / (n<sub>i</sub> + n<sub>j</sub> + n<sub>k</sub>)
                <li>&alpha;<sub>j</sub> = (n<sub>j</sub> + n<sub>k</sub>) / (n<sub>i</sub> + n<sub>j</sub> + n<sub>k</sub>)
                <li>&beta; = -n<sub>k</sub> / (n<sub>i</sub> + n<sub>j</sub> + n<sub>k</sub>)
                <li>&gamma; = 0
            </ul>
         <li><b>Weighted centroid</b>. DistanceFunction in the form
            DB=DT-DW/2 where DT is the total and DW is the pooled
            within-groups distance.
            These are the squared Euclidean distances among the centroids
            of the clusters, adjusted for the cluster sizes:
                <ul><li>&alpha;<sub>i</sub> = &alpha;<sub>j</sub> = 1/2
                    <li>&beta; = -1/4
                    <li>&gamma; = 0
                </ul>
         <li><b>Unweighted centroid</b>. The distance between two clusters
            is defined as the difference between centroids:
                <ul><li>&alpha;<sub>i</sub> = n<sub>i</sub> / (n<sub>i</sub> + n<sub>j</sub>)
                    <li>&alpha;<sub>j</sub> = n<sub>j</sub> / (n<sub>i</sub> + n<sub>j</sub>)
                    <li>&beta; = -(n<sub>i</sub> n<sub>j</sub>) / (n<sub>i</sub> + n<sub>j</sub>)<sup>2</sup>
                    <li>&gamma; = 0
                </ul>
         <li><b>Weighted average</b>. The distance between two clusters
            is defined as the average distance.
                <ul><li>&alpha;<sub>i</sub> = &alpha;<sub>j</sub> = 1/2
                    <li>&beta; = 0
                    <li>&gamma; = 0
                </ul>
         <li><b>Group average</b>. The distance between two clusters
            is calculated as the average distance between all in the same
            cluster:
                <ul><li>&alpha;<sub>i</sub> = n<sub>i</sub> / (n<sub>i</sub> + n<sub>j</sub>)
                    <li>&alpha;<sub>j</sub> = n<sub>j</sub> / (n<sub>i</sub> + n<sub>j</sub>)
                    <li>&beta; = 0
                    <li>&gamma; = 0
                </ul>
         <li><b>Complete linkage</b>. The distance between two clusters
            is equal to the distance of the most distant observations:
                <ul><li>&alpha;<sub>i</sub> = &alpha;<sub>j</sub> = 1/2
                    <li>&beta; = 0
                    <li>&gamma; = 1/2
                </ul>
         <li><b>Single linkage</b>. The distance between two clusters
            is equal to the distance of the most near observations:
                <ul><li>&alpha;<sub>i</sub> = &alpha;<sub>j</sub> = 1/2
                    <li>&beta; = 0
                    <li>&gamma; = -1/2
                </ul>
      </ul>
      The first two methods require Euclidean distances so that the new
      cluster is meaningful. */
public class HierarchicalClustering
{  /** Minimum variance method. */
   /**
    * Methods are matched with String.equals, so any equal string selects one; an unknown name is
    * rejected only when a distance is first computed, not at construction.
    */
   public static final String METHOD_MINIMUM_VARIANCE = "minimum variance";
   /** Weighted centroid method. */
   public static final String METHOD_WEIGHTED_CENTROID = "weighted centroid";
   /** unweested centroid method. */
   public static final String METHOD_UNWEIGHTED_CENTROID = "unweighted centroid";
   /** Weighted average method. */
   public static final String METHOD_WEIGHTED_AVERAGE = "weighted average";
   /** Group average method. */
   public static final String METHOD_GROUP_AVERAGE = "group average";
   /** Complete linkage method. */
   public static final String METHOD_COMPLETE_LINK = "complete link";
   /** Single linkage method. */
   public static final String METHOD_SINGLE_LINK = "single link";
   // Algorithm objects
   private int level;
   private String updating;
   private Partition partition;
   private ClusterDistanceMatrix matrix;

   /** Get the clter distance matrix.

       <p>The cluster distance matrix gets constantly updated, starting with
          a distance matrix of single objects and then incrementally adding
          and removing ranked distances of symbol clusters. */
   public final ClusterDistanceMatrix getDistanceMatrix()
   {	return matrix;
   }

   /** Export clustering level. */
   public final int getLevel()
   {	return level;
   }

   /** Get resulting partitions. */
   public final Partition getPartition()
   {	return partition;
   }

   /** Calculates the distance between two clusters.

       <p>The calculation method actually returns distance according to the
          Lance–Williams equation. Once the two "closest" clusters have been
          located and removed from the partition, and replaced with the
          joint one, the equation above needs to be applied in each one of
          the remaining clusters as follows:

          <pre>   matrix.add(joined, cluster, distance(first, second, joined, cluster));</pre>

       @param i First agglomerated cluster.
       @param j Second agglomerated cluster.
       @param ij Joint cluster.
       @param k Another remaining cluster of the partition.
       @return The distance. */
   protected double distance(Cluster i, Cluster j, Cluster ij, Cluster k)
   {  int ni, nj, nij, nk;
      // an and bn are alpha i and alpha j, bo is beta and cn is gamma of the Lance–Williams
      // update.
      double an, bn, bo, cn;
      double dik, djk;

      // Retrieve number of symbols in clusters
      ni = i.symbolCount();
      nj = j.symbolCount();
      // The joint cluster is a Partition of i and j, whose symbol count sums both, so nij equals
      // ni + nj.
      nij = ij.symbolCount();
      nk = k.symbolCount();
      // Calculate updating coefficients
      if(updating.equals(METHOD_SINGLE_LINK))
      {  // Single linkage method
         an = 0.5;
         bn = 0.5;
         bo = 0.0;
         // With alpha 1/2 and gamma -1/2 the update yields the smaller distance: for 2 and 6 it
         // gives 1 + 3 - 2 = 2.
         cn = -0.5;
      }
      else if(updating.equals(METHOD_COMPLETE_LINK))
      {  // Complete linkage method
         an = 0.5;
         bn = 0.5;
         bo = 0.0;
         // With gamma +1/2 the update yields the larger distance: for 2 and 6 it gives 1 + 3 + 2 =
         // 6.
         cn = +0.5;
      }
      else if(updating.equals(METHOD_GROUP_AVERAGE))
      {  // Group average method
         // Casting to double before dividing avoids integer truncation; ni = 2 and nj = 1 give 2/3
         // and 1/3.
         an = (double) ni / nij;
         bn = (double) nj / nij;
         bo = 0.0;
         cn = 0.0;
      }
      else if(updating.equals(METHOD_WEIGHTED_AVERAGE))
      {  // Weighted average method
         an = 0.5;
         bn = 0.5;
         bo = 0.0;
         cn = 0.0;
      }
      else if(updating.equals(METHOD_UNWEIGHTED_CENTROID))
      {  // Unweighted centroid method
         an = (double) ni / nij;
         bn = (double) nj / nij;
         // Equals -(ni nj) / nij squared: ni = nj = 2 gives -4/16 = -0.25.
         bo = -(double) ni / nij * (double) nj / nij;
         cn = 0.0;
      }
      else if(updating.equals(METHOD_WEIGHTED_CENTROID))
      {  // Weighted centroid method
         an = 0.5;
         bn = 0.5;
         bo = -0.25;
         cn = 0.0;
      }
      else if(updating.equals(METHOD_MINIMUM_VARIANCE))
      {  // Ward(Murtagh) Minimum variance method
         // nij + nk is ni + nj + nk as in the formula; with ni = nj = 1 and nk = 2 the
         // coefficients are 3/4, 3/4 and -1/2.
         an = (double) (ni + nk) / (nij + nk);
         bn = (double) (nj + nk) / (nij + nk);
         bo = -(double) nk / (nij + nk);
         cn = 0.0;
      }
      else
         throw new IllegalArgumentException("Illegal updating method.");
      // Calculate new distance
      dik = matrix.distance(i, k);
      djk = matrix.distance(j, k);
      return an * dik + bn * djk + bo * matrix.distance(i, j) + cn * Math.abs(dik - djk);
   }

   /** Initializes clustering.

       @param o List of objects to cluster.
       @param d Cluster distances function. */
   public HierarchicalClustering(Collection o, DistanceFunction d)
   {  this(o, d, METHOD_MINIMUM_VARIANCE);
   }

   /** Initializes clustering.

       @param o List of objects to cluster.
       @param d Cluster distances function.
       @param u Updating method. */
   public HierarchicalClustering(Collection o, DistanceFunction d, String u)
   {  // Reset
	  // Not validated here; an unknown method fails later in distance.
	  updating = u;
      level = 0;
      // Create a cluster for each object
      initializePartition(o);
      // Now calculate distance matrix
      initializeMatrix(d);
   }

   /** Starts clustering.

       <p>Objects are joined iteratively until only one cluster remains.

       @return Reference partition, starting with singleton clusters in level
               zero and the largest cluster in the last level. */
   public synchronized Partition cluster()
   {	return cluster(1);
   }

   /** Start clustering.

       <p>Objects are joined iteratively until the desired number of clusters
          remain. The final level can be calculated from the value returned
          from the {@link #getLevel()} method.

       @param clusters Desired number of clusters.
       @return The remaining clusters. */
   public synchronized Partition cluster(int clusters)
   {  // Join nearest clusters one by one
      // Level is incremented before each join, so level 0 stays for the singletons and the first
      // joint partition gets level 1. Calling again continues from the current partition.
      while(partition.clusterCount() > clusters)
         joinClosest(++level);
      // Return the partition of remaining clusters
      return partition;
   }

   /** Creates distance matrix.

       <p>The bottom matrix is initiated with the distiance of each object
          from each other object.

       @param d Distance measuring function. */
   private void initializeMatrix(DistanceFunction d)
   {  Cluster c1, c2;
      Iterator i, j;

      matrix = new ClusterDistanceMatrix();
      // Insert distances between each cluster to all others
      i = partition.clusterIterator();
      while(i.hasNext())
      {  c1 = (Cluster) i.next();
         j = partition.clusterIterator();
         while(j.hasNext())
         {  c2 = (Cluster) j.next();
            // Identity skips the self-pair, and hasEntry skips a pair already added the other way
            // round, so n objects give n(n-1)/2 distances, e.g. 6 for 4 objects.
            if(c1 == c2 || matrix.hasEntry(c1, c2))
               continue; // Avoid circular distances, also avoid same checks
            // Every initial cluster holds exactly one symbol, so its first symbol is the object
            // itself.
            matrix.add(c1, c2, d.distance(c1.symbolIterator().next(), c2.symbolIterator().next()));
         }
      }
   }

   /** Creates initial partition.

       <p>Creates one cluster for each object, and adds it to the partition. */
   private void initializePartition(Collection o)
   {  Cluster c1 = null;
      Iterator i;
      partition = new Partition();
      i = o.iterator();
      while(i.hasNext())
      {  c1 = new Cluster(i.next());
         partition.add(c1);
      }
   }

   /** Joins nearest observations.

       <p>Finds the minimum distance in the matrix and add a new cluster
          containing the two joined clusters. After the two clusters are
          replaced in the partition by the joint one, distances are
          calulkated between the new and all other clusters and the
          distances of the old clusters are removed from the matrix.

       @param level Level of the joint cluster. */
   private void joinClosest(int level)
   {  ClusterDistanceEntry e;
      Cluster c1, c2, cj;
      Iterator i;

      // Use the minimum method
      e = matrix.minimum();
      // The matrix is non-empty while two or more clusters remain, so minimum() yields an entry
      // here.
      c1 = e.getFirstCluster();
      c2 = e.getSecondCluster();
      // Create joint partition and add to partition
      cj = new Partition(c1, c2, level);
      // Old clusters leave the partition first so the loop below pairs only the joint cluster with
      // the survivors.
      partition.remove(c1);
      partition.remove(c2);
      partition.add(cj);
      // Calculate distances between new and remaining clusters
      i = partition.clusterIterator();
      while(i.hasNext())
      {  c1 = (Cluster) i.next();
         if(c1 == cj) continue;
         // The clusters are taken from e because c1 is reused as the loop variable.
         matrix.add(cj, c1, distance(e.getFirstCluster(), e.getSecondCluster(), cj, c1));
      }
      // Remove distances of old clusters
      matrix.remove(e.getFirstCluster());
      matrix.remove(e.getSecondCluster());
   }
}
