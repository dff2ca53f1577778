package banda.genalg;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A population of genotypes. The contained genotypes can be
 * accessed using an enumeration.
 */


public class Population
{
/**
 * The vector of genotypes.
 *
 * @serial Currently contains an internal <TT>Vector</TT>.
 */

  private Vector contents = new Vector();


/**
 * Adds a genotype at the end of the vector.
 * @param y the genotype to be added.
 *
 * @see #removeAllGenotypes
 */

  public final void addGenotype(Genotype y)
  {
    contents.addElement(y);
  }


/**
 * Returns the genotype at the specified index.
 *
 * @param i the index of the genotype.
 *
 * @return the genotype at the specified index.
 *
 * @exception ArrayIndexOutOfBoundsException if the index is not
 * an index of the stored genotypes.
 */

  public final Genotype genotypeAt(int i)
    throws ArrayIndexOutOfBoundsException
  {
    // Vector.elementAt throws ArrayIndexOutOfBoundsException for an invalid index.
    return (Genotype) contents.elementAt(i);
  }


  /**
   * Enumerates the stored genotypes.
   *
   * @return an enumerated list of the currently stored genotypes.
   */

  public final GenotypeEnumeration genotypes()
  {
    return new GenotypeEnumeration(contents.elements());
  }


/**
 * Returns the number of stored genotypes.
 * @return the number of genotypes currently remaining.
 */

  public final int size()
  {
    return contents.size();
  }


/**
 * Wipes the list of mothers and fathers of the genotypes.
 * The genotypes will have no record of the ancestral chain.
 *
 * @see Genotype#clearParents
 */

  public final void clearParents()
  {
    Enumeration e = contents.elements();
    while (e.hasMoreElements())
      ((Genotype) e.nextElement()).clearParents();
  }


/**
 * Sorts a segment of the list with quicksort.
 *
 * @param l the first index of the segment.
 * @param r the last index of the segment.
 */

  private synchronized void quickSort(int l, int r)
  {
    // Quit the current sub-segment on segments of length one or
    // less.

    if (l >= r)
      return;

    int i = l;
    int j = r+1;
    // The segment is split around the fitness of its first element. Larger values go left, giving
    // descending order.
    double pivot = ((Genotype) contents.elementAt(l)).getFitness();
    while (true)                 // The pivot is always contents[l].
    {
      // The i scan stops at the first element not above the pivot, or just past r.
      while (++i <= r && ((Genotype) contents.elementAt(i)).
               getFitness() > pivot);

      // Elements equal to the pivot stop both scans. This keeps splits balanced when many
      // fitnesses tie, and contents[l] always stops j at l.
      while (--j >= l && ((Genotype) contents.elementAt(j)).
               getFitness() < pivot);

      if (i < j)
      {
        Object temporary = contents.elementAt(i);
        contents.setElementAt(contents.elementAt(j), i);
        contents.setElementAt(temporary, j);
      }
      else
        break;
    }
    // j is the last slot of the left part. Swapping the pivot there puts it in its final place,
    // with everything left of it at least the pivot and everything right at most.
    Object temporary = contents.elementAt(l);
    contents.setElementAt(contents.elementAt(j),l);
    contents.setElementAt(temporary, j);
    quickSort(l, j-1);          // Sort both sub-segments (if
                                // needed).
    quickSort(j+1, r);
  }


/**
 * Sorts the genotypes in descending fitness order. The ordering
 * will be done using the quicksort algorithm.
 *
 * @see Genotype#getFitness
 */

  public synchronized void sort()
  {
    // For an empty population r is -1, so the call returns at once.
    quickSort(0, contents.size()-1);
  }


  /**
   * Removes all the genotypes from the population.
   */

  public final void removeAllGenotypes()
  {
    contents.removeAllElements();
  }


/**
 * Replaces a genotype at the specified index.
 *
 * @param y the replacing genotype.
 * @param i the index of the genotype.
 *
 * @exception ArrayIndexOutOfBoundsException if the index is not
 * an existing one.
 */

  public final void setGenotypeAt(Genotype y, int i)
    throws ArrayIndexOutOfBoundsException
  {
    contents.setElementAt(y, i);
  }
} // class Population
