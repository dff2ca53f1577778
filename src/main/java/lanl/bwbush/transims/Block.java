package lanl.bwbush.transims;

import java.io.Serializable;

/**
 * A block of lane cells, each of which is either empty or holds a
 * vehicle with a given speed. This class makes a rigid assumption
 * that all cells of a highway lane may hold at most one vehicle, and
 * that any "empty" lane cells contain no vehicle. 
 * In other words, the speed of an "empty" lane cell is ignored.
 * 
 */
                                                                                
public class Block implements Serializable
{
	/**
	 * Marks an empty cell. Speeds held in cells are never this value.
	 */
	public static final byte NO_VEHICLE = -1;
	private byte cells[];


	/**
	 * Compute the average block speed.
	 * @return the average speed.
	 */
	public final double averageSpeed()
	{
		if (vehicles() == 0)
			return 0.0;
		// An empty block reports 0 instead of dividing by zero.
		return (double) totalSpeed() / (double) vehicles();
	}


	/**
	 * Divide up the block into a list of sub-sequences of the block.
	 * @param blockLength the number of cells in each extracted sub-block.
	 * @return the list of sub-blocks.
	 */
	public Block[] blocks(int blockLength)
	{
		// Overlapping windows, one starting at each cell. Length 5 with blockLength 2 gives 4
		// windows, starting at 0-3. blockLength of length + 1 gives an empty array, and anything
		// larger makes the size negative, so the allocation throws.
		int count = length() - blockLength + 1;
		Block subBlocks[] = new Block[count];
		for (int i = 0; i < count; i++)
		{
			byte subCells[] = new byte[blockLength];
			for (int j = 0; j < blockLength; j++)
				subCells[j] = cells[i + j];
			subBlocks[i] = new Block(subCells);
		}
		return subBlocks;
	}


	/**
	 * Translate the speed of a cell into a character. The result is
	 * an alphanumeric character.
	 * @param cell the index of the cell to be translated.
	 * @return the character equivalent of the speed.
	 */
	private final char charAt(int cell)
	{
		// The speed is offset from '0', so speed 3 becomes '3'.
		return vehicleAt(cell) ? (char)('0' + speedAt(cell)) : '.';
	}


	/**
	 * Compute the traffic density, expressed as the number of vehicles
	 * per block length.
	 * @return the traffic density.
	 */
	public final double density()
	{
		// A zero-length block gives 0.0 / 0.0, which is NaN.
		return (double) vehicles() / (double) length();
	}


	/** 
	 * Determine the number of cells in this block.
	 * @return the block size.
	 */
	public final int length()
	{
		return cells.length;
	}


	/**
	 * Determine the speed of vehicle, if any, assigned to a given
	 * cell. This method makes a rigid assumption that all cells of a
	 * highway lane may hold at most one vehicle, and that any "empty"
 	 * lane cells contain no vehicle. (In other words, the speed of an 
	 * "empty" lane cell is ignored.)
	 * @param cell the cell containing the vehicle.
	 * @return the speed of the vehicle.
	 */
	public final byte speedAt(int cell)
	{
		return cells[cell];
	}


	/**
	 * Create an array holding the speeds of vehicles in the block.
	 * Note that the length of the array may be smaller than the 
	 * number of cells in the block, since speeds of vehicles in the
	 * block are collected.
	 * @return the speeds of vehicles.
	 */
	public final byte[] speedVector()
	{
		// Speeds stay in cell order, so index 0 is the lowest-numbered occupied cell.
		byte speeds[] = new byte[vehicles()];
		int index = 0;
		for (int i = 0; i < length(); i++)
		{
			if (vehicleAt(i))
				speeds[index++] = speedAt(i);
		}
		return speeds;
	}


	/**
	 * Compute the spatial 'gradient', which is the speed of the
	 * leading vehicle in the block minus the speed of the last
	 * vehicle in the block.
	 * @return the spatial gradient.
	 */
	public final int spatialGradient()
	{
		byte speeds[] = speedVector();
		if (speeds.length <= 1)
			return 0;
		// Example: ".3.1" gives 3 - 1 = 2. With one vehicle or none, the result is 0.
		return speeds[0] - speeds[speeds.length - 1];
	}


	/**
	 * Dump the block as a string of characters. Alphanumeric
	 * characters correspond to possible speed values; the period
	 * character means an empty lane cell.
	 */
	public String toString()
	{
		StringBuffer buffer = new StringBuffer();
		// Pre-sizing makes every index valid for setCharAt. Every slot is then overwritten.
		buffer.setLength(cells.length);
		for (int i = 0; i < length(); i++)
			buffer.setCharAt(i, charAt(i));
		return buffer.toString();
	}


	/**
	 * Compute the sum of the speeds of the individual cells.
	 * @return the total speed.
	 */
	public final int totalSpeed()
	{
		int total = 0;
		for (int i = 0; i < length(); i++)
		{
			if (vehicleAt(i))
				total += speedAt(i);			
		}
		return total;
	}


	/** 
	 * Determine whether there is a vehicle assigned to a given cell. 
	 * This method makes a rigid assumption that all cells of a highway 
	 * lane may hold at most one vehicle, and that any "empty" lane 
 	 * cells contain no vehicle. (In other words, the speed of an 
	 * "empty" lane cell is ignored.)
	 * @param cell the cell to be examined.
	 * @return the presence or absence of the vehicle.
	 */
	public final boolean vehicleAt(int cell)
	{
		return cells[cell] != NO_VEHICLE;
	}


	/**
	 * Count the vehicles in the block.
	 * @return the number of vehicles.
	 */
	public final int vehicles()
	{
		int count = 0;
		for (int i = 0; i < length(); i++)
		{
			if (vehicleAt(i))
				count++;
		}
		return count;
	}


	/**
	 * Method required for java collections.
	 */
	public boolean equals(Object object)
	{
		if (!(object instanceof Block))
			return false;
		Block block = (Block) object;
		if (length() != block.length())
			return false;
		for (int i = 0; i < length(); i++)
		{
			// Raw bytes are compared, NO_VEHICLE included, so this agrees with hashCode.
			if (speedAt(i) != block.speedAt(i))
				return false;
		}
		return true;
	}


	/**
	 * Required method for java collections.
	 */
	public int hashCode()
	{
		int result = 0;
		for (int i = 0; i < length(); i++)
			result = 6 * result + speedAt(i);
		return result;
	}


	/**
	 * The given array is kept, not copied. Changing it later changes this block and its hash.
	 */
	Block(byte cells[])
	{
		this.cells = cells;
	}
}
