package banda.genalg;

/**
 * Assigns a constant fixed lifetime to each genotype.
 *
 * @see GeneticAlgorithm
 */
public class FixedAllocator implements Allocator {
  /**
   * The lifetime is always positive, because both the constructor and setLifetime reject values at
   * or below zero.
   */
  private int lifetime;

  /*---------------------------------------------------------------------*
   |              P u b l i c   M e t h o d s                           |
   *---------------------------------------------------------------------*/

  /**
   * Get the fixed genotype lifetime.
   */
  public final int getLifetime() { return lifetime; }

  /**
   * Allocate life spans to the members of a population.
   */
  public void setLifetimes(Population pop, Evaluation eval) {
    // eval is ignored. Every member of pop, old or new, gets the same lifetime.
    GenotypeEnumeration ge;

    ge=pop.genotypes();
    while (ge.hasMoreGenotypes())
      ge.nextGenotype().setLifetime(lifetime);
  }

  /*---------------------------------------------------------------------*
   |       O v e r r i d d e n   O b j e c t   M e t h o d s             |
   *---------------------------------------------------------------------*/

  /**
   * Clone this Allocator.
   */
  public synchronized Object clone() {
    // A new instance is built from the current lifetime rather than calling super.clone. It is
    // synchronized so it cannot read lifetime while setLifetime runs.
    return new FixedAllocator(lifetime);
  }

  /*---------------------------------------------------------------------*
   |              C o n s t r u c t o r s                                 |
   *---------------------------------------------------------------------*/

  /**
   * Construct a FixedAllocator with an effectively infinite lifetime.
   */
  public FixedAllocator() {
    // Integer.MAX_VALUE is the largest lifetime accepted, and it is treated as effectively
    // unlimited.
    this(Integer.MAX_VALUE);
  }

  /**
   * Construct a FixedAllocator.
   *
   * @param lifetime the lifetime for each genotype
   */
  public FixedAllocator(int lifetime) {
    if (lifetime<=0)
      throw new IllegalArgumentException("Illegal lifetime: "+lifetime);
    this.lifetime=lifetime;
  }

  /*---------------------------------------------------------------------*
   |              S e t t e r s                                         |
   *---------------------------------------------------------------------*/

  /**
   * Set the fixed genotype lifetime.
   *
   * @param lifetime the lifetime for each genotype
   */
  public final synchronized void setLifetime(int lifetime) {
    if (lifetime<=0)
      throw new IllegalArgumentException("Illegal lifetime: "+lifetime);
    this.lifetime=lifetime;
  }
}
