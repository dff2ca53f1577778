package banda.genalg;

/**
 * An Evaluation object stores the results of evaluating a Population.
 *
 * @see GeneticAlgorithm
 */
public class Evaluation {
  private Genotype best;
  private int count=0;
  private double deviation,maximum,mean,minimum;

  /*---------------------------------------------------------------------*
   |              P u b l i c   M e t h o d s                           |
   *---------------------------------------------------------------------*/

  /**
   * Get the best member of the original Population.
   */
  public final Genotype getBestGenotype() {
    return best;
  }

  /**
   * Get the number of members in the original Population.
   */
  public final int getCount() {
    return count;
  }

  /**
   * Get the standard deviation of fitness scores.
   */
  public final double getDeviation() {
    return deviation;
  }

  /**
   * Get the maximum fitness score.
   */
  public final double getMaximum() {
    return maximum;
  }

  /**
   * Get the mean fitness score.
   */
  public final double getMean() {
    return mean;
  }

  /**
   * Get the minimum fitness score.
   */
  public final double getMinimum() {
    return minimum;
  }

  /*---------------------------------------------------------------------*
   |              C o n s t r u c t o r s                                 |
   *---------------------------------------------------------------------*/

  /**
   * Evaluate a single Population.
   */
  public Evaluation(Population pop) {
    // Scores and squared scores are summed so that mean and deviation come from a single pass.
    double average=0, square=0, f;
    Genotype g;
    GenotypeEnumeration ge;

    // These are sentinels. -Double.MAX_VALUE is used, not Double.MIN_VALUE, which is the smallest
    // positive double. Any finite score replaces them.
    minimum=Double.MAX_VALUE;
    maximum=-Double.MAX_VALUE;
    ge=pop.genotypes();
    while (ge.hasMoreGenotypes()) {
      g=ge.nextGenotype();
      f=g.getFitness();
      count++;
      average+=f;
      square+=f*f;
      if (minimum>f)
        minimum=f;
      // The strict comparison keeps the first member that reaches the top score as best. With no
      // members, best stays null, count stays 0 and mean is NaN.
      if (maximum<f) {
        maximum=f;
        best=g;
      }
    }
    mean=average/count;
    // This is the population deviation, computed as mean of squares minus squared mean. Rounding
    // can push that slightly below zero, so it is clamped before sqrt. For example, scores 1, 2, 3
    // give 14/3 - 4 ≈ 0.667, so the deviation is about 0.816.
    deviation=Math.sqrt(Math.max(0, square/count-mean*mean));
  }

  /**
   * Evaluate a union of Populations.
   */
  public Evaluation(Population pop0, Population pop1) {
    double average=0, square=0, f;
    Genotype g;
    GenotypeEnumeration ge;

    minimum=Double.MAX_VALUE;
    maximum=-Double.MAX_VALUE;
    ge=pop0.genotypes();
    while (ge.hasMoreGenotypes()) {
      g=ge.nextGenotype();
      f=g.getFitness();
      count++;
      average+=f;
      square+=f*f;
      if (minimum>f)
        minimum=f;
      if (maximum<f) {
        maximum=f;
        best=g;
      }
    }
    // The accumulators carry over from pop0, so on a tie between the two populations the member
    // from pop0 stays best.
    ge=pop1.genotypes();
    while (ge.hasMoreGenotypes()) {
      g=ge.nextGenotype();
      f=g.getFitness();
      count++;
      average+=f;
      square+=f*f;
      if (minimum>f)
        minimum=f;
      if (maximum<f) {
        maximum=f;
        best=g;
      }
    }
    mean=average/count;
    deviation=Math.sqrt(Math.max(0, square/count-mean*mean));
  }
}
