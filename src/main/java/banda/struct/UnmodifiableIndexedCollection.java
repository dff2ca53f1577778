/*
 * Presents an IndexedCollection as read-only: the positional reads are forwarded to the wrapped
 * object, and writes such as set throw UnsupportedOperationException. The wrapped object is held
 * in the Collection field of UnmodifiableCollection, so each read casts it back to
 * IndexedCollection.
 */
package banda.struct;

import java.util.NoSuchElementException;

/**Wrapper indexed collection that guarantees the immutability of the
  * underlying collection.
  */
public class UnmodifiableIndexedCollection
extends UnmodifiableCollection
implements IndexedCollection {

  /**
   * Taking an IndexedCollection here is what lets the casts in the read methods succeed on the
   * inherited Collection field.
   */
  public UnmodifiableIndexedCollection(IndexedCollection collection) {
    super(collection);
  }


  public Object copy() throws CloneNotSupportedException {
    // The new wrapper shares the same underlying object, so changes made through another reference
    // show through both wrappers.
    return new UnmodifiableIndexedCollection((IndexedCollection) collection);
  }


  public final Object get(int index)
  throws ArrayIndexOutOfBoundsException {
    return ((IndexedCollection) collection).get(index);
  }


  public final Object getFirst()
  throws NoSuchElementException {
    return ((IndexedCollection) collection).getFirst();
  }


  public final Object getLast()
  throws NoSuchElementException {
    return ((IndexedCollection) collection).getLast();
  }


  public final int indexOf(Object object) {
    return ((IndexedCollection) collection).indexOf(object);
  }


  public final int indexOf(Object object, int index)
  throws ArrayIndexOutOfBoundsException {
    return ((IndexedCollection) collection).indexOf(object, index);
  }


  public final int lastIndexOf(Object object) {
    return ((IndexedCollection) collection).lastIndexOf(object);
  }


  public final int lastIndexOf(Object object, int index)
  throws ArrayIndexOutOfBoundsException {
    return ((IndexedCollection) collection).lastIndexOf(object, index);
  }


  /**This method is not implemented in this collection.
    */
  public final Object set(int index, Object object)
  throws ArrayIndexOutOfBoundsException, UnsupportedOperationException {
    // The exception is thrown before the index is looked at, so an out-of-range index still gives
    // UnsupportedOperationException and not ArrayIndexOutOfBoundsException.
    throw new UnsupportedOperationException("This collection cannot be modified.");
  }
}
