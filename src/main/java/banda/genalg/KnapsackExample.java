package banda.genalg;

import java.io.PrintWriter;
import java.util.Random;

/**
 * An example genotype class for the knapsack problem. Each
 * genotype represents a subset of objects, whose total weight
 * fits the capacity of the knapsack. Each subset is expressed
 * as an array of indices in increasing order. A random example
 * of a knapsack problem is created when the class is loaded;
 * it can be replaced using the <TT>setupProblem</TT> method.
 * The number of objects in the catalogue and their profits and
 * weights are specified using the <TT>randomizeProblem</TT> method.
 */


public class KnapsackExample extends Genotype
{
/**
 * The maximum weight capacity of the knapsack.
 */

  private static double c;

/**
 * The profits of the objects in the catalogue.
 */

  private static double[] p;

/**
 * The weights of the objects in the catalogue.
 */

  private static double[] w;

  // Dummy problem.

  static
  {
    // Choose a default.
    randomizeProblem(50, 15.0, 5.0);

    // This runs once, when the class is loaded. With the default 50 objects only the catalogue is
    // printed, because the exhaustive search is limited to 20 objects.
    printProblem(new PrintWriter(System.out, true));
  }


/**
 * Returns the knapsack capacity in this problem.
 *
 * @return the maximum weight capacity of the knapsack.
 */

  public static final double getCapacity()
  {
    return c;
  }


  /**
   * Returns the indices of the objects represented
   * by this genotype.
   *
   * @return the array of object indices.
   *
   * @see #getCapacity
   */

  public final int[] getItems()
  {
    // Read the genetic material.

    BitChromosome chromosome = (BitChromosome) getChromosome();

    // Interpret the genetic material.

    int[] buffer = new int[p.length];
    // Objects are taken greedily in increasing index order. A set bit whose weight exceeds the
    // remaining capacity is skipped, but later lighter objects can still fit. Example: c = 10 with
    // weights 6, 5, 3 all set takes 0 (4 left), skips 1 and takes 2 (1 left), giving [0, 2].
    int   n = 0;
    double capacity = c;
    for (int i = 0; i < p.length; i++)
      if (chromosome.get(i) && w[i] <= capacity)
      {
        capacity -= w[i];
        buffer[n++] = i;
      }

    // Return this list of objects.

    int[] items = new int[n];
    // The result has exactly n entries in increasing index order, and its total weight never
    // exceeds c.
    for (int i = 0; i < n; i++)
      items[i] = buffer[i];

    return items;
  }


/**
 * Returns a phenotypic description of this genotype.
 *
 * @return a string containing the indices of the objects in the subset.
 *
 * @see #getItems
 */

  public final Object getPhenotype()
  {
    StringBuffer phenotype = new StringBuffer();
    int[] n = getItems();
    for (int i = 0; i < n.length; i++)
      phenotype.append(n[i]+" ");

    return phenotype.toString();
  }


  /**
   * Returns the object profits.
   *
   * @return the array of profits currently in use.
   *
   * @see #getPhenotype
   * @see #getCapacity
   */

  public static final double[] getProfits()
  {
    // The internal array is returned, not a copy, so writing to it changes the problem for every
    // genotype.
    return p;
  }


/**
 * Determines the total profit of all the objects represented
 * by this genotype.
 *
 * @return the accumulated profit of the contained objects.
 *
 * @see #getPhenotype
 */

  public final double getRawFitness()
  {
    // Read the genetic material.

    int[] n = getItems();

    // Determine the total profit.

    double profit = 0.0;
    // Profit is summed over the decoded items only, so set bits for objects that do not fit add
    // nothing.
    for (int i = 0; i < n.length; i++)
      profit += p[n[i]];

    return profit;
  }


  /**
   * Returns the object weights.
   *
   * @return the array of weights currently in use.
   *
   * @see #getPhenotype
   * @see #getCapacity
   */

  public static final double[] getWeights()
  {
    return w;
  }


/**
 * Prints the current specification of the knapsack problem,
 * by giving the profits and weights of the objects in the
 * catalogue. If it is possible (for <i>n</i> &le; 20) to find a solution
 * to the problem using an exhaustive search (which takes <i>2</i><SUP><i>n</i></SUP>
 * iterations), this will be printed, too.
 *
 * @param output an output character stream.
 */

