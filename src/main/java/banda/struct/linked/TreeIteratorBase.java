package banda.struct.linked;

import java.util.ConcurrentModificationException;

/**
 * Iterators snapshot the tree's generation when created and fail if markChanged has run since.
 */
class TreeIteratorBase
{
  // protected instance methods

  protected final Tree getCollection() {return collection;}

  /**Checks to see if the collection has been tampered with outside the
     context of the iterator.  It will throw an exception if it was.
     */
  protected final void assertCollectionUnmodified()
    throws ConcurrentModificationException
  {
    // Only inequality is tested, so wraparound of the int counter is harmless.
    if (generation != collection.getGeneration())
      throw new ConcurrentModificationException
        ("The backing collection has been modified.");
  }

  // protected constructors

  protected TreeIteratorBase(Tree c)
  {
    collection = c;
    generation = c.getGeneration();
  }

  // private instance variables

  private Tree collection;
  private int generation;
}
