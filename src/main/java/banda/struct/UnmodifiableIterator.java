package banda.struct;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**This class implements read-only iterator to underlying collection
  * in order to guarantee its immutability.
  */
public class UnmodifiableIterator implements Iterator {

  /**This is the underlying iterator. All methods are forwarded to it.
    */
  private Iterator iterator;


  /** Creates a new unmodifiable iterator.
    */
  public UnmodifiableIterator(Iterator iterator) {
    // Kept by reference; hasNext and next advance the wrapped iterator itself.
    this.iterator = iterator;
  }


  /** Returns whether there are more objects to return.
    */
  public final boolean hasNext()
  throws ConcurrentModificationException {
    // Reads are forwarded unchanged, so concurrent-modification checks still come from the wrapped
    // iterator.
    return iterator.hasNext();
  }


  /** Returns the next object in the iteration sequence.
    */
  public final Object next()
  throws ConcurrentModificationException, NoSuchElementException {
    return iterator.next();
  }


  public final void remove()
  throws ConcurrentModificationException,
  NoSuchElementException, UnsupportedOperationException {
    // Always throws, whether or not next has been called.
    throw new UnsupportedOperationException("This collection cannot be modified.");
  }
}
