package banda.stat.clust;

/** Cluster distance measuring function.

@see banda.stat.clust.Cluster */
public interface DistanceFunction
{  /** Returns the distance between two objects. */
   /**
    * During matrix setup the arguments are the single symbols of initial clusters, not clusters.
    */
   public abstract double distance(Object o1, Object o2);
}
