package banda.genalg;

/**
 * The interface needed in implementations of scalers. The
 * scaler acts as a fitness modifier. The interpretation
 * of the fitness values finally depends on the selector used with
 * the population.<P>
 *
 * The rescaling is done by rescaling the fitness values of the
 * population genotypes.
 *
 * @see PowerLawScaler
 * @see LinearScaler
 */


public interface Scaler extends Cloneable
{
/**
 * Returns a cloned rescaler.
 *
 * @return a cloned rescaler.
 */

  public Object clone();


/**
 * Rescales the fitness of the specified genotype.
 *
 * @param individual the genotype to be rescaled.
 */

  public void rescale(Genotype individual);


/**
 * Rescales the fitness of the genotypes in the given
 * population.
 *
 * @param population the population of genotypes.
 * @param recalculate true if the scaler's parameters must be recalculated.
 */

  public void rescale(Population population, boolean recalculate);
}
