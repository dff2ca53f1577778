package banda.genalg;

import java.util.Observable;
import java.util.Random;

/**
 * A GeneticAlgorithm object implements an agent for performing genetic
 * algorithms.  The agent is based on the {@link Genotype} class, and will
 * maintain a single instance with the highest fitness score in the
 * <CODE>bestGenotype</CODE> data member.  The agent can use any
 * {@link Selector}, {@link Alterer}, {@link Allocator} and {@link Scaler}
 * classes.
 * <p>
 * The algorithm uses fitness maximization.  The output of the algorithm
 * is a single "best" solution having the highest fitness encountered.
 * <p>
 *
 * To use this class, you must: (1) write a subclass of
 * {@link Genotype};
 * (2) instantiate a selection method, default
 * {@link ProbabilitySelector};
 * (3) instantiate an alteration method, default {@link BasicAlterer},
 * and an allocation method, default {@link FixedAllocator};
 * (4) instantiate a scaling method, or use the default
 * {@link LinearScaler};
 * (5) create your agent, e.g.,
 *   <blockquote><pre>GeneticAlgorithm ga=new GeneticAlgorithm(MyGen.class,
 *                                         new ProbabilitySelector(),
 *                                         new BasicAlterer(),
 *                                         new FixedAllocator(),
 *                                         new LinearScaler());</pre></blockquote>
 * (6) initialize with 500 members, e.g.,
 *   <blockquote><pre>ga.initialize(500);</pre></blockquote>
 * (7) set survivorFraction and offspringFraction to non-default values, e.g.,
 *   <blockquote><pre>ga.setSurvivorFraction(0.05); ga.setOffspringFraction(0.95);</pre></blockquote>
 * (8) evolve, e.g.,
 *   <blockquote><pre>while (!ga.evolve()); </pre></blockquote>
 * (9) fetch the best, e.g.,
 *   <blockquote><pre>MyGen g=(MyGen)ga.getBestGenotype();</pre></blockquote>
 *
 * @see banda.genalg
 */
public class GeneticAlgorithm extends Observable {
  private Allocator allocator;
  private Alterer alterer;
  private Genotype bestGenotype;
  private boolean contractive;
  private double survivorFraction,offspringFraction;
  private Evaluation evaluation;
  private Class genotype;
  private Population population;
  private int populationSize,time,totalGenotypes;
  private Scaler scaler;
  private Selector selector;

  /**
   * Random generator shared by the classes of this package.
   */
  public static Random randomizer=new Random();

  /*---------------------------------------------------------------------*
   |              P u b l i c   M e t h o d s                           |
   *---------------------------------------------------------------------*/

  /**
   * Get the allocation method.
   */
  public final Allocator getAllocator() { return allocator; }

  /**
   * Get the mutation method.
   */
  public final Alterer getAlterer() { return alterer; }

  /**
   * Get the best solution so far.
   */
  public final Genotype getBestGenotype() { return bestGenotype; }

  /**
   * Get the most recent generation evaluation.
   */
  public final Evaluation getEvaluation() { return evaluation; }

  /**
   * Get the genotype generator.
   */
  public final Class getGenotype() { return genotype; }

  /**
   * Get the initial population size.
   */
  public final int getInitialPopulationSize() { return populationSize; }

  /**
   * Get the population fraction preserved as offspring.
   */
  public final double getOffspringFraction() { return offspringFraction; }

  /**
   * Get the most recent population.
   */
  public final Population getPopulation() { return population; }

  /**
   * Get the scaling method.
   */
  public final Scaler getScaler() { return scaler; }

  /**
   * Get the selection method.
   */
  public final Selector getSelector() { return selector; }

  /**
   * Get the fraction preserved as survivors.
   */
  public final double getSurvivorFraction() { return survivorFraction; }

  /**
   * Get the current time in generations.
   */
  public final int getTime() { return time; }

  /**
   * Get the total number of genotypes created so far.
   */
  public final int getTotalGenotypes() { return totalGenotypes; }

  /**
   * Get the contractive mapping
   */
  public final boolean isContractiveMapping() { return contractive; }

