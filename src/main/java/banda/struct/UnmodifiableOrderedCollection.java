package banda.struct;

import java.util.Collection;
import java.util.NoSuchElementException;

/**Wrapper ordered collection that guarantees the immutability of the
  * underlying collection.
  */
public class UnmodifiableOrderedCollection
extends UnmodifiableIndexedCollection
implements OrderedCollection {

  public UnmodifiableOrderedCollection(OrderedCollection collection) {
    // Accepting only an OrderedCollection keeps the casts in the superclass and in copy valid.
    super(collection);
  }


  public Object copy() throws CloneNotSupportedException {
    // The copy shares the wrapped collection.
    return new UnmodifiableOrderedCollection((OrderedCollection) collection);
  }


  /**This method is not implemented in this collection.
    */
  public final void add(int index, Object object)
  throws ArrayIndexOutOfBoundsException, UnsupportedOperationException {
    // Every mutator from OrderedCollection is overridden here, so none of them can reach the
    // wrapped collection.
    throw new UnsupportedOperationException("This collection cannot be modified.");
  }


  /**This method is not implemented in this collection.
    */
  public final boolean addAll(int index, Collection collection)
  throws ArrayIndexOutOfBoundsException, UnsupportedOperationException {
    throw new UnsupportedOperationException("This collection cannot be modified.");
  }


  /**This method is not implemented in this collection.
    */
  public final boolean addFirst(Object object)
  throws UnsupportedOperationException {
    throw new UnsupportedOperationException("This collection cannot be modified.");
  }


  /**This method is not implemented in this collection.
    */
  public final boolean addLast(Object object)
  throws UnsupportedOperationException {
    throw new UnsupportedOperationException("This collection cannot be modified.");
  }


  /**This method is not implemented in this collection.
    */
  public final Object remove(int index)
  throws ArrayIndexOutOfBoundsException, UnsupportedOperationException {
    // Throws UnsupportedOperationException before any index check, so an out-of-range index never
    // gives ArrayIndexOutOfBoundsException.
    throw new UnsupportedOperationException("This collection cannot be modified.");
  }


  /**This method is not implemented in this collection.
    */
  public final Object removeFirst()
  throws NoSuchElementException, UnsupportedOperationException {
    // Throws UnsupportedOperationException even when the collection is empty, so
    // NoSuchElementException never comes from here.
    throw new UnsupportedOperationException("This collection cannot be modified.");
  }


  /**This method is not implemented in this collection.
    */
  public final Object removeLast()
  throws NoSuchElementException, UnsupportedOperationException {
    throw new UnsupportedOperationException("This collection cannot be modified.");
  }


  /**This method is not implemented in this collection.
    */
  public final void removeRange(int fromIndex, int toIndex)
  throws ArrayIndexOutOfBoundsException, UnsupportedOperationException {
    // The range is not checked and nothing is removed.
    throw new UnsupportedOperationException("This collection cannot be modified.");
  }
}
