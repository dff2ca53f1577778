/*
 * Runs one traffic simulation and reports, for each block length from 1 to m, how often each
 * circular block of cells appeared and the entropy of those counts. At every time step the current
 * roadway is sampled into one histogram per length before the simulator advances, so the starting
 * state is counted and the state after the last advance is not.
 */
package lanl.bwbush.transims;

import banda.stat.Histogram;
import banda.stat.HistogramEntry;
import banda.stat.HistogramIterator;

/**
 * Displays entropy information for a single simulation.
 */
public class SimulationAnalyzer {
    /**
     * Simulate traffic flow and display the entropy analysis.
     *
     * @param args  the command line arguments.
     */
    public static void main(String args[]) throws Exception {
        // collect arguments
        if (args.length!=5)
            {System.out.println("USAGE: java lanl.bwbush.transims.SimulationAnalyzer <roadway-length> <vehicle-count> <time-step-count> <max-block-length> <print-histogram>");return;}
        int l = Integer.parseInt(args[0]);
        int n = Integer.parseInt(args[1]);
        int t = Integer.parseInt(args[2]);
        int m = Integer.parseInt(args[3]);
        boolean p = Boolean.valueOf(args[4]);

        // initialize simulation
        Simulator s;

        s = new Simulator(l);
        // Vehicles are packed from cell 0 at speed 0; a count above l just fills the roadway.
        s.addVehicles(n);

        // do simulations
        Histogram histogram[];

        System.out.println("Roadway length: " + l);
        System.out.println("Vehicles: " + n);
        System.out.println("Time: " + t);
        // Index i-1 holds the histogram for block length i.
        histogram = new Histogram[m];
        for (int i=1; i<=m; i++)
            histogram[i-1] = new Histogram();
        for (; t>0; t--) {
            for (int i=1; i<=m; i++) {
                Histogram h = histogram[i-1];
                // One block starts at each cell, wrapping past the end, so each step adds l
                // observations per length.
                Block blocks[] = s.blocks(i);
                for (int j=0; j<blocks.length; j++)
                    h.observe(blocks[j]);
            }
            s.advance();
        }

        // display the data
        for (int i=1; i<=m; i++) {
            Histogram h = histogram[i-1];
            System.out.println();
            System.out.println("Block length: " + i);
            System.out.println("Number of distinct blocks: "+h.objects());
            System.out.println("Number of blocks observed: "+h.observations());
            // Seven states per cell (empty or speeds 0 to 5), in bits; length 2 gives about 5.61.
            System.out.println("Maximum possible entropy: "+(i*Math.log(7.0)/Math.log(2.0))+" bits");
            System.out.println("Set entropy: "+h.entropy(0.0)+" bits");
            System.out.println("Measure entropy: "+h.entropy(1.0)+" bits");
            System.out.println("Correlation entropy: "+h.entropy(2.0)+" bits");
            // Printed only when the last argument is "true", ignoring case.
            if (p) {
                System.out.println("Block counts:");
                HistogramIterator histogramIterator = h.iterator();
                while (histogramIterator.hasNext()) {
                    HistogramEntry histogramEntry = histogramIterator.nextEntry();
                    System.out.println("\t"+histogramEntry.getObject()+"\t"+histogramEntry.getObservations());
                }
            }
        }
    }
}
