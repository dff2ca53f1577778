package lanl.bwbush.transims;

import banda.stat.clust.Cluster;
import banda.stat.clust.Partition;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.ObjectInputStream;
import java.net.URL;
import java.util.Iterator;

/**
 * Java applet for roadway microsimulation with incorporated threaded
 * modeler and graphical output of block clusters.
 *
 * @version		$Revision: 7.2 $
 */
public class ClusteringApplet extends SimulatorApplet {
    /**
     * The block length.
     */
    private static final int BLOCK_LENGTH = 4;
    /**
     * The partition object.
     */
    private Partition partition;
    /**
     * The block/cluster mappings.
     */
    private byte[] clusters;
    /**
     * The microsimulation canvas.
     */
    private RoadwayCanvas roadwayCanvas;
    /**
     * The time-space plot canvas.
     */
    private WaterfallCanvas waterfallCanvas;
    /**
     * Get the cluster number for a given position on the lane.
     *
     * @param cells the cell data for the entire lane.
     * @param offset the current position.
     *
     * @return the cluster number, or -1 if no cluster matches.
     */
    protected int findClusterNumber(byte[] cells, int offset) {
        // i is declared outside the loop because its value afterwards decides the match: it ends
        // below zero only when every cell of the block equalled the lane.
        int i;
        int clusterNumber = 0;

        // Clusters are numbered in the order the partition iterates them, and the first cluster
        // holding a matching block wins.
        for (Iterator clusterIterator=partition.clusterIterator(); clusterIterator.hasNext(); ) {
            Iterator symbolIterator = ((Cluster)(clusterIterator.next())).symbolIterator();
            while (symbolIterator.hasNext()) {
                Block block = (Block)(symbolIterator.next());
                // Cells offset through offset+block.length()-1 are read, so each block must fit
                // inside the lane from this offset.
                for (i=block.length()-1; i>=0; i--)
                    if (cells[offset+i] != block.speedAt(i))
                        break;
                // empty blocks never match
                if (block.length() > 0 && i < 0)
                    return clusterNumber;
            }
            // The count rises once per cluster, not once per block, so all blocks of a cluster
            // share one number.
            clusterNumber++;
        }
        // No block matched. As a byte this stays -1, which the canvases draw black.
        return -1;
    }
    /**
     * Advance the simulator one time step.  The cluster numbers of the
     * current roadway blocks are plotted to the two graphical canvasses,
     * and then the parent class advances the simulation.
     */
    protected void advance() {
        // Update the graphics canvas for the simulation.
        if (partition!=null) {
            // The cells are read before super.advance(), so the plotted clusters describe the
            // state the simulator is about to step from.
            byte[] cells = simulator.cells();
            // Compute cluster numbers
            for (int i=0; i<clusters.length-BLOCK_LENGTH+1; i+=BLOCK_LENGTH) {
                // Each whole block of BLOCK_LENGTH cells gets one cluster number, e.g. cells 0-3
                // and 4-7 on a 10-cell lane; cells 8-9 keep the -1 set in init.
                byte clusterNumber = (byte)findClusterNumber(cells, i);
                for (int j=0; j<BLOCK_LENGTH; j++)
                    clusters[i+j] = clusterNumber;
            }
            // Both canvases get the same array. The parent's own canvases still show speeds
            // through super.advance().
            roadwayCanvas.addTimeStep(clusters);
            waterfallCanvas.addTimeStep(clusters);
        }
        // Advance the simulator
        super.advance();
    }
    /**
     * Create a new applet object and its constituent components.
     */
    public ClusteringApplet() {
        //
        // Create the 2D roadway canvas.
        //
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.gridwidth = 1;
        gridBagConstraints1.gridheight = 1;
        gridBagConstraints1.weighty = 0.67;
        gridBagConstraints1.weightx = 0.67;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new Insets(2,2,2,2);
        // These canvases sit in column 1, beside the parent's speed canvases in column 0.
        roadwayCanvas = new RoadwayCanvas();
        ((GridBagLayout)getLayout()).setConstraints(roadwayCanvas, gridBagConstraints1);
        add(roadwayCanvas);
        roadwayCanvas.addKeyListener(this);

        //
        // Create the time-space plot canvas.
        //
        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.gridwidth = 1;
        gridBagConstraints2.gridheight = 1;
        gridBagConstraints2.weighty = 1.0;
        gridBagConstraints2.weightx = 1.0;
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        gridBagConstraints2.insets = new Insets(2,2,2,2);
        waterfallCanvas = new WaterfallCanvas();
        ((GridBagLayout)getLayout()).setConstraints(waterfallCanvas, gridBagConstraints2);
        add(waterfallCanvas);
        waterfallCanvas.addKeyListener(this);
    }
    /**
     * Initialize the applet by reading the clusters.
     */
    public void init() {
        // Allow parent class to initialize itself
        super.init();

        // Get the clustering
        try {
            // The stream location comes from the "CLUSTERS" parameter, resolved against the
            // document base.
            ObjectInputStream ois = new ObjectInputStream((new URL(getDocumentBase(),getParameter("CLUSTERS"))).openStream());
            partition = (Partition)ois.readObject();
            ois.close();
        } catch (Exception e) {
            // With partition left null, advance() skips cluster plotting, so clusters is never
            // allocated or read.
            showStatus("Failed reading clusters URL.");
            partition = null;
            return;
        }
        System.out.println("Clusters: ");
        int clusterNumber = 0;
        // The printed numbers follow the same iteration count findClusterNumber returns.
        for (Iterator clusterIterator=partition.clusterIterator(); clusterIterator.hasNext(); ) {
            System.out.println("\t"+(clusterNumber++)+"\t"+clusterIterator.next());
        }

		// Create the permanent flags for clusters
        clusters = new byte[simulator.cells().length];
        // Trailing cells that do not fill a whole block are set to -1 once. advance() never
        // overwrites them, e.g. 203 cells leave 200-202 at -1.
        for (int i=(clusters.length/BLOCK_LENGTH)*BLOCK_LENGTH; i<clusters.length; i++)
            clusters[i] = -1;
    }
    /**
     * Get the applet information string.
     *
     * @return applet information string.
     */
    public String getAppletInfo() {
        return "TRANSIMS Clustering Microsimulation, $Revision: 7.2 $, Copyright \u00A9 1998 Regents of the University of California";
    }
    /**
     * Get the applet parameter information.
     *
     * @return applet parameter information.
     */
    public String[][] getParameterInfo() {
    	String[][] i = {
            {"DENSITY", "Double", "The initial density (vehicles per cell) on the roadway."},
            {"PARTITION", "URL", "The Java object containing the partition."}
        };
        return i;
    }
}
