package banda.genalg;

import java.util.BitSet;
import java.util.Random;

/**
 *  A chromosome that encodes its genetic information as a string of bits.
 */
public class BitChromosome extends Chromosome
{
  /**
   * Only positions 0 to length-1 carry meaning. BitSet may size itself larger, so every loop is
   * bounded by length, never by the BitSet's size.
   */
  private BitSet	bits;		// The bit encoding
  private int		length;		// String length
/**
 *  Interrogate the data at a particular bit.  Indices from 0 to length()-1
 *  are valid; others lead to exceptions.
 */
public final boolean
get(
  int	index)
{
  // Only the upper bound is checked here. A negative index reaches BitSet.get, which throws
  // IndexOutOfBoundsException.
  if (index >= length)
    throw new IllegalArgumentException(
      "Illegal index: " + index);
  return bits.get(index);
  
}
/**
 *  Interrogate the data decoded as a binary integer.
 */
public final int
getBinaryInteger()
{
  return getBinaryInteger(0, length-1);
}
/**
 *  Interrogate the data decoded as a binary integer.
 */
public final int
getBinaryInteger(
  int	from,
  int	to)
{
int	i, r;


  // Localize
  r= 0;

  // Translate the string to a binary integer
  if (from > to || to >= length)
    throw new IllegalArgumentException(
      "Illegal indices: " + from + " " + to);
  // Bit from is the most significant; for example bits 1,0,1 give 5. Spans longer than 31 bits
  // overflow int.
  for (i=from; i<=to; i++)
    {
      r *= 2;
      if (bits.get(i))
	r++;
    }
  return r;
  
}
/**
 *  Interrogate the data decoded as a Gray binary integer.
 */
public final int
getGrayInteger()
{
  return getGrayInteger(0, length-1);
}
/**
 *  Interrogate the data decoded as a Gray binary integer.
 */
public final int
getGrayInteger(
  int	from,
  int	to)
{
int	i, r;
boolean gray;

  // Translate the string to a gray binary integer
  if (from > to || to >= length)
    throw new IllegalArgumentException(
      "Illegal indices: " + from + " " + to);
  // Each binary bit is the XOR of the Gray bits up to it. For example Gray 1,1,0 decodes to binary
  // 1,0,0, which is 4.
  gray = bits.get(from);
  r     = (gray) ? 1 : 0;
  for (i=from+1; i<=to; i++)
    {
      r *= 2;
      if (bits.get(i))
	gray = !gray;
      if (gray)
	r++;
      }

  // Done
  return r;
  
}
/**
 *  Return the length of the genetic information encoding an object.  All
 *  genotypes of a certain class should have the same length.  The value
 *  is used to perform crossovers, mutations, and the like.
 */
public final int
length()
{
  return length;
}
/**
 *  Instruct the chromosome to write itself out to a string.
 */
@Override
public String
toString()
{
StringBuffer sb;
int	i;


  // Localize
  sb = new StringBuffer();

  // Create a string representation
  for (i=0; i<length; i++)
    sb.append((bits.get(i)) ? '1' : '0');

  // Done
  return sb.toString();
  
}
/**
 *  A genetic algorithm string is equal to another if they have the same
 *  bit strings.
 */
@Override public synchronized boolean
equals(
Object	o)
{
BitChromosome	chromosome;

  // Test class
  if (!(o instanceof BitChromosome))
    return false;
  chromosome = (BitChromosome)o;

  // Same length?
  if (length != chromosome.length)
    return false;

  // Same bits?
  for (int i=0; i<length; i++)
    if (bits.get(i) != chromosome.bits.get(i))
      return false;
  return true;
  
}
/**
 *  Hash the bit string.
 */
@Override public synchronized int
hashCode()
{
// Reducing mod 65535 at each step keeps 2*hash+1 from overflowing. Only bits below length count,
// matching equals.
int hash;


  // Localize
  hash = 0;

  // Fold the bits into the hash
  for (int i=0; i<length; i++)
    hash = (2 * hash + (bits.get(i) ? 1 : 0)) % 65535;
  return hash;
  
}
/**
 *  Compute a new copy of this object.
 */
@Override public synchronized Object
clone()
{
  return new BitChromosome(this);
}
/**
 *  Copy constructor.
 */
protected
BitChromosome(
  BitChromosome	chromosome)
{

  // Copy the data
  bits		= (BitSet)chromosome.bits.clone();
  length	= chromosome.length;

}
/**
 *  Create a new genetic algorithm chromosome.
 */
public
BitChromosome(
  int	length)
{

  // Allocate and set parameters
  bits 		= new BitSet(length);
  // length must be set before randomize(), whose loop reads it.
  this.length	= length;

  // By default randomize the data
  randomize();

}
/**
 *  Do a crossover with another chromosome.  The crossover strength parameter
 *  is ignored.
 */
@Override public synchronized void
crossover(
  Chromosome	g,
  double	strength)
{
Random		  random;
BitChromosome	  string;
boolean        bit;
int	i, pivot;


  // Localize
  random = GeneticAlgorithm.randomizer;
  // g must be a BitChromosome, or the cast throws. pivot lies in [0, length-1], so at least bit 0
  // is exchanged, and pivot length-1 swaps the whole strings. A length of 0 makes the modulo throw
  // ArithmeticException.
  string = (BitChromosome)g;

  // Choose the crossover point
  pivot	= Math.abs(random.nextInt() % length);

  // Exchange the bits up to and including the pivot with the other strand
  for (i=0; i<=pivot; i++)
    {
      // The old bit is saved before it is overwritten, so the two strands truly exchange.
      bit = bits.get(i);
      if (string.bits.get(i))
	bits.set(i);
      else
	bits.clear(i);
      if (bit)
	string.bits.set(i);
      else
	string.bits.clear(i);
    }
  
}
/**
 *  Mutate the object according to the probability parameter; the spread
 *  is ignored.
 */
@Override public synchronized void
mutate(
  double	probability,
  double	spread)
{
Random	random;


  // Check arguments
  if (probability < 0 || probability > 1)
    throw new IllegalArgumentException(
      "Illegal probability: " + probability);

    // Localize
    random = GeneticAlgorithm.randomizer;

    // Flip each bit with the given probability
    for (int i=0; i<length; i++)
	{
	  // Mutate?
	  if (random.nextDouble() < probability)
		{
		  // Invert the bit
		  if (bits.get(i))
			bits.clear(i);
		  else	
			bits.set(i);
		}
	}
  
}
/**
 *  Randomize the genetic material.
 */
@Override public synchronized void
randomize()
{
  randomize(0.5);
  
}
/**
 *  Randomize the information in the string; each bit is set with the
 *  given probability.
 */
public synchronized void
randomize(
  double	probability)
{
Random	random;


  // Check
  if (probability < 0 || probability > 1)
    throw new IllegalArgumentException(
      "Illegal probability: " + probability);
  random = GeneticAlgorithm.randomizer;

  // Set each bit with the given probability
  for (int i=0; i<length; i++)
	if (random.nextDouble() < probability)
		bits.set(i);
	else
		bits.clear(i);
}
/**
 *  Set the information at a bit index.
 */
public final synchronized void
set(
  int	index,
  boolean	state)
{
  // Do it
  if (index >= length)
    throw new IllegalArgumentException("Illegal index: " + index);
  if (state)
    bits.set(index);
  else
    bits.clear(index);
  
}
}
