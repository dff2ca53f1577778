/*
 * JUnit tests that run a cellular road simulator and check vehicle counts and speed spacing,
 * restart an applet and count its running threads from live stack traces, count allowed blocks,
 * check a mean-speed distance between blocks, and run the clustering main program to a temporary
 * file that a clustering applet then loads. The simulator and clustering tests share the helper
 * that counts occupied cells. The applet tests stop an applet before checking or replacing its
 * state, and restore standard output after capturing it.
 */
package lanl.bwbush.transims;

import static org.junit.Assert.*;

import banda.awt.AppletFrame;
import banda.stat.clust.Partition;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import org.junit.Test;

public class TransimsTest {

	/**
	 * Counts cells holding any value other than NO_VEHICLE, so an all-empty array gives 0.
	 */
	private static int vehicles(byte[] cells) {
		int n = 0;
		for (int i = 0; i < cells.length; i++)
			if (cells[i] != Simulator.NO_VEHICLE) n++;
		return n;
	}

	@Test
	public void simulatorConservesVehiclesAndObeysSpeedRules() {
		Simulator simulator = new Simulator(200);
		simulator.addVehicles(60);
		byte[] before = simulator.cells();
		assertEquals(60, vehicles(before));
		// Each step re-reads the cells, so the checks see the state after that step; the index
		// wraps, so with 200 cells the cell behind index 0 is index 199.
		for (int t = 0; t < 50; t++) {
			simulator.advance();
			byte[] cells = simulator.cells();
			assertEquals(60, vehicles(cells));
			for (int i = 0; i < cells.length; i++) {
				if (cells[i] == Simulator.NO_VEHICLE) continue;
				assertTrue(cells[i] <= Simulator.DEFAULT_MAXIMUM_SPEED);
				// a vehicle at speed v came over the v cells behind it, and no one followed it there
				for (int j = 1; j <= cells[i]; j++)
					assertEquals(Simulator.NO_VEHICLE, cells[(i - j + cells.length) % cells.length]);
			}
		}
		simulator.removeVehicles(10);
		assertEquals(50, vehicles(simulator.cells()));
		// a new simulator has no earlier steps yet
		assertEquals(20, new Simulator(20, 2).blocks(1, 2).length);
		assertEquals(20, new Simulator(20, 2).cells(1).length);
	}

	/**
	 * Counts SimulatorApplet.run frames across all live threads, so a thread with run twice on its
	 * stack counts twice.
	 */
	private static int simulatorThreads() {
		int n = 0;
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values())
			for (int i = 0; i < stack.length; i++)
				if (stack[i].getClassName().equals(SimulatorApplet.class.getName()) && stack[i].getMethodName().equals("run")) n++;
		return n;
	}

	@Test
	public void appletRestartedQuicklyRunsOneSimulatorThread() throws Exception {
		// With each advance taking at least 50 ms, the old loop is still mid-step when stop and
		// start follow each other at once; the test then expects exactly one run frame, and none
		// right after stop.
		SimulatorApplet applet = new SimulatorApplet() {
			protected void advance() {
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
				}
				super.advance();
			}
		};
		AppletFrame frame = new AppletFrame(applet, new String[] {"SimulatorApplet"});
		Thread.sleep(200);
		applet.stop();
		applet.start();
		Thread.sleep(200);
		assertEquals(1, simulatorThreads());
		applet.stop();
		assertEquals(0, simulatorThreads());
		frame.dispose();
	}

	@Test
	public void allowedBlocksOfLengthThree() {
		assertEquals(49, BlockChecker.allowedBlocks((byte) 5, 3).length);
		assertFalse(BlockChecker.allowed(new Block(new byte[] {0, 1, Block.NO_VEHICLE})));
	}

	@Test
	public void vehicleDistanceUsesMeanSpeeds() {
		// With only the second argument nonzero, block a has mean speed 0 over its one vehicle and
		// b has mean 0.5, giving 0.5; blocks of different lengths are infinitely far apart.
		VehicleDistance speedOnly = new VehicleDistance(0, 1, 0, 0);
		Block a = new Block(new byte[] {0, Block.NO_VEHICLE});
		Block b = new Block(new byte[] {1, 0});
		assertEquals(0.5, speedOnly.distance(a, b), 1e-12);
		assertEquals(Double.POSITIVE_INFINITY, speedOnly.distance(a, new Block(new byte[] {0})), 0);
	}

	@Test
	public void blockClusteringWritesThePartitionThatClusteringAppletReads() throws Exception {
		// Only the file name is passed on, so main and the applet both resolve it against the
		// working directory where it was created.
		File file = File.createTempFile("clusters", ".ser", new File("."));
		file.deleteOnExit();
		BlockClustering.main(new String[] {"5", "4", "8", "1", "1", "1", "1", file.getName()});
		ObjectInputStream ois = new ObjectInputStream(new FileInputStream(file));
		Partition partition = (Partition) ois.readObject();
		ois.close();
		assertEquals(8, partition.clusterCount());
		assertEquals(BlockChecker.allowedBlocks((byte) 5, 4).length, partition.symbolCount());

		// System.out is restored in finally even if construction throws; the captured text must
		// then hold "Clusters:" and no "Failed".
		PrintStream out = System.out;
		ByteArrayOutputStream captured = new ByteArrayOutputStream();
		System.setOut(new PrintStream(captured, true));
		AppletFrame frame;
		try {
			frame = new AppletFrame(new ClusteringApplet(), new String[] {"ClusteringApplet", "DENSITY=0.3", "CLUSTERS=" + file.getName()});
		} finally {
			System.setOut(out);
		}
		ClusteringApplet applet = (ClusteringApplet) frame.getComponent(0);
		applet.stop();
		// an empty road's blocks are drawn in the colour of their cluster's number
		applet.simulator = new Simulator(applet.simulator.getLength());
		int cluster = applet.findClusterNumber(applet.simulator.cells(), 0);
		applet.advance();
		// The clusters array is private, so it is read by reflection.
		Field clusters = ClusteringApplet.class.getDeclaredField("clusters");
		clusters.setAccessible(true);
		assertEquals(cluster, ((byte[]) clusters.get(applet))[0]);
		frame.dispose();
		assertFalse(captured.toString(), captured.toString().contains("Failed"));
		assertTrue(captured.toString().contains("Clusters:"));
		// the frame lays the applet out before init, so the roadway spans the canvas
		assertTrue(applet.simulator.getLength() > 100);
	}
}
