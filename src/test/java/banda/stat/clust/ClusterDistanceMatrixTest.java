/*
 * Removes the a–b distance and adds it back as 3, then expects minimum() to return 2, the a–c
 * distance and the smallest one stored, rather than the one added last.
 */
package banda.stat.clust;

import static org.junit.Assert.*;

import org.junit.Test;

public class ClusterDistanceMatrixTest {

	@Test
	public void minimumIsTheDistanceLastAdded() {
		Cluster a = new Cluster("a"), b = new Cluster("b"), c = new Cluster("c"), d = new Cluster("d");
		ClusterDistanceMatrix matrix = new ClusterDistanceMatrix();
		// Compacting an empty matrix before the first add must leave it usable.
		matrix.compact();
		matrix.add(a, b, 1);
		matrix.add(a, c, 2);
		matrix.add(a, d, 4);
		matrix.add(b, c, 5);
		matrix.add(b, d, 6);
		matrix.add(c, d, 7);
		matrix.remove(a, b);
		matrix.add(a, b, 3);
		assertEquals(2, matrix.minimum().getDistance(), 0);
	}
}
