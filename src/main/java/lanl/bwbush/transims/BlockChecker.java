package lanl.bwbush.transims;

import java.util.Vector;

/**
 * A class for determining whether or not blocks are allowable
 * according to 1D CA rules.
 * 
 */

public class BlockChecker
{


	/**
	 * Determine whether a given block is allowed by the CA rule set.
	 * @param block the block to be checked.
	 * @return <code>true</code> if the block is allowed, and <code>false</code> otherwise.
	 */
	public static boolean allowed(Block block)
	{
		return !forbidden(block);
	}


	/**
	 * Determine whether a given block is allowed by a particular CA rule.
	 * @param block the block to be checked.
	 * @param ruleNumber the number of the rule to be checked, which is also
	 * the length of the sub-blocks the rule examines. By convention, rules 0
	 * and 1 always pass.
	 * @return <code>true</code> if the block is allowed, and <code>false</code> otherwise.
	 */
	protected static boolean allowed(Block block, int ruleNumber)
	{
		return !forbidden(block, ruleNumber);
	}


	/**
	 * Apply all the CA rules to a given set of blocks to identify the allowable blocks.
	 * @param maximumSpeed the maximum vehicle speed.
	 * @param blockLength the size of each block to be searched.
	 * @return the allowed subset of the blocks.
	 */
	public static Block[] allowedBlocks(byte maximumSpeed, int blockLength)
	{
		// Every candidate is enumerated: (maxSpeed + 2)^blockLength blocks. Max speed 5 and length
		// 4 give 7^4 = 2401.
		Vector allowableBlocks = new Vector();
		BlockEnumerator blocks = new BlockEnumerator(maximumSpeed, blockLength);
		while (blocks.hasNext())
		{
			// block() builds a new Block on each call, so the stored block is a second, equal
			// instance.
			if (allowed(blocks.block()))
				allowableBlocks.addElement(blocks.block());
			blocks.next();
		}
		Block results[] = new Block[allowableBlocks.size()];
		for (int i = 0; i < results.length; i++)
			results[i] = (Block) allowableBlocks.elementAt(i);
		return results;
	}


	/**
	 * Determine whether a given block is forbidden by any of the CA rules.
	 * @param block the block to be checked.
	 * @return <code>true</code> if the block is forbidden, and <code>false</code> otherwise.
	 */
	public static boolean forbidden(Block block)
	{
		// Only rules 2-10 are checked, and only those no longer than the block, because longer
		// rules have no window to look at.
		for (int i = 2; i <= block.length() && i <= 10; i++)
		{
			if (forbidden(block, i))
				return true;
		}
		return false;
	}


