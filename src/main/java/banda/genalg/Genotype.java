package banda.genalg;

/**
 * A genotype is an individual of the population: one or more
 * chromosomes holding its genetic information, its fitness, and its
 * age and lifetime in generations. Subclasses decode the chromosomes
 * into a phenotype and a raw fitness.
 *
 * @see Chromosome
 * @see GeneticAlgorithm
 */
public abstract class Genotype implements Cloneable
{
/**
 * The chromosomes, in index order.
 */
  private Chromosome[] chromosomes;

/**
 * The scaled fitness.
 */
  private double fitness;

/**
 * The number of generations this genotype has survived.
 */
  private int age;

/**
 * The number of generations this genotype may survive.
 */
  private int lifetime;


/**
 * Returns the solution that this genotype encodes.
 *
 * @return the phenotype.
 */

  public abstract Object getPhenotype();


/**
 * Determines the unscaled fitness of this genotype.
 *
 * @return the raw fitness.
 */

  public abstract double getRawFitness();


/**
 * Returns a copy of this genotype; subclasses employ their copy
 * constructor.
 *
 * @return the new genotype.
 */

  public abstract Object clone();


/**
 * Returns the first chromosome.
 *
 * @return the chromosome at index 0.
 */

  public final Chromosome getChromosome()
  {
    return chromosomes[0];
  }


/**
 * Returns the chromosome at the specified index.
 *
 * @param index the index of the chromosome.
 *
 * @return the chromosome.
 */

  public final Chromosome getChromosome(int index)
  {
    return chromosomes[index];
  }


/**
 * Returns all the chromosomes in index order.
 *
 * @return the chromosomes.
 */

  public final Chromosome[] getChromosomes()
  {
    return chromosomes;
  }


/**
 * Replaces the chromosome at the specified index.
 *
 * @param index the index of the chromosome.
 * @param chromosome the new chromosome.
 */

  public final void setChromosome(int index, Chromosome chromosome)
  {
    chromosomes[index] = chromosome;
  }


/**
 * Returns the scaled fitness.
 *
 * @return the fitness set by the scaler.
 *
 * @see Scaler
 */

  public final double getFitness()
  {
    return fitness;
  }


/**
 * Sets the scaled fitness.
 *
 * @param fitness the new fitness.
 */

  public final void setFitness(double fitness)
  {
    this.fitness = fitness;
  }


/**
 * Sets the number of generations this genotype may survive.
 *
 * @param lifetime the lifetime in generations.
 *
 * @see Allocator
 */

  public final void setLifetime(int lifetime)
  {
    this.lifetime = lifetime;
  }


/**
 * Makes this genotype one generation older.
 */

  public final void incrementAge()
  {
    age++;
  }


/**
 * Tells whether this genotype's age has not passed its lifetime.
 *
 * @return <CODE>true</CODE> if this genotype is still alive.
 */

  public final boolean isAlive()
  {
    return age <= lifetime;
  }


/**
 * Combines each chromosome with the corresponding chromosome of a mate.
 *
 * @param mate the other genotype, possibly this one.
 * @param strength how deeply the chromosomes are combined.
 */

  public void crossover(Genotype mate, double strength)
  {
    for (int i = 0; i < chromosomes.length; i++)
      chromosomes[i].crossover(mate.chromosomes[i], strength);
  }


/**
 * Mutates each chromosome.
 *
 * @param probability the probability that a gene mutates.
 * @param spread how far away a mutated gene may go.
 */

  public void mutate(double probability, double spread)
  {
    for (int i = 0; i < chromosomes.length; i++)
      chromosomes[i].mutate(probability, spread);
  }


/**
 * Repairs genetic material that encodes no valid solution. This
 * implementation does nothing.
 */

  public void repair()
  {
  }


/**
 * Wipes the list of mothers and fathers. This implementation keeps
 * no record of the ancestral chain, so there is nothing to wipe.
 *
 * @see Population#clearParents
 */

  public void clearParents()
  {
  }


/**
 * Creates a genotype with a single chromosome.
 *
 * @param chromosome the chromosome.
 */

  protected Genotype(Chromosome chromosome)
  {
    this(new Chromosome[] {chromosome});
  }


/**
 * Creates a genotype with several chromosomes.
 *
 * @param chromosomes the chromosomes in index order.
 */

  protected Genotype(Chromosome[] chromosomes)
  {
    this.chromosomes = chromosomes;
  }


/**
 * Creates a genotype with empty slots for chromosomes, to be filled
 * with <CODE>setChromosome</CODE>.
 *
 * @param count the number of chromosomes.
 */

  protected Genotype(int count)
  {
    this(new Chromosome[count]);
  }


/**
 * Creates a copy of the specified genotype. The new genotype holds a
 * clone of each chromosome, and the fitness value of the template is
 * copied.
 *
 * @param template the genotype to copy.
 */

  protected Genotype(Genotype template)
  {
    chromosomes = new Chromosome[template.chromosomes.length];
    for (int i = 0; i < chromosomes.length; i++)
      chromosomes[i] = (Chromosome) template.chromosomes[i].clone();
    fitness = template.fitness;
    lifetime = template.lifetime;
  }
} // Genotype
