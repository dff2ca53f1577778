package lanl.bwbush.transims;

import java.util.Date;
import java.util.Random;

/**
 * Cellular-Automaton Traffic Modeler
 *
 */
public class Simulator {
    /**
     * The default deceleration probability for the model.
     */
    public final static float DEFAULT_DECELERATION_PROBABILITY = 0.30f;
    /**
     * The default maximum speed for vehicles on the roadway.
     */
    public final static byte DEFAULT_MAXIMUM_SPEED = 5;
    /**
     * Indicator of an empty space.
     */
    public final static byte NO_VEHICLE = -1;
    /**
     * The probability that a vehicle will decelerate unnecessarily.
     */
    private float decelerationProbability;
    /**
     * The two-dimensional array that stores the data for the simulator.
     */
    private byte[][] grid;
    /**
     * The length (number of cells) in the roadway.
     */
    private int length;
    /**
     * The maximum speed for vehicles on the roadway.
     */
    private byte maximumSpeed;
    /**
     * The number of time steps to keep in memory for the simulator.
     */
    private int memory;
    /**
     * The random number generator used for decelerating drivers.
     */
    private Random randomizer;
    /**
     * The current time step number for the simulator.
     */
    private int time;
    /**
     * Get a string reflecting current simulation state.
     */
    public final String asString() {
        // create the string buffer and ensure it has the correct size
        StringBuffer s;

        s = new StringBuffer();
        byte[] cells = cells();
        s.setLength(cells.length);

        // set the state (cell-speed or empty) for each cell in the roadway
        for (int i=0; i<cells.length; i++) {
            byte j = cells[i];
            // Speeds print as single digits and '.' marks empty; speeds above 9 would print other
            // characters.
            s.setCharAt(i, (j==NO_VEHICLE)?'.':(char)(j+'0'));
        }

        // return the string
        return s.toString();
    }
    /**
     * Get the set of blocks (circular images of a given length) on the roadway
     * in the current time step.
     *
     * @param length the length of the blocks to extract.
     */
    public Block[] blocks(int length) {
        // create a buffer to hold the blocks
        Block blocks[] = new Block[this.length];

        // get the current simulation time step
        byte[] cells = cells();

        // iterate through the entire roadway length
        for (int i=0; i<this.length; i++) {
            // create an array to hold the block data
            byte localCells[] = new byte[length];

            // copy the current speed data in
            for (int j=0; j<length; j++)
                localCells[j] = cells[(i+j)%this.length];

            // create a block
            blocks[i] = new Block(localCells);
        }

        // return the blocks
        return blocks;
    }
    /**
     * Get the blocks (string images) on the roadway for a given number of
     * time steps.
     *
     * @param length the length of the blocks to extract.
     * @param age the number of previous time steps to join for the block.
     */
    public String[] blocks(int length, int age) {
        // age may equal memory, because j stays below age and so reads at most memory-1 steps
        // back.
        if (age>memory)
            throw new IllegalArgumentException();

        // create a buffer to hold the blocks
        String blocks[] = new String[this.length];

        // create a string buffer to hold the block image
        StringBuffer s;

        s = new StringBuffer();
        // Each step takes length characters plus one space between steps, e.g. length 3 and age 2
        // give "abc def", 7 = 2*4-1 characters.
        s.setLength(age*(length+1)-1);

        // iterate through the entire roadway length
        for (int i=0; i<this.length; i++) {
            // build the block image
            for (int j=0; j<age; j++) {
                if (j>0)
                    s.setCharAt(j*(length+1)-1, ' ');
                // j=0 is the current step; adding memory keeps the index non-negative while time
                // is below j.
                byte[] cells = grid[(time-j+memory)%memory];
                for (int k=0; k<length; k++) {
                    // Blocks wrap around the circular roadway.
                    byte m = cells[(i+k)%this.length];
                    s.setCharAt(j*(length+1)+k, (m==NO_VEHICLE)?'.':(char)(m+'0'));
                }
            }

            // create the block string
            blocks[i] = s.toString();
        }

        // return the blocks
        return blocks;
    }
    /**
     * Get the array containing the speeds for the current time step.
     *
     * @return the array of speeds.
     */
    final byte[] cells() {
        // grid is a ring buffer of memory rows, and the current step lives at time%memory.
        return grid[time%memory];
    }
    /**
     * Get the array containing the speeds for a previous time step.
     *
     * @param age the number of time steps back to go to find array of speeds.
     *
     * @return the array of speeds.
     */
    final byte[] cells(int age) {
        // age must lie in 0..memory-1; with memory 1 only age 0 is accepted.
        if (age>=memory)
            throw new IllegalArgumentException();
        return grid[(time-age+memory)%memory];
    }
    /**
     * Get the deceleration probability.
     *
     * @return the deceleration probability.
     */
    public final float getDecelerationProbability() {
        return decelerationProbability;
    }
    /**
     * Get length of the roadway.
     *
     * @return the length of the roadway in cells.
     */
    public final int getLength() {
        return length;
    }
    /**
     * Get the maximum speed of the vehicles on the roadway.
     *
     * @return the maximum speed in cells per time step.
     */
    public final byte getMaximumSpeed() {
        return maximumSpeed;
    }
    /**
     * Get the number of time steps kept in memory.
     *
     * @return the number of time steps in memory.
     */
    public final int getMemory() {
        return memory;
    }
    /**
     * Get the current time step of the model.
     *
     * @return the number of time steps the simulator has advanced.
     */
    public final int getTime() {
        return time;
    }
    /**
     * Get the vehicle speed for a given cell at the current time step.
     *
     * @param position the cell number.
     *
     * @return the speed in cells per time step.
     */
    public final int speedAt(int position) {
        // position wraps modulo length but must be non-negative, or the index is negative.
        return cells()[position%length];
    }
    /**
     * Get the vehicle speed in the past for a given cell position in the
     * roadway.
     *
     * @param position the cell number.
     * @param age the number of time steps back in time to check.
     *
     * @return the speed in cells per time-step.
     */
    public final int speedAt(int position, int age) {
        return cells(age)[position%length];
    }
    /**
     * Determine if there is a vehicle at a cell position for the current
     * time step.
     *
     * @param position the cell number.
     *
     * @return true if a vehicle exists at that position, false otherwise.
     */
    public final boolean vehicleAt(int position) {
        return cells()[position%length]!=NO_VEHICLE;
    }
    /**
     * Determine if there was a vehicle at a given cell position for a
     * previous time step.
     *
     * @param position the cell number.
     * @param age the number of time steps back in time to check.
     *
     * @return true if a vehicle exists at that position, false otherwise.
     */
    public final boolean vehicleAt(int position, int age) {
        return cells(age)[position%length]!=NO_VEHICLE;
    }
    /**
     * Test the simulator.
     */
    public static void main(String args[]) throws Exception {
        // collect arguments
        if (args.length!=4)
            {System.out.println("USAGE: java lanl.bwbush.transims.Simulator <length> <vehicles> <time-steps> <print-roadway>");return;}
        int l = Integer.parseInt(args[0]);
        int n = Integer.parseInt(args[1]);
        int t = Integer.parseInt(args[2]);
        boolean r = Boolean.valueOf(args[3]);

        // initialize simulation
        Simulator s;

        s = new Simulator(l);
        s.addVehicles(n);

        // do simulations
        Date start;
        long t1;

        start = new Date();
        // The start time is stored negated, so adding the end time gives elapsed milliseconds.
        t1 = -start.getTime();
        // The state is printed before each step, so the state after the last step is not shown.
        while (t-- > 0) {
            if (r)
                System.out.println(s.asString() + " " + s.getTime());
            s.advance();
        }
        t1 += new Date().getTime();
        System.out.println("Runtime: " + t1 + " ms");
    }
    /**
     * Initialize a one-time step Cellular-Automaton Traffic-Modeler.
     *
     * @param length the roadway length.
     */
    public Simulator(int length) {
        // Memory 1 keeps only the current step, and each advance allocates a fresh array.
        this(length, 1);
    }
    /**
     * Initialize a multiple-time step Cellular-Automaton Traffic-Modeler.
     *
     * @param length the roadway length.
     * @param memory the number of time steps to keep in memory.
     */
    public Simulator(int length, int memory) {
        // inherit class attributes
        this.length = length;
        this.memory = memory;

        // initialize internal and user data structures
        initialize();
    }
    /**
     * Initialize the simulator.  This method provides a way to reset the
     * simulator to its initial state without changing the inherited
     * class attributes.
     */
    protected void initialize() {
        // set the internal time step to the initial state
        time = 0;

        // set model parameters to documented set
        grid = new byte[memory][length];
        // Reinitializing restores the default probability and speed, discarding set values.
        decelerationProbability = DEFAULT_DECELERATION_PROBABILITY;
        maximumSpeed = DEFAULT_MAXIMUM_SPEED;
        // The Random is unseeded, so runs differ.
        randomizer = new Random();

        // clear the roadway
        removeVehicles();
    }
    /**
     * Add n additional vehicles to the roadway.  If the roadway is nearly full
     * and it is impossible to fit in all n vehicles, it will fill the roadway
     * and return without error.
     *
     * @param n the number of vehicles to add.
     */
    public void addVehicles(int n) {
        // New vehicles go into the lowest-numbered empty cells of the current step at speed 0.
        byte[] cells = cells();

        for (int i=0; i<length; i++) {
            if (n<=0)
                return;
            if (cells[i]==NO_VEHICLE) {
                cells[i] = 0;
                n--;
            }
        }
    }
    /**
     * Advance one time step in the simulation.  Do model calculations to deduce
     * state of vehicles on the roadway.
     */
    public void advance() {
        // allocate a buffer for the new data, reusing the oldest stored time
        // step when more than one is kept in memory
        byte[] prevCells = cells();
        // time rises first, so with memory above 1, cells() now returns the oldest row, which is
        // reused as the target. With memory 1 that row is prevCells itself, so a new array is
        // needed.
        time++;
        byte[] cells;
        if (memory>1)
            cells = cells();
        else
            cells = new byte[length];

        int first, front, i, v;

        // clear the empty cells before the first vehicle
        for (first=0; first<length; first++) {
            // A reused row holds stale data, so every cell must be written: cells before the first
            // vehicle here, the rest in the main loop. An empty road gives first = length.
            if (prevCells[first]!=NO_VEHICLE)
                break;
            cells[first] = NO_VEHICLE;
        }
        // the vehicle ahead of the last one is the first one, one lap on
        front = first + length;

        // iterate through all vehicles and create the next generation's speeds
        for (i=length-1; i>=first; i--) {
            // get the current vehicle speed
            v = prevCells[i];
            // Vehicles are processed back to front. Cells ahead of i are already cleared, and
            // wrapped moves land below first, which were cleared earlier, so nothing written is
            // overwritten.
            cells[i] = NO_VEHICLE;

            // if the cell is empty, go to next vehicle
            if (v==NO_VEHICLE)
                continue;

            // step two: acceleration
            if (v<maximumSpeed && v<front-i-1)
                v++;

            // step one: collision avoidance (must happen after acceleration)
            if (v>front-i-1)
                v = front-i-1;

            // step three: randomized deceleration
            if (v>0 && randomizer.nextFloat()<decelerationProbability)
                v--;

            // save the vehicles current speed in the new roadway grid
            cells[(i+v)%length] = (byte)v;
            // This vehicle is the one ahead of the next vehicle behind it. Example: speed 2 at
            // cell 10 with the next vehicle at 14 has a gap of 3, so it speeds up to 3.
            front = i;
        }

        // reset grid to new time state
        grid[time%memory] = cells;
    }
    /**
     * Advance multiple time steps in the simulation.
     *
     * @param n the number of time steps to advance.
     */
    public void advance(int n) {
        // Zero or negative n does nothing.
        while (n-->0)
            advance();
    }
    /**
     * Remove all vehicles from the roadway.
     */
    public void removeVehicles() {
        // Only the current step is cleared; older rows in memory keep their vehicles.
        byte[] cells = cells();

        for (int i=0; i<length; i++)
            cells[i] = NO_VEHICLE;
    }
    /**
     * Remove n vehicles from the roadway.  If the roadway contains fewer than
     * n vehicles currently, roadway will be emptied of vehicles and method
     * will return.
     *
     * @param n the number of vehicles to remove from the roadway.
     */
    public void removeVehicles(int n) {
        // The lowest-numbered vehicles are removed first.
        byte[] cells = cells();

        for (int i=0; i<length; i++) {
            if (n<=0)
                break;
            if (cells[i]!=NO_VEHICLE) {
                cells[i] = NO_VEHICLE;
                n--;
            }
        }
    }
    /**
     * Set the deceleration probability to a new value.
     *
     * @param decelerationProbability the new deceleration probability.
     */
    public void setDecelerationProbability(float decelerationProbability) {
        this.decelerationProbability = decelerationProbability;
    }
    /**
     * Set the maximum speed for the vehicles on the roadway.
     *
     * @param maximumSpeed the new maximum speed to set.
     */
    public void setMaximumSpeed(byte maximumSpeed) {
        // There is no range check; speeds above 5 are drawn black and break the 7-state entropy
        // bound.
        this.maximumSpeed = maximumSpeed;
    }
}
