package banda.struct;

import banda.struct.arrayed.ArrayedList;

import java.util.Collection;
import java.util.Iterator;

/**Wrapper collection that guarantees the immutability of the
  * underlying collection.
  *@see     UnmodifiableSet
  */
public class UnmodifiableCollection implements Collection {

  /**This is the underlying collection object. All calls
    *forwarded to it.
    */
  protected Collection collection;


  /** Creates a new unmodifiable collection.
    */
  public UnmodifiableCollection(Collection collection) {
    // The collection is kept by reference, so later changes made through it directly remain
    // visible through this wrapper.
    this.collection = collection;
  }


  public Object copy() throws CloneNotSupportedException {
    // The copy wraps the same underlying collection and does not duplicate its elements.
    return new UnmodifiableCollection(collection);
  }


  /**This method is not implemented in this collection.
    */
  public final boolean add(Object object)
  throws UnsupportedOperationException {
    // Always throws, even for an object already present, so callers cannot learn anything from a
    // return value.
    throw new UnsupportedOperationException("This collection cannot be modified.");
  }


  /**This method is not implemented in this collection.
    */
  public final boolean addAll(Collection collection)
  throws UnsupportedOperationException {
    throw new UnsupportedOperationException("This collection cannot be modified.");
  }


  /**This method is not implemented in this collection.
    */
  public final void clear()
  throws UnsupportedOperationException {
    throw new UnsupportedOperationException("This collection cannot be modified.");
  }


  public final boolean contains(Object object) {
    // Read-only queries are forwarded unchanged, so their results and exceptions are those of the
    // wrapped collection.
    return (collection.contains(object));
  }


  public final boolean containsAll(Collection collection) {
    return (this.collection.containsAll(collection));
  }


  public boolean equals(Object object) {
    // Equality and hashing both come from the wrapped collection, so they stay consistent with
    // each other.
    return collection.equals(object);
  }


  public int hashCode() {
    return collection.hashCode();
  }


  public final boolean isEmpty() {
    return collection.isEmpty();
  }


  public final Iterator iterator() {
    // The iterator is wrapped so that its remove cannot change the wrapped collection.
    return new UnmodifiableIterator(collection.iterator());
  }


  /**This method is not implemented in this collection.
    */
  public final boolean remove(Object object)
  throws UnsupportedOperationException {
    throw new UnsupportedOperationException("This collection cannot be modified.");
  }


  /**This method is not implemented in this collection.
    */
  public final boolean removeAll(Collection collection)
  throws UnsupportedOperationException {
    throw new UnsupportedOperationException("This collection cannot be modified.");
  }


  /**This method is not implemented in this collection.
    */
  public final boolean retainAll(Collection collection)
  throws UnsupportedOperationException {
    throw new UnsupportedOperationException("This collection cannot be modified.");
  }


  public final int size() {
    return collection.size();
  }


  public final Object[] toArray() {
    return collection.toArray();
  }


  public Object[] toArray(Object array[])
  throws ArrayStoreException {
    return collection.toArray(array);
  }


  public String toString() {
    // Builds the text from this wrapper, so it lists what iteration yields.
    return ArrayedList.toString(this);
  }
}