 /**
  * Do one generation of evolution.  Returns a <CODE>boolean</CODE>
  * indicating the success of the operation.  If the <CODE>contractive</CODE>
  * mapping theorem is used, the new generation will be kept only if the
  * expected value of its fitness exceeds that of the prior generation.
  */
  public synchronized boolean evolve() {
    // Call initialize first. Until then population is null, and computing the selection sizes
    // throws NullPointerException.
    Evaluation nEvaluation;
    Genotype g;
    GenotypeEnumeration ge;
    Population parent,survivor;

// Select survivors and parents, and clone the parents before altering them.

    survivor=selector.select(population,evaluation,
      (int)Math.round(survivorFraction*population.size()));
    // Parents are drawn from the same population independently of survivors, so one member can be
    // both. For example, with 500 members and fractions 0.05 and 0.95, 25 survivors and 475
    // parents are requested. An offspringFraction above 1 asks for more parents than there are
    // members.
    parent=selector.select(population,evaluation,
      (int)Math.round(offspringFraction*population.size()));
    // Each parent is swapped for its clone before alter. That way alter works on the clone
    // objects, not on the instances still held by population or survivor.
    for (int i=0; i<parent.size(); i++) {
      g=(Genotype)parent.genotypeAt(i).clone();
      parent.setGenotypeAt(g, i);
    }

// Replace parents with children.

    alterer.alter(parent,time);
    // Children are counted before the contractive test, so rejected children still add to the
    // total. alter receives time before it is incremented.
    totalGenotypes+=parent.size();

// If the contractive mapping theorem is used, test for improvement.

    if (contractive) {
      scaler.rescale(parent,false);
      nEvaluation=new Evaluation(survivor,parent);
      // On rejection the generation is discarded: population, evaluation, time and bestGenotype
      // stay unchanged, and no change is flagged. A caller looping until evolve returns true keeps
      // retrying until the mean strictly improves. Only parent is rescaled before this test;
      // survivors keep their current fitness.
      if (evaluation.getMean()>=nEvaluation.getMean()) {
        return false;
      }
    }
    // time advances only for accepted generations.
    time++;

// Construct the next generation.

    ge=survivor.genotypes();
    // Survivors age before isAlive is checked, so the check sees the new age. Children are neither
    // aged nor filtered here.
    while (ge.hasMoreGenotypes())
      ge.nextGenotype().incrementAge();

    // The new population holds survivors first, then children. It can be empty if both fractions
    // round to zero counts or no survivor is alive.
    population=new Population();
    ge=survivor.genotypes();
    while (ge.hasMoreGenotypes()) {
      g=ge.nextGenotype();
      if (g.isAlive())
        population.addGenotype(g);
    }
    ge=parent.genotypes();
    while (ge.hasMoreGenotypes()) {
      g=ge.nextGenotype();
      population.addGenotype(g);
    }
    scaler.rescale(population,true); 
    // bestGenotype may not belong to the population, so it is rescaled separately before the
    // comparison below.
    scaler.rescale(bestGenotype);

// Now update the statistics and the best solution.

    evaluation=new Evaluation(population);
    // The size check is needed because an empty population leaves the evaluation's best null. The
    // strict comparison keeps the older best on ties.
    if (population.size()>0&&bestGenotype.getFitness()
                       < evaluation.getBestGenotype().getFitness())
      bestGenotype=evaluation.getBestGenotype();
    // Only the children receive lifetimes here. Survivors are not touched, so they keep whatever
    // lifetimes they already have.
    allocator.setLifetimes(parent,evaluation);

    // This only flags a change. Observers hear of it when the caller invokes notifyObservers.
    setChanged();
    return true;
  }

 /**
  * Initialize the population by inserting the specified number of new
  * members, and then look for the best solution.
  */
  public synchronized void initialize(int newsize)
      throws IllegalAccessException, InstantiationException {

    // Confirm consistency of the population data settings.

    if (newsize<=0)
      throw new IllegalArgumentException(
                    "Illegal population size: "+newsize);

    // Initialize mutable solver properties.

    time=0;
    // The size is stored so that reset can rebuild a population of the same size.
    populationSize=newsize;

    // Create new genotypes by instantiating the genotype class.

    population=new Population();
    // newInstance needs an accessible no-argument constructor. Its exceptions propagate to the
    // caller and leave population only partly filled.
    for (int i=0; i<newsize; i++) 
      population.addGenotype((Genotype)genotype.newInstance());
    totalGenotypes=population.size();
    scaler.rescale(population,true);
    evaluation=new Evaluation(population);
    // The best is taken from the new population alone, so any earlier best is dropped.
    bestGenotype=evaluation.getBestGenotype();
    allocator.setLifetimes(population,evaluation);
    setChanged();
  }

 /**
  * Reset the population by initializing it again with the initial
  * population size.  WARNING: After a call to this method, you are
  * starting over!
  */
  public synchronized void reset()
      throws IllegalAccessException, InstantiationException {
    // Before initialize or setInitialPopulationSize has been called, populationSize is 0 and this
    // throws IllegalArgumentException.
    initialize(populationSize);
  }

  /*---------------------------------------------------------------------*
   |              C o n s t r u c t o r s                                 |
   *---------------------------------------------------------------------*/

  /**
   * Construct a GeneticAlgorithm with default settings.
   *
   * @param def the <CODE>Genotype</CODE>-derived class
   */
  public GeneticAlgorithm(Class def) {
    this(def,
      new ProbabilitySelector(),new BasicAlterer(),
      new FixedAllocator(),new LinearScaler());
  }

  /**
   * Construct a GeneticAlgorithm.
   *
   * @param def the <CODE>Genotype</CODE>-derived class
   * @param sel the <CODE>Selector</CODE> method
   * @param alt the <CODE>Alterer</CODE> method
   * @param map the <CODE>Allocator</CODE> method
   * @param scl the <CODE>Scaler</CODE> method
   */
  public GeneticAlgorithm(Class def,Selector sel,Alterer alt,
                          Allocator map,Scaler scl) {
    // The defaults are no survivors and an offspring count equal to the population size, so each
    // generation holds only children.
    this(def,sel,alt,map,scl,0,1);
  }

