package banda.struct;

import java.util.Collection;
import java.util.Comparator;
import java.util.NoSuchElementException;

/**Wrapper sorted collection that guarantees the immutability of the
  * underlying collection.
  */
public class UnmodifiableSorted implements Sorted {

  /**This is the underlying sorted collection. All calls
    *forwarded to it.
    */
  protected Sorted collection;


  public UnmodifiableSorted(Sorted collection) {
    // Kept by reference, so changes made through the original stay visible here.
    this.collection = collection;
  }


  public Object copy() throws CloneNotSupportedException {
    // The copy wraps the same sorted collection.
    return new UnmodifiableSorted(collection);
  }


  /**This method is not implemented in this collection.
    */
  public final Object removeMinimum()
  throws NoSuchElementException, UnsupportedOperationException {
    // Throws even when the collection is empty, so NoSuchElementException never comes from here.
    throw new UnsupportedOperationException("This collection cannot be modified.");
  }


  public final Collection findAll(Object fromKey, Object toKey) {
    return collection.findAll(fromKey, toKey);
  }


  /**This method is not implemented in this collection.
    */
  public final Object removeMaximum()
  throws NoSuchElementException, UnsupportedOperationException {
    throw new UnsupportedOperationException("This collection cannot be modified.");
  }


  /**This method is not implemented in this collection.
    */
  public final void setComparator(Comparator comparator)
  throws UnsupportedOperationException {
    // Changing the comparator would reorder the contents, so it is refused like any other change.
    throw new UnsupportedOperationException("This collection cannot be modified.");
  }


  public final Comparator getComparator() {
    return collection.getComparator();
  }


  public final Object getMinimum() throws NoSuchElementException {
    // Throws NoSuchElementException from the wrapped collection when it is empty.
    return collection.getMinimum();
  }


  public final Object getMaximum() throws NoSuchElementException {
    return collection.getMaximum();
  }


  public boolean equals(Object object) {
    // Equality and hashing both come from the wrapped collection, so they stay consistent with
    // each other.
    return collection.equals(object);
  }


  public int hashCode() {
    return collection.hashCode();
  }
}
