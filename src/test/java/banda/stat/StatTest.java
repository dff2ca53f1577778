/*
 * Tests Histogram counts and entropies, and HierarchicalClustering with every merge method on
 * numbers on a line, using their absolute difference as the distance.
 */
package banda.stat;

import static org.junit.Assert.*;

import banda.stat.clust.Cluster;
import banda.stat.clust.DistanceFunction;
import banda.stat.clust.HierarchicalClustering;
import banda.stat.clust.Partition;
import java.util.Arrays;
import java.util.Iterator;
import org.junit.Test;

public class StatTest {

	/**
	 * Distance between two Double points on a line.
	 */
	private static final DistanceFunction LINE = new DistanceFunction() {
		public double distance(Object o1, Object o2) {
			return Math.abs(((Double) o1).doubleValue() - ((Double) o2).doubleValue());
		}
	};

	@Test
	public void entropies() {
		Histogram histogram = new Histogram(Arrays.asList(new String[] {"a", "a", "b", "c"}));
		assertEquals(3, histogram.objects());
		assertEquals(4, histogram.observations());
		assertEquals(2, histogram.observations("a"));
		// Four observations of three objects give probabilities 1/2, 1/4 and 1/4: order 0 gives
		// log2 3, the default gives 0.5 + 0.5 + 0.5 = 1.5, and order 2 gives -log2(0.25 + 0.0625 +
		// 0.0625) = -log2 0.375.
		assertEquals(Math.log(3) / Math.log(2), histogram.entropy(0), 1e-12);
		assertEquals(1.5, histogram.entropy(), 1e-12);
		assertEquals(-Math.log(0.375) / Math.log(2), histogram.entropy(2), 1e-12);
	}

	/**
	 * Boxes the points as Doubles and cuts the hierarchy into count clusters.
	 */
	private static Partition cluster(String method, double[] points, int count) {
		Double[] objects = new Double[points.length];
		for (int i = 0; i < points.length; i++)
			objects[i] = Double.valueOf(points[i]);
		return new HierarchicalClustering(Arrays.asList(objects), LINE, method).cluster(count);
	}

	/**
	 * Finds the point by Double equality and returns its cluster, or null if no cluster holds it.
	 */
	private static Cluster clusterOf(Partition partition, double point) {
		for (Iterator i = partition.clusterIterator(); i.hasNext(); ) {
			Cluster cluster = (Cluster) i.next();
			if (cluster.contains(Double.valueOf(point)))
				return cluster;
		}
		return null;
	}

	@Test
	public void everyMethodSeparatesDistantGroups() {
		String[] methods = {HierarchicalClustering.METHOD_MINIMUM_VARIANCE, HierarchicalClustering.METHOD_WEIGHTED_CENTROID,
			HierarchicalClustering.METHOD_UNWEIGHTED_CENTROID, HierarchicalClustering.METHOD_WEIGHTED_AVERAGE,
			HierarchicalClustering.METHOD_GROUP_AVERAGE, HierarchicalClustering.METHOD_COMPLETE_LINK,
			HierarchicalClustering.METHOD_SINGLE_LINK};
		for (int m = 0; m < methods.length; m++) {
			// The points form the groups {0, 1, 2}, {10, 11} and {30}, which every method must
			// find.
			Partition partition = cluster(methods[m], new double[] {0, 1, 2, 10, 11, 30}, 3);
			assertEquals(methods[m], 3, partition.clusterCount());
			assertEquals(methods[m], 3, clusterOf(partition, 0).symbolCount());
			assertTrue(methods[m], clusterOf(partition, 2).contains(Double.valueOf(1)));
			assertTrue(methods[m], clusterOf(partition, 10).contains(Double.valueOf(11)));
			assertEquals(methods[m], 1, clusterOf(partition, 30).symbolCount());
		}
	}

	@Test
	public void singleLinkChainsWhereCompleteLinkDoesNot() {
		// Gaps are 2, 2.1 and 2.4. Single link merges 0–2 and then 2–4.1, leaving {0, 2, 4.1} and
		// {6.5}. Complete link merges 0–2, then sees 4.1 at distance 4.1 from {0, 2} but at 2.4
		// from 6.5, leaving {0, 2} and {4.1, 6.5}.
		double[] points = {0, 2, 4.1, 6.5};
		Partition single = cluster(HierarchicalClustering.METHOD_SINGLE_LINK, points, 2);
		assertEquals(3, clusterOf(single, 0).symbolCount());
		Partition complete = cluster(HierarchicalClustering.METHOD_COMPLETE_LINK, points, 2);
		assertEquals(2, clusterOf(complete, 0).symbolCount());
		assertTrue(clusterOf(complete, 4.1).contains(Double.valueOf(6.5)));
	}

	@Test
	public void partitionSymbolsSkipAnEmptyCluster() {
		// The symbol iterator must pass over the empty second cluster and end after "a".
		Partition partition = new Partition(new Cluster("a"), new Cluster());
		Iterator i = partition.symbolIterator();
		assertEquals("a", i.next());
		assertFalse(i.hasNext());
	}
}