	/**
	 * Determine whether a given block is forbidden by a particular CA rule.
	 * @param block the block to be checked.
	 * @param ruleNumber the number of the rule to be checked, which is also
	 * the length of the sub-blocks the rule examines. By convention, rules 0
	 * and 1 always pass.
	 * @return <code>true</code> if the block is forbidden, and <code>false</code> otherwise.
	 */
	protected static boolean forbidden(Block block, int ruleNumber)
	{
		int blockSize = block.length();
		// Sub-blocks are built before the rule is chosen. A ruleNumber above length + 1 therefore
		// fails inside Block.blocks before any size guard runs.
		Block subBlocks[] = block.blocks(ruleNumber);
		switch(ruleNumber)
		{
			case 0:
			case 1:
			{
				return false;
			}
			case 2:
			{
				// Every window of two cells. Two occupied neighbours are forbidden unless the one
				// at offset 1 has speed 0: "21" is forbidden, "20" allowed.
				for (int i = 0; i < blockSize - 1; i++)
				{
					if (subBlocks[i].vehicles() == 2 &&
					    subBlocks[i].speedAt(1) != 0)
						return true;
				}
				return false;
			}
			case 3:
			{
				if (blockSize < 3)
					return false;
				for (int i = 0; i < blockSize - 2; i++)
				{
					// Exactly two vehicles with offset 1 empty means both ends are occupied. The
					// offset-2 vehicle must have speed 0 or 1: "3.2" is forbidden, "3.1" allowed.
					if (subBlocks[i].vehicles() == 2 &&
					    !subBlocks[i].vehicleAt(1) &&
					    subBlocks[i].speedAt(2) != 0 &&
					    subBlocks[i].speedAt(2) != 1)
						return true;
				}
				return false;
			}
			case 4:
			{
				if (blockSize < 4)
					return false;
				for (int i = 0; i < blockSize - 3; i++)
				{
					// From here on each rule has the same shape: the window's only vehicles are at
					// its two ends, and the far-end speed is capped by the near-end speed. Here
					// "0..2" is forbidden and "1..2" allowed.
					if (subBlocks[i].vehicles() == 2 &&
					    subBlocks[i].vehicleAt(0) &&
					    subBlocks[i].vehicleAt(3) &&
					    (subBlocks[i].speedAt(3) > 2 ||
					     (subBlocks[i].speedAt(3) == 2 &&
					      subBlocks[i].speedAt(0) == 0)))
						return true;
				}
				return false;
			}
			case 5:
			{
				if (blockSize < 5)
					return false;
				for (int i = 0; i < blockSize - 4; i++)
				{
					// Far-end speed 4 or more is always forbidden, and 3 is forbidden when the
					// near end is below 2.
					if (subBlocks[i].vehicles() == 2 &&
					    subBlocks[i].vehicleAt(0) &&
					    subBlocks[i].vehicleAt(4) &&
					    (subBlocks[i].speedAt(4) > 3 ||
					     (subBlocks[i].speedAt(4) == 3 &&
					      subBlocks[i].speedAt(0) < 2)))
						return true;
				}
				return false;
			}
			case 6:
			{
				if (blockSize < 6)
					return false;
				for (int i = 0; i < blockSize - 5; i++)
				{
					// Far-end 5 is always forbidden, 4 when the near end is below 3, and 3 when
					// the near end is 0.
					if (subBlocks[i].vehicles() == 2 &&
					    subBlocks[i].vehicleAt(0) &&
					    subBlocks[i].vehicleAt(5) &&
					    (subBlocks[i].speedAt(5) == 5 ||
					     (subBlocks[i].speedAt(5) == 4 &&
					      subBlocks[i].speedAt(0) < 3) ||
					     (subBlocks[i].speedAt(5) == 3 &&
					      subBlocks[i].speedAt(0) == 0)))
						return true;
				}
				return false;
			}
			case 7:
			{
				if (blockSize < 7)
					return false;
				for (int i = 0; i < blockSize - 6; i++)
				{
					if (subBlocks[i].vehicles() == 2 &&
					    subBlocks[i].vehicleAt(0) &&
					    subBlocks[i].vehicleAt(6) &&
					    ((subBlocks[i].speedAt(6) == 5 &&
					      subBlocks[i].speedAt(0) < 4) ||
					     (subBlocks[i].speedAt(6) == 4 &&
					      subBlocks[i].speedAt(0) < 2) ||
					     (subBlocks[i].speedAt(6) == 3 &&
					      subBlocks[i].speedAt(0) == 0)))
						return true;
				}
				return false;
			}
			case 8:
			{
				if (blockSize < 8)
					return false;
				for (int i = 0; i < blockSize - 7; i++)
				{
					if (subBlocks[i].vehicles() == 2 &&
					    subBlocks[i].vehicleAt(0) &&
					    subBlocks[i].vehicleAt(7) &&
					    ((subBlocks[i].speedAt(7) == 5 &&
					      subBlocks[i].speedAt(0) < 3) ||
					     (subBlocks[i].speedAt(7) == 4 &&
					      subBlocks[i].speedAt(0) < 2)))
						return true;
				}
				return false;
			}
			case 9:
			{
				if (blockSize < 9)
					return false;
				for (int i = 0; i < blockSize - 8; i++)
				{
					if (subBlocks[i].vehicles() == 2 &&
					    subBlocks[i].vehicleAt(0) &&
					    subBlocks[i].vehicleAt(8) &&
					    ((subBlocks[i].speedAt(8) == 5 &&
					      subBlocks[i].speedAt(0) < 2) ||
					     (subBlocks[i].speedAt(8) == 4 &&
					      subBlocks[i].speedAt(0) == 0)))
						return true;
				}
				return false;
			}
			case 10:
			{
				if (blockSize < 10)
					return false;
				for (int i = 0; i < blockSize - 9; i++)
				{
					// The widest rule: only far-end 5 with near-end 0 is forbidden.
					if (subBlocks[i].vehicles() == 2 &&
					    subBlocks[i].vehicleAt(0) &&
					    subBlocks[i].vehicleAt(9) &&
					    subBlocks[i].speedAt(9) == 5 &&
					    subBlocks[i].speedAt(0) == 0)
						return true;
				}
				return false;
			}
			default:
			{
				// Rule numbers above 10 and negative ones end here.
				throw new IllegalArgumentException();
			}
		}
	}


