package banda.struct.linked;

import banda.struct.BasicComparator;
import banda.struct.Sorted;

import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**A sorted linked tree is the base class for sorted trees based on linked
   collections.  It has the methods for finding ranges of objects and finding
   extreme values.
  */
public abstract class SortedTree extends Tree implements Sorted
{
  // public instance methods

  /**Gets all elements in the tree that lie in the range specified by the
     arguments.  A default sequential search algorithm is implemented here to
     do the search.  This value gets returned as a linear linked collection.
      @param lo The lower end of the range of objects to find
      @param hi The higher end of the range of objects to find
      @return All elements between <CODE>lo</CODE> and <CODE>hi</CODE>
     */
  public Collection findAll(Object lo, Object hi)
  {
    // Linear scan of every element with both bounds inclusive; a lo above hi yields an empty ring.
    LinearLinkedCollection r = new LinkedRing();
    for (Iterator i = iterator(); i.hasNext();)
    {
      Object o = i.next();
      if (comparator.compare(lo, o) <= 0 && comparator.compare(o, hi) <= 0)
        r.add(o);
    }
    return r;
  }

  public Comparator getComparator() {return comparator;}

  public Object getMaximum() throws NoSuchElementException
  {
    // There is no emptiness check; the first next() on an empty tree is relied on to raise the
    // declared exception.
    Iterator i = iterator();
    Object r = i.next();
    while (i.hasNext())
    {
      Object o = i.next();
      // Strict comparison keeps the first of several equal maxima in iteration order.
      if (comparator.compare(o, r) > 0) r = o;
    }
    return r;
  }

  public Object getMinimum() throws NoSuchElementException
  {
    Iterator i = iterator();
    Object r = i.next();
    while (i.hasNext())
    {
      Object o = i.next();
      if (comparator.compare(o, r) < 0) r = o;
    }
    return r;
  }

  public Object removeMaximum() throws NoSuchElementException
  {
    Object r = getMaximum();
    remove(r);
    return r;
  }

  public Object removeMinimum() throws NoSuchElementException
  {
    Object r = getMinimum();
    remove(r);
    return r;
  }

  /**
   * Only the field is replaced; elements already stored are not reordered.
   */
  public void setComparator(Comparator o) {comparator = o;}

  // protected constructors

  protected SortedTree() {this(new BasicComparator());}

  protected SortedTree(Comparator o) {comparator = o;}

  // private instance variables

  private Comparator comparator;
}
