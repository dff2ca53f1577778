package banda.genalg;

import java.util.Random;

/**
 * Selects a random subset of a Population. 
 *
 * @see GeneticAlgorithm
 */
public class FractionSelector implements Selector {

  /*---------------------------------------------------------------------*
   |              P u b l i c   M e t h o d s                           |
   *---------------------------------------------------------------------*/

  /**
   * Select a Population.
   */
  public Population select(Population pop, Evaluation eval, int count) {
    boolean[] used;
    int i, n;
    Population newPop;
    Random r;

    // Check the population size, and return if necessary.

    if (count<0)
      throw new IllegalArgumentException("Illegal population size: "+count);
    newPop=new Population();
    if (count==0)
      return newPop;

    // If the output is at least as large as the input, select all elements.

    if (count>=pop.size()) {
      // Every member is returned here in its original order, with no randomness. eval is never
      // used by this selector.
      GenotypeEnumeration ge=pop.genotypes();
      while (ge.hasMoreGenotypes())
        newPop.addGenotype(ge.nextGenotype());
      return newPop;
    }

    // Construct a list of used flags.

    i=pop.size();
    used=new boolean[i];
    for (i=0;i<used.length;i++)
      used[i]=false;

    // Select from the list at random.

    r=GeneticAlgorithm.randomizer;
    // This is rejection sampling: draws repeat until count distinct indices are found. It ends
    // because count is below size here, but the number of draws grows as count nears size.
    for (i=0;i<count;) {
      // nextInt can be negative and % keeps the sign, so taking abs after % yields an index from 0
      // to length-1.
      n=Math.abs(r.nextInt()%used.length);
      if (!used[n]) {
        i++;
        used[n]=true;
        newPop.addGenotype(pop.genotypeAt(n));
      }
    }
    return newPop;
  }

  /*---------------------------------------------------------------------*
   |       O v e r r i d d e n   O b j e c t   M e t h o d s             |
   *---------------------------------------------------------------------*/

  /**
   * Clone this Selector.
   */
  public synchronized Object clone() {
    return new FractionSelector();
  }

  /*---------------------------------------------------------------------*
   |			C o n s t r u c t o r s                        |
   *---------------------------------------------------------------------*/

  /**
   * Construct a FractionSelector.
   */
  public FractionSelector() {
  }
}
