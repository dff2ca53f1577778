package lanl.bwbush.transims;

import banda.stat.clust.Cluster;
import banda.stat.clust.DistanceFunction;
import banda.stat.clust.HierarchicalClustering;
import banda.struct.arrayed.ArrayedList;

import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.Iterator;

/**
 * A class for collecting blocks by similarity.
 * 
 */

public class BlockClustering extends HierarchicalClustering
{


	/**
	 * Determine the cluster corresponding to a given block. The
	 * parameters are the series of vehicle speeds in which the
	 * legitimate blocks are to be sought. The parameters are
	 * <ol>
	 * <li> <code>speeds</code>: a vector of speed values; and
	 * <li> <code>start</code>: the position within the vector at which
	 * the block of interest begins.
	 * </ol>
	 * @param speeds an array of speed values.
	 * @param start the position in the array at which the block of interest begins.
	 * @return the cluster to which a legitimate block corresponds, or <code>-1</code> if no
	 * block of the specified length matches at the requested position.
	 */
	public int findClusterNumber(byte speeds[], int start)
	{
		// Clusters are numbered from 0 in partition iteration order, while main prints them from
		// 1.
		int clusterNumber = 0;
		for (Iterator clusters = getPartition().clusterIterator(); clusters.hasNext(); )
		{
			for (Iterator blocks = ((Cluster) clusters.next()).symbolIterator(); blocks.hasNext(); )
			{
				Block block = (Block) blocks.next();
				// Compares from the last cell back and leaves at the first mismatch. Reaching
				// position 0 means every cell matched. The caller must keep start + block length
				// within speeds, or the indexing throws.
				for (int position = block.length() - 1; position >= 0; position--)
				{
					// speeds must use Block's encoding, with NO_VEHICLE for empty cells.
					if (speeds[start + position] != block.speedAt(position))
						break;
					if (position == 0)
						return clusterNumber;
				}
			}
			clusterNumber++;
		} 
		return -1;
	}


	/**
	 * Calculate the hierarchical clustering of legitimate blocks. The command arguments
	 * are
	 * <ol>
	 * <li> <code>max-speed</code>: the maximum vehicle speed;
	 * <li> <code>block-length</code>: the number of vehicle position is to be collected;
	 * <li> <code>cluster-count</code>: the desired number of clusters;
	 * <li><code> count-scale</code>: the scaling coefficient for vehicle count distance;
	 * <li> <code>speed-scale</code>: the scaling coefficient for vehicle speed distance;
	 * <li> <code>deviation-scale</code>: the scaling coefficient for standard deviation distance; and
	 * <li> <code>pattern-scale</code>: the scaling coefficient for spatial scale distance; and
	 * <li> <code>output-file</code> (optional): the file to which the partition is serialized.
	 * @param args the command line arguments.
	 */
	public static void main(String args[]) throws Exception
	{
		// The output file is the optional eighth argument.
		if (args.length != 7 && args.length != 8)
		{
			System.out.println("USAGE: java lanl.bwbush.transims.BlockClustering <max-speed> <block-length> <cluster-count> <count-scale> <speed-scale> <deviation-scale> <pattern-scale> [<output-file>]");
			return;
		}
		byte maxSpeed = Byte.parseByte(args[0]);
		int blockLength = Integer.parseInt(args[1]);
		int clusterCount = Integer.parseInt(args[2]);
		double countScale = Double.valueOf(args[3]).doubleValue();
		double speedScale = Double.valueOf(args[4]).doubleValue();
		double deviationScale = Double.valueOf(args[5]).doubleValue();
		double patternScale = Double.valueOf(args[6]).doubleValue();
		VehicleDistance distanceFunction = new VehicleDistance(countScale, speedScale, deviationScale, patternScale);
		HierarchicalClustering clusterer = new BlockClustering(distanceFunction, maxSpeed, blockLength);
		clusterer.cluster(clusterCount);
		System.out.println("Maximum speed: " + maxSpeed);
		System.out.println("Block length: " + blockLength);
		System.out.println("Count scale: " + countScale);
		System.out.println("Speed scale: " + speedScale);
		System.out.println("Deviation scale: " + deviationScale);
		System.out.println("Pattern scale: " + patternScale);
		System.out.println("Clusters: ");
		int clusterNumber = 0;
		// The printed numbers are findClusterNumber's values plus 1.
		for (Iterator clusters = clusterer.getPartition().clusterIterator(); clusters.hasNext(); clusterNumber++)
		{
			System.out.println("\t" + (clusterNumber + 1) + "\t" + clusters.next());
		}
		if (args.length == 8)
		{
			// Only the partition is written, which holds the clusters that findClusterNumber
			// walks.
			ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(args[7]));
			oos.writeObject(clusterer.getPartition());
			oos.close();
		}
	}


	/**
	 * Constructor that assumes the minimum variance algorithm.
	 * @param distanceFunction distances are calculated using this function.
	 * @param maxSpeed the maximum vehicle speed.
	 * @param blockLength the number of vehicle positions within each block.
	 */
	public BlockClustering(DistanceFunction distanceFunction, byte maxSpeed, int blockLength)
	{
		this(distanceFunction, METHOD_MINIMUM_VARIANCE, maxSpeed, blockLength);
	}


	/**
	 * Constructor.
	 * @param distanceFunction distances are calculated using this function.
	 * @param algorithm the clustering algorithm to be applied.
	 * @param maxSpeed the maximum vehicle speed.
	 * @param blockLength the number of vehicle positions within each block.
	 */
	public BlockClustering(DistanceFunction distanceFunction, String algorithm, byte maxSpeed, int blockLength)
	{
		// Only blocks allowed by BlockChecker are clustered, so a forbidden pattern has no cluster
		// and findClusterNumber gives -1 for it.
		super(new ArrayedList(BlockChecker.allowedBlocks(maxSpeed, blockLength)), distanceFunction, algorithm);
	}
}