  protected final static void printProblem(PrintWriter output)
  {
    int n = p.length;
    // Math.pow gives a double, so for 50 objects the count prints in exponent notation.
    output.println("Configurations: "+Math.pow(2, n));
    output.println("Capacity: "+c);
    output.println("Profits & Weights: ");
    for (int i = 0; i < n; i++)
      output.println("  "+i+"\t"+p[i]+"\t"+w[i]);
    // The limit keeps 1<<n within an int and caps the search at 2^20 = 1,048,576 subsets, each
    // checked in n steps.
    if (n <= 20)
    {
      // The sentinels lie below any subset profit, so the first subset that fits replaces them.
      int bestSubset = -1;
      double maximumProfit = -1.0;
      // Bit j of i set means object j is in the subset.
      for (int i = 0; i < 1<<n; i++)
      {
        double capacity = c;
        double subProfit = 0.0;
        for (int j = 0; j < n; j++)
          if ((i & 1<<j) > 0)
          {
            capacity -= w[j];
            subProfit += p[j];
          }
        // A remaining capacity of zero or more means the weights sum to at most c. Because the
        // comparison is strict, the lowest mask wins among equal profits.
        if (maximumProfit < subProfit && capacity >= 0.0)
        {
          maximumProfit = subProfit;
          bestSubset = i;
        }
      }
      output.print("Solution: ");
      for (int j = 0; j < n; j++)
        if ((bestSubset & 1<<j) > 0)
          output.print(j+" ");
      output.println();
      output.println("Maximum fitness: "+maximumProfit);
    }
    output.println();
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
    return new KnapsackExample(this);
  }


  /**
   * Creates an empty genotype. This creates a new one-chromosome
   * genotype, whose bit array is as long as the catalogue
   * of the knapsack problem.
   */

  public KnapsackExample()
  {
    // The bit count is fixed to the catalogue size at construction, so genotypes should be created
    // after the problem is set up.
    super(new BitChromosome(p.length));
  }


/**
 * Creates a copy of a genotype. The new genotype will have
 * a clone of the chromosome, while the fitness of the original
 * genotype will be copied.
 *
 * @param source a genotype.
 */

  protected KnapsackExample(KnapsackExample source)
  {
    super(source);
  }


/**
 * Creates a randomly generated example of the knapsack problem.
 *
 * @param listLength the number <i>n</i> of object types.
 * @param maximumWeight the maximum object weight.
 * @param profitRange the range of the object profits.
 *
 * @see #setupProblem
 */

  public final static synchronized void randomizeProblem(int listLength,
                                                         double maximumWeight,
                                                         double profitRange)
  {
    // Use the shared randomizer.

    Random randomizer = GeneticAlgorithm.randomizer;

    // Allocate and initialize the catalogue.

    c = 0.0;
    // Profits and weights are fresh arrays, and c is rebuilt from zero as the weights are drawn.
    p = new double[listLength];
    w = new double[listLength];
    for (int i = 0; i < listLength; i++)
    {
      // Weights are uniform in [1, maximumWeight).
      w[i] = 1.0+(maximumWeight-1.0)*randomizer.nextDouble();
      // The profit is centred on the weight, plus or minus profitRange, and is redrawn until
      // positive.
      do
        p[i] = w[i]+profitRange*(2.0*randomizer.nextDouble()-1.0);
      while (p[i] <= 0);
      // The capacity ends at half the total weight. Example: weights 2, 4 and 6 give c = 6.
      c += w[i]/2.0;
    }
  }


  /**
   * Changes a genotype, by removing those contained objects that
   * do not fit the knapsack capacity. The objects will be
   * tried in increasing index order.
   */

  public synchronized void repair()
  {
    // Read the genetic material.

    BitChromosome chromosome = (BitChromosome) getChromosome();

    // Check if the knapsack capacity is exceeded, after adding
    // each of the objects.

    for (double capacity = c, i = 0; i < p.length; i++)
      if (chromosome.get((int) i))
        if (w[(int) i] <= capacity)
          capacity -= w[(int) i];
        else
          chromosome.set((int) i, false);
  }


  /**
   * Loads an example of the knapsack problem. This method
   * is typically used to access a permanent catalogue of objects.
   * It is advisable to write the capacity, profits and weights into
   * a text file, and to read those into a double array using a
   * <TT>StreamTokenizer</TT>.
   *
   * @param capacity the knapsack capacity.
   * @param profit the catalogue of object profits.
   * @param weight the object weights.
   *
   * @exception IllegalArgumentException if the arrays do not
   * have the same length.
   *
   * @see #randomizeProblem
   */

  public final static synchronized void setupProblem(double capacity,
                                                         double[] profit,
                                                         double[] weight)
  {
    // Check the arrays for consistency.

    if (profit.length != weight.length)
      throw new IllegalArgumentException("inconsistent number"+
                                         " of profits and weights");

    // Set the profits and weights.

    c = capacity;
    // Both arrays are copied, so later changes to the caller's arrays do not affect the problem.
    p = new double[profit.length];
    for (int i = 0; i < p.length; i++)
      p[i] = profit[i];
    w = new double[weight.length];
    for (int i = 0; i < w.length; i++)
      w[i] = weight[i];
  }
} // class KnapsackExample
