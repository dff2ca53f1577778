package banda.genalg;

import java.util.Random;

/**
 *  A chromosome that encodes its genetic information as a vector of
 *  doubles, each bounded by a minimum and a maximum.
 */
public class DoubleChromosome extends Chromosome
{
  private double[]	doubles;	// The value at each position
  /**
   * The range arrays are held by reference and shared with clones. Changing their elements changes
   * the bounds of every chromosome holding them.
   */
  private double[]	maxima;		// Parameter range for doubles
  private double[]	minima;		// Parameter range for doubles

/**
 *  Interrogate the data at a particular strand position.  The value
 *  of "position" must be between 0 and length()-1 - otherwise, the
 *  routine throws an exception.
 */
public final double
get(
  int	position)
{
  // There is no explicit check; an out-of-range position throws ArrayIndexOutOfBoundsException.
  return doubles[position];
  
}
/**
 *  Interrogate the maximum value that a specific index can take.
 */
public final double
getMaximum(
  int	index)
{
  return maxima[index];
  
}
/**
 *  Interrogate the minimum value that a specific index can take.
 */
public final double
getMinimum(
  int	index)
{
  return minima[index];
  
}
/**
 *  Return the number of elements in the encoding.  All genotypes of a
 *  certain class should have the same length.  The value is used to perform
 *  crossovers, mutations, and the like.
 */
public final int
length()
{
  return doubles.length;
}
/**
 *  Instruct the genotype to write itself out to a string.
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
  for (i=0; i<doubles.length; i++)
    sb.append((i > 0 ? " " : "") + doubles[i]);

  // Done
  return sb.toString();

}
/**
 *  A chromosome is equal to another if they have the same values.
 */
@Override public synchronized boolean
equals(
Object	o)
{
DoubleChromosome	chromosome;

  // Test class
  if (!(o instanceof DoubleChromosome))
    return false;
  chromosome = (DoubleChromosome)o;

  // Same length?
  if (doubles.length != chromosome.doubles.length)
    return false;

  // Same doubles?
  for (int i=0; i<doubles.length; i++)
    if (doubles[i] != chromosome.doubles[i])
      return false;
  return true;

}
/**
 *  Hash the values.
 */
@Override public synchronized int
hashCode()
{
// Folding mod 65535 keeps the intermediate value bounded. Equal values fold to the same hash, as
// equals requires.
double	hash;

  // Localize
  hash = 0;

  // Fold the values into the hash
  for (int i=0; i<doubles.length; i++)
    hash = (2 * hash + doubles[i]) % 65535;
  return new Double(hash).hashCode();

}
/**
 *  Compute a new copy of this object.
 */
@Override public synchronized Object
clone()
{
  return new DoubleChromosome(this);
}
/**
 *  Copy constructor; the range arrays are shared.
 */
protected
DoubleChromosome(
  DoubleChromosome	strand)
{

  // Copy the data
  maxima    = strand.maxima;
  minima    = strand.minima;
  // Only the values are copied, so mutating a clone leaves the original's values untouched.
  doubles   = new double[strand.doubles.length];
  for (int i=0; i<strand.doubles.length; i++)
    doubles[i] = strand.doubles[i];

}
/**
 *  Create a new genetic algorithm chromosome.
 */
public
DoubleChromosome(
  int                length,
  double[]	minima,
  double[]	maxima)
{

  // Check arguments
  if (length != minima.length)
    throw new IllegalArgumentException("Invalid minima array size.");
  if (length != maxima.length)
    throw new IllegalArgumentException("Invalid maxima array size.");

  // Create object
  this.minima	= minima;
  // The arrays are stored, not copied. A null array fails with NullPointerException at the length
  // checks above.
  this.maxima	= maxima;
  // randomize() below needs doubles, minima and maxima all set.
  doubles	= new double[length];

  // By default randomize the data
  randomize();

}
/**
 *  Do a crossover with another chromosome.  A strength of 1 exchanges
 *  all values up to a random point; smaller strengths blend the values
 *  of both chromosomes.
 */
@Override public synchronized void
crossover(
  Chromosome		strand,
  double		strength)
{
double          	temp;
DoubleChromosome	  ds;
Random			  random;
int		pivot;


  // Check arguments
  if (strength <= 0 || strength > 1)
    throw new IllegalArgumentException(
      "Illegal strength: " + strength);

    // Localize
    random = GeneticAlgorithm.randomizer;
    ds	= (DoubleChromosome)strand;

    // Do the crossover?
    if (strength == 1)
	{
	  // Do the crossover
	  pivot = Math.abs(random.nextInt() % doubles.length);

	  // Exchange my info to pivot with strand of other
	  for (int i=0; i<=pivot; i++)
		{
		  // Handle double
		  temp = doubles[i];
		  // Positions 0 through pivot inclusive are swapped, so at least one value moves.
		  doubles[i] = ds.doubles[i];
		  ds.doubles[i] = temp;
		}
		}

    else

	  for (int i=0; i<doubles.length; i++)
		{
		  // temp must be computed before doubles[i] is overwritten. With w = strength/2: strength
		  // 0.5, a=1 and b=3 give a'=1.5 and b'=2.5. The pair sum is kept, and both results lie
		  // between a and b.
		  temp = strength/2 * doubles[i] + (1 - strength/2) * ds.doubles[i];
		  doubles[i] = (1 - strength/2) * doubles[i] + strength/2 * ds.doubles[i];
		  ds.doubles[i] = temp;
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
double		diff;


  // Check arguments
  if (probability < 0 || probability > 1)
    throw new IllegalArgumentException(
      "Illegal probability: " + probability);
  if (spread <= 0 || spread > 1)
    throw new IllegalArgumentException(
      "Illegal spread: " + spread);

    // Localize
    random = GeneticAlgorithm.randomizer;

    // Mutate each value with the given probability and spread
    for (int i=0; i<doubles.length; i++)
	{
	  // Mutate?
	  if (random.nextDouble() < probability)
		{
		  // Full spread: pick a new value anywhere in the range
		  if (spread == 1)
		    doubles[i] = minima[i] + random.nextDouble() * (maxima[i] - minima[i]);

		  else
		    {
			  // The step has standard deviation (max-min)*spread; for range [-2, 2] and spread
			  // 0.25 that is 1.0. A step that lands out of range is replaced by a uniform redraw,
			  // so values stay inside the bounds.
			  diff = (maxima[i] - minima[i]) * spread * random.nextGaussian();

			  // Shift by a Gaussian step scaled by the spread
			  doubles[i] += diff;

			  // Out of range: pick a new value anywhere in the range
			if (doubles[i] < minima[i] || doubles[i] > maxima[i])
			  doubles[i] = minima[i] + random.nextDouble() * (maxima[i] - minima[i]);
			}

		}
	}

}
/**
 *  Randomize the genetic material.
 */
@Override public synchronized void
randomize()
{
Random	random;


  // Localize
  random = GeneticAlgorithm.randomizer;

  // Pick each value uniformly within its range
  for (int i=0; i<doubles.length; i++)
	{
		doubles[i] = minima[i] + random.nextDouble() * (maxima[i] - minima[i]);
	}
}
/**
 *  Set the information at a position of the strand.  The value should be
 *  within the range set by the setMinima and setMaxima methods or the
 *  error will occur.
 */
public final synchronized void
set(
  int            	  index,
  double	datum)
{
  // Do it
  if (datum < minima[index] || datum > maxima[index])
    throw new IllegalArgumentException("Illegal value: " + datum);
  // The bounds are checked before storing. An index past the arrays throws at minima[index].
  doubles[index] = datum;

}
/**
 *  Change the upper bounds for each string strand member.
 */
public final synchronized void
setMaxima(
  double[]	maxima)
{

  // Check arguments
  if (doubles.length != maxima.length)
    throw new IllegalArgumentException(
      "Invalid maxima array size.");

    // Set the values
    this.maxima	= maxima;

}
/**
 *  Change the lower bounds for each string strand member.
 */
public final synchronized void
setMinima(
  double[]	minima)
{

  // Check arguments
  if (doubles.length != minima.length)
    throw new IllegalArgumentException(
      "Invalid minima array size.");

    // Set the values
    this.minima	= minima;

}
}