  /**
   * Construct a GeneticAlgorithm.
   *
   * @param def the <CODE>Genotype</CODE>-derived class
   * @param sel the <CODE>Selector</CODE> method
   * @param alt the <CODE>Alterer</CODE> method
   * @param map the <CODE>Allocator</CODE> method
   * @param scl the <CODE>Scaler</CODE> method
   * @param survivors the fraction preserved as survivors
   * @param children the fraction replaced in offspring
   */
  public GeneticAlgorithm(Class def,Selector sel,Alterer alt,Allocator map,
                          Scaler scl,double survivors,double children) {
    this(def,sel,alt,map,scl,survivors,children,false);
  }

  /**
   * Construct a GeneticAlgorithm.
   *
   * @param def the <CODE>Genotype</CODE>-derived class
   * @param sel the <CODE>Selector</CODE> method
   * @param alt the <CODE>Alterer</CODE> method
   * @param map the <CODE>Allocator</CODE> method
   * @param scl the <CODE>Scaler</CODE> method
   * @param survivors the fraction preserved as survivors
   * @param children the fraction replaced in offspring
   * @param mapping uses contractive mapping if true
   */
  public GeneticAlgorithm(Class def,Selector sel,Alterer alt,Allocator map,
                          Scaler scl,double survivors,double children,
                          boolean mapping) {

    // Confirm consistency of the generator settings: the class must
    // derive from Genotype.

    for (Class c=def; c!=Genotype.class; c=c.getSuperclass())
      if (c==Object.class)
        throw new IllegalArgumentException("Illegal genotype class: "+def);
    // Genotype itself passes the check above, because the loop body never runs for it.
    this.genotype=def;
    this.selector=sel;
    this.alterer=alt;
    this.allocator=map;
    this.scaler=scl;

    // Confirm consistency of the agent settings.

    if (survivors<0.0||survivors>1.0)
      throw new IllegalArgumentException(
                    "Illegal fraction: "+survivors);
    this.survivorFraction=survivors;
    if (children<0.0)
      throw new IllegalArgumentException(
                    "Illegal fraction: "+children);
    // Unlike survivors, children has no upper bound. A value above 1 requests more offspring than
    // there are current members.
    this.offspringFraction=children;
    this.contractive=mapping;

    // Initialize mutable solver properties.

    this.populationSize=0;
    this.totalGenotypes=0;
  }

  /*---------------------------------------------------------------------*
   |              S e t t e r s                                         |
   *---------------------------------------------------------------------*/

  /**
   * Set the allocation method.
   *
   * @param map the <CODE>Allocator</CODE> method
   */
  public final synchronized void setAllocator(Allocator map) {
    this.allocator=map;
  }

  /**
   * Set the mutation method.
   *
   * @param alt the <CODE>Alterer</CODE> method
   */
  public final synchronized void setAlterer(Alterer alt) {
    this.alterer=alt;
  }

  /**
   * Set the contractive mapping option.
   *
   * @param mapping <CODE>true</CODE> to use contractive mapping
   */
  public final synchronized void setContractiveMapping(boolean mapping) {
    this.contractive=mapping;
  }

  /**
   * Set the genotype generator.
   *
   * @param def the <CODE>Genotype</CODE>-derived class
   */
  public final synchronized void setGenotype(Class def) {

    // Confirm consistency of the generator settings.

    for (Class c=def; c!=Genotype.class; c=c.getSuperclass())
      if (c==Object.class)
        throw new IllegalArgumentException("Illegal genotype class: "+def);
    this.genotype=def;
  }

  /**
   * Set the number of random members to initialize.
   *
   * @param newsize an integer population size
   */
  public final synchronized void setInitialPopulationSize(int newsize) {

    // Confirm consistency of the population data settings.

    if (newsize<=0)
      throw new IllegalArgumentException(
                    "Illegal population size: "+newsize);

    // Initialize mutable solver properties.

    populationSize=newsize;
  }

  /**
   * Set the population fraction preserved as offspring.
   *
   * @param fraction a non-negative number
   */
  public final synchronized void setOffspringFraction(double fraction) {
    if (fraction<0.0)
      throw new IllegalArgumentException("Illegal fraction: "+fraction);
    this.offspringFraction=fraction;
  }

  /**
   * Set the scaling method.
   *
   * @param scl the <CODE>Scaler</CODE> method
   */
  public final synchronized void setScaler(Scaler scl) {
    this.scaler=scl;
  }

  /**
   * Set the selection method.
   *
   * @param sel the <CODE>Selector</CODE> method
   */
  public final synchronized void setSelector(Selector sel) {
    this.selector=sel;
  }

  /**
   * Set the population fraction preserved as survivors.
   *
   * @param fraction a number from 0 to 1
   */
  public final synchronized void setSurvivorFraction(double fraction) {
    if (fraction<0.0||fraction>1.0)
      throw new IllegalArgumentException("Illegal fraction: "+fraction);
    this.survivorFraction=fraction;
  }
}