	/**
	 * Apply all the CA rules to a given set of blocks to identify the forbidden blocks.
	 * @param maximumSpeed the maximum vehicle speed.
	 * @param blockLength the size of each block to be searched.
	 * @return the forbidden subset of the blocks.
	 */
	public static Block[] BlockCheckers(byte maximumSpeed, int blockLength)
	{
		// Same enumeration as allowedBlocks, keeping the complement.
		Vector checkerBlocks = new Vector();
		BlockEnumerator blocks = new BlockEnumerator(maximumSpeed, blockLength);
		while (blocks.hasNext())
		{
			if (forbidden(blocks.block()))
				checkerBlocks.addElement(blocks.block());
			blocks.next();
		}
		Block results[] = new Block[checkerBlocks.size()];
		for (int i = 0; i < results.length; i++)
			results[i] = (Block) checkerBlocks.elementAt(i);
		return results;
    }


    /**
	 * List the blocks that qualify as either forbidden or allowed by the CA rules.
	 * @param args an array comprising the following parameters:
	 * <OL>
	 * <LI> <code>&lt;max-speed&gt;</code>: the maximum vehicle speed.
	 * <LI> <code>&lt;block-length&gt;</code>: the size of each block to be searched.
	 * <LI> <code>&lt;forbidden|allowed&gt;</code>: whether forbidden or allowable blocks
	 * are to be listed.
	 * </OL>
	 */
    public static void main(String args[]) throws Exception
    {
	if (args.length != 3)
	{
	    System.out.println("USAGE: java lanl.bwbush.transims.BlockChecker " +
			       "<max-speed> <block-length> [forbidden | allowed]");
	    return;
	}
    
	// A value outside the byte range makes parseByte throw NumberFormatException.
	byte maxSpeed = Byte.parseByte(args[0]);
	int blockLength = Integer.parseInt(args[1]);
	boolean forbidden;
	if (args[2].equals("forbidden"))
	{
	    forbidden = true;
	}
	else if (args[2].equals("allowed"))
	{
	    forbidden = false;
	}
	else
	{
	    throw new IllegalArgumentException("The third argument must be " +
					       "\"forbidden\" or \"allowed\".");
	}
	System.out.println("Maximum speed: " + maxSpeed);
	System.out.println("Block length: " + blockLength);
	System.out.println((forbidden ? "Forbidden" : "Allowed") + " blocks: ");
	BlockEnumerator blocks = new BlockEnumerator(maxSpeed, blockLength);
	while (blocks.hasNext())
	{
	    // Comparing against the chosen mode lets one loop list either set.
	    if (forbidden(blocks.block()) == forbidden)
		System.out.println("\t" + blocks.block());
	    blocks.next();
	}
    }


	/**
	 * All members are static, so no instances are made.
	 */
	private BlockChecker() {}
}
