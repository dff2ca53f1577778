package banda.genalg;

import java.util.Random;

/**
 *  A chromosome that encodes its genetic information as a vector of
 *  integers, each bounded by an inclusive minimum and maximum.
 */
public class IntegerChromosome extends Chromosome
{
  /**
   * The three arrays have one entry per position and the same length, which is checked only in the
   * public constructor.
   */
  private int[]	integers;	// The value at each position
  private int[]	maxima;		// Parameter range for integers
  private int[]	minima;		// Parameter range for integers

/**
 *  Interrogate the data at a particular strand position.
 */
public final int
get(
  int	position)
{
  return integers[position];
}
/**
 *  Return the number of elements in the encoding.
 */
public final int
length()
{
  return integers.length;
}
/**
 *  Instruct the chromosome to write itself out to a string.
 */
@Override
public String
toString()
{
StringBuffer sb;


  // Create a string representation
  sb = new StringBuffer();
  for (int i=0; i<integers.length; i++)
    sb.append((i > 0 ? " " : "") + integers[i]);
  return sb.toString();
}
/**
 *  Compute a new copy of this object.
 */
@Override public synchronized Object
clone()
{
  return new IntegerChromosome(this);
}
/**
 *  Copy constructor; the range arrays are shared.
 */
protected
IntegerChromosome(
  IntegerChromosome	strand)
{
  // The ranges are shared between copies, but the values are copied, so changing one copy's values
  // leaves the other unchanged.
  maxima	= strand.maxima;
  minima	= strand.minima;
  integers	= (int[])strand.integers.clone();
}
/**
 *  Create a new genetic algorithm chromosome with random values.
 */
public
IntegerChromosome(
  int		length,
  int[]	minima,
  int[]	maxima)
{

  // Check arguments
  if (length != minima.length)
    throw new IllegalArgumentException("Invalid minima array size.");
  if (length != maxima.length)
    throw new IllegalArgumentException("Invalid maxima array size.");

  // Create object
  this.minima	= minima;
  this.maxima	= maxima;
  integers	= new int[length];

  // By default randomize the data
  randomize();
}
/**
 *  Do a crossover with another chromosome: the values up to a random
 *  point are exchanged.
 */
@Override public synchronized void
crossover(
  Chromosome		strand,
  double		strength)
{
int			temp;
IntegerChromosome	is;
int			pivot;


  // Check arguments
  if (strength <= 0 || strength > 1)
    throw new IllegalArgumentException(
      "Illegal strength: " + strength);

  // Exchange my info to pivot with strand of other
  is	= (IntegerChromosome)strand;
  // nextInt() may be negative and % keeps its sign, hence the abs; the pivot lies in 0..length-1
  // and is inclusive, so at least one value is always exchanged.
  pivot	= Math.abs(GeneticAlgorithm.randomizer.nextInt() % integers.length);
  for (int i=0; i<=pivot; i++)
	{
	  temp = integers[i];
	  integers[i] = is.integers[i];
	  is.integers[i] = temp;
	}
}
/**
 *  Mutate the object according to the probability and spread parameters.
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
  // A spread of 0 is refused, so a mutated value always either takes a Gaussian step or is
  // redrawn.
  if (spread <= 0 || spread > 1)
    throw new IllegalArgumentException(
      "Illegal spread: " + spread);

  // Localize
  random = GeneticAlgorithm.randomizer;

  // Mutate each value with the given probability and spread
  for (int i=0; i<integers.length; i++)
	if (random.nextDouble() < probability)
	  {
		// Shift by a Gaussian step scaled by the spread
		if (spread < 1)
		  integers[i] += (int)Math.round((maxima[i] - minima[i]) * spread * random.nextGaussian());

		// Full spread or out of range: pick a new value anywhere in the range
		if (spread == 1 || integers[i] < minima[i] || integers[i] > maxima[i])
		  integers[i] = minima[i] + random.nextInt(maxima[i] - minima[i] + 1);
	  }
}
/**
 *  Randomize the genetic material.
 */
@Override public synchronized void
randomize()
{
  // Pick each value uniformly within its range
  for (int i=0; i<integers.length; i++)
	integers[i] = minima[i] + GeneticAlgorithm.randomizer.nextInt(maxima[i] - minima[i] + 1);
}
}
