package banda.genalg;

/**
 *  The genetic algorithm uses an Alterer object to combine and mutate the
 *  genotypes of an offspring population.
 *
 *  @see BasicAlterer
 *  @see DecayingAlterer
 */
public interface Alterer extends Cloneable
  {

    /**
     *  Use genetic operators (as defined by the parameters of this
     *  alterer) to change the genotypes in a population.
     */
    void
    alter(
    Population	population,
    int		time);

    /**
     *  Return a copy of this alterer.
     */
    Object clone();
  }
