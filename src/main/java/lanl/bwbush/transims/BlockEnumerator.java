package lanl.bwbush.transims;

import java.math.BigInteger;

/**
 * Enumerate blocks given the maximum symbol value and the length.
 * 
 */
                                                                                
public class BlockEnumerator
{
	/**
	 * A counter in base symbols.length, with cell 0 as the lowest digit. BigInteger is used
	 * because symbols^length soon exceeds a long, for example 7^30.
	 */
	private BigInteger current;
	private int length;
	private byte symbols[];


	/**
	 * Obtain the current retrieved block.
	 * @return the current block.
	 */ 
	public Block block()
	{
		byte cells[] = new byte[length];
		BigInteger count = BigInteger.valueOf(symbols.length);
		BigInteger work = current;
		for (int i = 0; i < length; i++)
		{
			// Example with symbols {-1, 0, 1} and current 5: 5 mod 3 = 2 gives cell 0 = 1, then 1
			// mod 3 = 1 gives cell 1 = 0.
			cells[i] = symbols[work.mod(count).intValue()];
			work = work.divide(count);
		}
		return new Block(cells);
	}


	/**
	 * Determine whether the last block has been enumerated.
	 * @return <code>true</code> if a block remains to be enumerated.
	 */
	public boolean hasNext()
	{
		// The total symbols.length^length is recomputed on each call. Length 0 gives exactly one
		// empty block.
		return current.compareTo(BigInteger.valueOf(symbols.length).pow(length)) < 0;
	}


	/**
	 * Print out a list of the enumerated blocks for a specified maximum speed and length. The arguments are
	 * <ol>
	 * <li> <code>max-speed</code>: the maximum vehicle speed; and
	 * <li> <code>length</code>: the number of cells per block.
	 * @param args the command line arguments.
	 */
	public static void main(String args[]) throws Exception
	{
		if (args.length != 2)
		{
			System.out.println("USAGE: java lanl.bwbush.transims.BlockEnumerator <max-speed> <block-length>");
			return;
		}
		byte maxSpeed = Byte.parseByte(args[0]);
		int blockLength = Integer.parseInt(args[1]);
		System.out.println("Maximum speed: " + maxSpeed);
		System.out.println("Block length: " + blockLength);
		System.out.println("Blocks: ");
		BlockEnumerator enumerator = new BlockEnumerator(maxSpeed, blockLength);
		while (enumerator.hasNext())
		{
			System.out.println("\t" + enumerator.block());
			enumerator.next();
		}
	}


	/**
	 * Constructor.
	 * @param maxSpeed the maximum vehicle speed.
	 * @param length the number of cells in each block.
	 */
	public BlockEnumerator(byte maxSpeed, int length)
	{
		this(symbols(maxSpeed), length);
	}
	
	
	/**
	 * Constructor.
	 * @param symbols the allowed speed values.
	 * @param length the number of cells in each block.
	 */
	public BlockEnumerator(byte symbols[], int length)
	{
		this.symbols = symbols;
		this.length = length;
		current = BigInteger.valueOf(0);
	}
	

	/** 
	 * Determine the cell symbols for a given maximum vehicle speed: the
	 * empty-cell marker followed by every speed from zero up to the maximum.
	 * @param maxSpeed the maximum allowed speed.
	 * @return the allowed speed symbols.
	 */
	private static byte[] symbols(byte maxSpeed)
	{
		// maxSpeed + 2 entries: maxSpeed 5 gives {-1, 0, 1, 2, 3, 4, 5}.
		byte symbols[] = new byte[1 + maxSpeed + 1];
		symbols[0] = Block.NO_VEHICLE;
		for (int i = 1; i < symbols.length; i++)
			symbols[i] = (byte) (i - 1);
		return symbols;
	}
	

	/**
	 * Enumerate the next block.
	 */
	public void next()
	{
		current = current.add(BigInteger.valueOf(1));
	}
}
