package banda.struct.linked;

import java.util.Collection;
import java.util.Comparator;

/**A skew heap is a type of heap that uses self-adjustment instead of array-
   based height balancing.  It uses the same merge procedure that leftist
   heaps use, but it swaps the children of all links along the merge path.
  */
public class SkewHeap extends Heap
{
  // constructors

  public SkewHeap() {super(2);}

  public SkewHeap(Collection a) {super(2); addAll(a);}  

  public SkewHeap(Comparator o) {super(o, 2);}

  public SkewHeap(Collection a, Comparator o) {super(o, 2); addAll(a);}

  // Copyable interface methods

  public Object copy() {return new SkewHeap(this, getComparator());}

  // protected methods

  /**Merges two skew heaps together destructively.
      @param a The first location of the first heap
      @param b The first location of the second heap
      @return The first location of the merged heaps
     */
  protected LinkedDatum mergeLinks(LinkedDatum a, LinkedDatum b)
  {
    if (a == null) return b;
    else if (b == null) return a;
    LinkedDatum r, s;
    // Ties pick b as the root, so a wins only when it is strictly smaller.
    if (getComparator().compare(a.getDatum(), b.getDatum()) < 0)
    {
      r = a;
      s = b;
    }
    else
    {
      r = b;
      s = a;
    }
    // Merges s into child 1 and places the result in slot 0, moving what sat in slot 0 to slot 1;
    // this swap on every link of the merge path is the skew step.
    if (r.hasChild(0))
      r.replaceChild(r.replaceChild(mergeLinks(s, r.getChild(1)), 0), 1);
    else r.replaceChild(s, 0);
    markChanged();
    return r;
  }
}
