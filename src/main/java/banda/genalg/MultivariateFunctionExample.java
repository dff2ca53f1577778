package banda.genalg;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * An example genotype class for multivariate function optimization
 * problems. Each of the two chromosome consists of 22 bits. The
 * first chromosome contains the <i>x</i>-coordinate, and the second
 * the <i>y</i>-coordinate. They are mapped into real values between
 * -3 and 3, or -2 and 2, respectively.
 */


public class MultivariateFunctionExample extends Genotype
{
/**
 * Returns a parameter description of this genotype.
 *
 * @return the coordinates in a string.
 */

  public final Object getPhenotype()
  {
    NumberFormat format = new DecimalFormat("#0.000000");
    return "("+format.format(x())+", "+format.format(y())+")";
  }


/**
 * Determines the fitness of this genotype. The suggested
 * fitness is <IMG SRC="doc-files/leastraw.gif">.
 *
 * @return the fitness value.
 */

  public final double getRawFitness()
  {
    // Read <x, y> from the chromosomes.

    double x = x();
    double y = y();

    // Determine the fitness.

    double xx = x*x;
    double yy = y*y;
    // This is the Horner form of -4x² + 2.1x⁴ - x⁶/3 - xy + 4y² - 4y⁴, the negated six-hump
    // camel-back function, so maximizing it minimizes that function.
    return (-4+xx*(2.1-xx/3))*xx-x*y+(4-4*yy)*yy;
  }


/**
 * Returns the <i>x</i>-coordinate of this genotype.
 *
 * @return the first coordinate, between -3 and 3.
 *
 * @see #y
 */

  public final double x()
  {
    BitChromosome chromosome = (BitChromosome) this.getChromosome(0);
    // The Gray-decoded value in [0, 2^22 - 1] maps linearly onto [-3, 3], so both endpoints are
    // reachable. Example: 0 gives -3 and 4194303 gives 3, in steps of about 1.43e-6. 1<<length
    // stays a positive int only up to 30 bits.
    return 6.0*chromosome.getGrayInteger()/((1<<chromosome.length())-1)-3.0;
  }


/**
 * Returns the <i>y</i>-coordinate of this genotype.
 *
 * @return the second coordinate, between -2 and 2.
 *
 * @see #x
 */

  public final double y()
  {
    BitChromosome chromosome = (BitChromosome) this.getChromosome(1);
    // This uses the same mapping as x, onto [-2, 2].
    return 4.0*chromosome.getGrayInteger()/((1<<chromosome.length())-1)-2.0;
  }


  /**
   * Returns a new genotype with the same contents as
   * this one. This method is overridden in order to employ
   * the copy constructor.
   *
   * @return the new cloned genotype.
   */

  public synchronized Object clone()
  {
    return new MultivariateFunctionExample(this);
  }


  /**
   * Creates an empty genotype. This creates a genotype with
   * two chromosomes, each of which contains 22 bits.
   */ 

  public MultivariateFunctionExample()
  {
    // Each chromosome has 22 bits. getChromosome(0) holds x and getChromosome(1) holds y.
    super(new Chromosome[] {new BitChromosome(22), new BitChromosome(22)});
  }


/**
 * Creates a copy of the specified genotype. The new element
 * will be a clone of the chromosomes, and the fitness value
 * of the parent is also copied.
 *
 * @param source a genotype of this class.
 */

  protected MultivariateFunctionExample(MultivariateFunctionExample source)
  {
    super(source);
  }
} // MultivariateFunctionExample
