package lanl.bwbush.transims;

import banda.stat.clust.DistanceFunction;

/**
 * Metric space distance measure for blocks.  This distance measure uses
 * the standard Lp norm to calculate the distances between two block images
 * in phase space, using a fixed penalty for differences between empty
 * cells and cells with values.
 */
public class LPNormDistance implements DistanceFunction {
    /**
     * The exponent.
     */
    private double p;
    /**
     * The value used in place of an empty cell.
     */
    private double penalty;
    /**
     * Convert a cell value into a distance measure.
     */
    private double value(int i) {
        // Empty cells get the penalty so that an empty cell and a stopped vehicle (speed 0)
        // differ; with the default -10 they are 10 apart.
        return (i==Simulator.NO_VEHICLE)?penalty:i;
    }
    /**
     * Calculate a distance measure between two block images.
     *
     * @param   o1  the first object.
     * @param   o2  the second object.
     *
     * @return  the distance between the two objects.
     */
    public double distance(Object o1, Object o2) {
        // Both arguments must be Block objects, or the cast throws ClassCastException.
        Block u1 = (Block)o1;
        Block u2 = (Block)o2;
        // the two blocks must have the same length
        if (u1.length()!=u2.length())
            return Double.POSITIVE_INFINITY;

        // find the distance
        int i, m;
        double d;

        // Example with p=1 and penalty -10: blocks "0." and "02" differ only in the second cell,
        // |-10-2| = 12, so the distance is 12.
        for (m=u1.length(), d=0, i=0; i<m; i++)
            d += Math.pow(Math.abs(value(u1.speedAt(i))-value(u2.speedAt(i))), p);
        // Identical blocks give 0 for any positive p; p=2 gives the Euclidean distance.
        return Math.pow(d, 1.0/p);
    }
    /**
     * Display the metric between all block pairs for a given length and
     * maximum speed.
     */
    public static void main(String args[]) throws Exception {
        // collect arguments
        if (args.length!=4)
            {System.out.println("USAGE: java lanl.bwbush.transims.LPNormDistance <max-speed> <block-length> <power> <empty-speed>");return;}
        // Argument order is max speed, block length, power, empty-cell value; the local names do
        // not match the fields.
        byte p = Byte.parseByte(args[0]);
        int i = Integer.parseInt(args[1]);
        double e = Double.valueOf(args[2]);
        double q = Double.valueOf(args[3]);

        // get all allowed blocks
        Block[] blocks = BlockChecker.allowedBlocks(p, i);

        // get the distance function
        DistanceFunction metric = new LPNormDistance(e, q);

        // print metric
        System.out.println("Maximum speed: " + p);
        System.out.println("Block length: " + i);
        System.out.println("Power: " + e);
        System.out.println("Empty speed: " + q);
        System.out.println("Block distances: ");
        for (int j=0; j<blocks.length; j++)
            for (int k=0; k<blocks.length; k++)
                System.out.println("\t"+blocks[j]+"\t"+blocks[k]+"\t"+metric.distance(blocks[j],blocks[k]));
    }
    /**
     * Create a new Lp norm metric object with exponent 1 and empty-cell
     * value -10.
     */
    public LPNormDistance() {
        // Exponent 1 sums absolute differences.
        this(1, -10.0);
    }
    /**
     * Create a new Lp norm metric space.
     *
     * @param e	the exponent to use for the norm.
     * @param q the value to use for empty cells.
     */
    public LPNormDistance(double e, double q) {
        this.p = e;
        this.penalty = q;
    }
}
