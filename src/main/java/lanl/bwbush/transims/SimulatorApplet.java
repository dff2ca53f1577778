package lanl.bwbush.transims;

import java.applet.Applet;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * Java applet for traffic microsimulation.
 *
 * @version		$Revision: 7.2 $
 */
public class SimulatorApplet extends Applet implements KeyListener, Runnable {
    /**
     * The microsimulation canvas.
     */
    private RoadwayCanvas roadwayCanvas;
    /**
     * The simulator object.
     */
    protected Simulator simulator = null;
    /**
     * The thread that runs the simulator.
     */
    private volatile Thread simulatorThread;
    /**
     * The number of vehicles to change by.
     */
    private int vehicles;
    /**
     * The time-space plot canvas.
     */
    protected WaterfallCanvas waterfallCanvas;
    /**
     * Advance the simulator one time step.  The current data is plotted to
     * the two graphical canvasses; vehicles are inserted or removed as
     * requested; and then drivers are modeled as usual.
     */
    protected void advance() {
        // Update the graphics canvas for the simulation.
        roadwayCanvas.addTimeStep(simulator.cells());
        // Both canvases are given the current step before it advances.
        waterfallCanvas.addTimeStep(simulator.cells());

        // Change the number of vehicles on the roadway
        int vehicle = vehicles;
        // vehicles is read once per step. A request beyond free cells or present vehicles is only
        // partly met, but the whole amount is still consumed.
        if (vehicle>0) {
            simulator.addVehicles(vehicle);
        } else if (vehicle<0) {
            simulator.removeVehicles(-vehicle);
        }
        synchronized (this) {
            // Subtracting the snapshot, rather than zeroing, keeps keys typed during this step for
            // the next one; the lock matches keyTyped.
            vehicles -= vehicle;
        }

        // Advance the simulator
        simulator.advance();
    }
    /**
     * Run the simulation until the thread is stopped.
     */
    public void run() {
        // simulatorThread is volatile; stop() nulling it ends the loop after the current step.
        while (simulatorThread!=null) {
            advance();
        }
    }
    /**
     * Create a new applet object and its constituent components.
     */
    public SimulatorApplet() {
        setBackground(Color.gray);

        //
        // Create the applet layout.
        //
        GridBagLayout gridBagLayout = new GridBagLayout();
        // ClusteringApplet casts getLayout() to GridBagLayout, relying on this layout.
        setLayout(gridBagLayout);
        GridBagConstraints gridBagConstraints;

        //
        // Create the 2D roadway canvas.
        //
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weighty = 0.67;
        gridBagConstraints.weightx = 0.67;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(2,2,2,2);
        roadwayCanvas = new RoadwayCanvas();
        gridBagLayout.setConstraints(roadwayCanvas, gridBagConstraints);
        add(roadwayCanvas);
        roadwayCanvas.addKeyListener(this);

        //
        // Create the time-space plot canvas.
        //

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(2,2,2,2);
        waterfallCanvas = new WaterfallCanvas();
        gridBagLayout.setConstraints(waterfallCanvas, gridBagConstraints);
        add(waterfallCanvas);
        waterfallCanvas.addKeyListener(this);

        //
        // Make the entire applet keyboard sensitive.
        //
        addKeyListener(this);
    }
    /**
     * Destroy the applet object and its constituent components.
     */
    public void destroy() {
        simulator = null;
        super.destroy();
    }
    /**
     * Initialize the applet.
     */
    public void init() {
        // Allow parent class to initialize itself
        super.init();

        // Layout the containers
        doLayout();

        // Set the default initial density
        double densityFraction = 0.20;

        // Overwrite density if it is set by a parameter
        try {
            // A malformed DENSITY is ignored and 0.20 stays.
            if (getParameter("DENSITY")!=null)
                densityFraction = Double.valueOf(getParameter("DENSITY")).doubleValue();
        } catch (Exception e) {
        }

        // Set the initial density
        simulator = new Simulator(waterfallCanvas.getSize().width);
        // The roadway length is the width of the waterfall canvas after layout. The vehicles are
        // added on the first advance, e.g. width 400 at 0.20 gives 80.
        vehicles = (int)(densityFraction*simulator.getLength());
    }
    /**
     * Start executing the applet.
     */
    public void start() {
        // Allow parent class to execute
        super.start();

        // Make sure the applet is visible
        setVisible(true);

        // Clear the existing displays
        waterfallCanvas.clear();
        roadwayCanvas.clear();

        // Start the simulator thread
        simulatorThread = new Thread(this);
        simulatorThread.setPriority(Thread.MIN_PRIORITY);
        simulatorThread.start();
    }
    /**
     * Stop executing the applet.
     */
    public void stop() {
        // The thread is copied before nulling so it can still be joined.
        Thread thread = simulatorThread;
        simulatorThread = null;
        try {
            // join returns only once run() has left its loop, so no step runs after stop.
            thread.join();
        } catch (InterruptedException e) {
        }
        setVisible(false);
        super.stop();
    }
    /**
     * Ignore the keyPressed event.
     */
    public void keyPressed(KeyEvent e) {
    }
    /**
     * Ignore the keyReleased event.
     */
    public void keyReleased(KeyEvent e) {
    }
    /**
     * Catch the keyTyped event and change vehicle density when +/- pressed.
     */
    public synchronized void keyTyped(KeyEvent e) {
        char c = e.getKeyChar();
        int j = e.getKeyCode();

        // Either the typed character or the keypad key code counts.
        if ((c=='+') || (j==KeyEvent.VK_ADD)) {
            vehicles ++;
        } else if ((c=='-') || (j==KeyEvent.VK_SUBTRACT)) {
            vehicles --;
        }
    }
    /**
     * Get the applet information string.
     *
     * @return applet information string.
     */
    public String getAppletInfo() {
        return "TRANSIMS Microsimulation, $Revision: 7.2 $, Copyright \u00A9 1998 Regents of the University of California";
    }
    /**
     * Get the applet parameter information.
     *
     * @return applet parameter information.
     */
    public String[][] getParameterInfo() {
    	String[][] i = {
            {"DENSITY", "Double", "The initial density (vehicles per cell) on the roadway."}
        };
        return i;
    }
}
