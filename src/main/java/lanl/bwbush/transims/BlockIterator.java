package lanl.bwbush.transims;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * An iterator over an enumeration of blocks.
 * 
 */
                                                                                
public final class BlockIterator
{
	private Block block;
	private Enumeration enumeration;


	/**
	 * Determine whether there is a next block.
	 * @return <code>true</code> if there is at least one remaining block.
	 */
	public boolean hasNext()
	{
		// null means the enumeration is used up, so a null element would also end the iteration
		// early.
		return block != null;
	}


	/**
	 * Obtain the current block in the enumeration.
	 * @return the current block.
	 */
	public Block block()
	{
		return block;
	}


	/**
	 * Constructor.
	 * @param enumeration an enumeration of blocks.
	 */
	BlockIterator(Enumeration enumeration)
	{
		this.enumeration = enumeration;
		// The first block is fetched now, so hasNext and block are valid before any next call.
		next();
	}


	/**
	 * Bump the iteration to the next block in the enumeration. When no
	 * blocks remain, the current block becomes <code>null</code>.
	 */
	public void next()
		throws NoSuchElementException
	{
		try
		{
			// Elements must be Blocks. Running past the end is caught and becomes a null block.
			block = (Block) enumeration.nextElement();
		}
		catch (NoSuchElementException e)
		{
			block = null;
		}
	}
}
