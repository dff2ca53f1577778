package lanl.bwbush.transims;

import static org.junit.Assert.*;

import banda.awt.AppletFrame;
import banda.stat.clust.Partition;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.io.PrintStream;
import org.junit.Test;

public class TransimsTest {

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
	}

	@Test
	public void allowedBlocksOfLengthThree() {
		assertEquals(49, BlockChecker.allowedBlocks((byte) 5, 3).length);
		assertFalse(BlockChecker.allowed(new Block(new byte[] {0, 1, Block.NO_VEHICLE})));
	}

	@Test
	public void vehicleDistanceUsesMeanSpeeds() {
		VehicleDistance speedOnly = new VehicleDistance(0, 1, 0, 0);
		Block a = new Block(new byte[] {0, Block.NO_VEHICLE});
		Block b = new Block(new byte[] {1, 0});
		assertEquals(0.5, speedOnly.distance(a, b), 1e-12);
		assertEquals(Double.POSITIVE_INFINITY, speedOnly.distance(a, new Block(new byte[] {0})), 0);
	}

	@Test
	public void blockClusteringWritesThePartitionThatClusteringAppletReads() throws Exception {
		File file = File.createTempFile("clusters", ".ser", new File("."));
		file.deleteOnExit();
		BlockClustering.main(new String[] {"5", "4", "8", "1", "1", "1", "1", file.getName()});
		ObjectInputStream ois = new ObjectInputStream(new FileInputStream(file));
		Partition partition = (Partition) ois.readObject();
		ois.close();
		assertEquals(8, partition.clusterCount());
		assertEquals(BlockChecker.allowedBlocks((byte) 5, 4).length, partition.symbolCount());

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
		frame.dispose();
		assertFalse(captured.toString(), captured.toString().contains("Failed"));
		assertTrue(captured.toString().contains("Clusters:"));
		// the frame lays the applet out before init, so the roadway spans the canvas
		assertTrue(applet.simulator.getLength() > 100);
	}
}
