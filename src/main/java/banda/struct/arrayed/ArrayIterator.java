package banda.struct.arrayed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**Iterator over the elements of an array of objects.
  */
public class ArrayIterator implements Iterator {

  /**This is the underlying array of objects.
    *Note that this is a reference to the actual array,
    *not a copy.
    */
  private Object array[];

  /**This is the index of the next object in the iteration sequence.
    */
  private int index;

  /**If true then the iteration should happen in reverse order
    */
  private boolean reverseOrder;

  /**If true then skip over all null elements.
    */
  private boolean skipNulls;


  /** Creates a new ArrayIterator instance.
    */
  public ArrayIterator(Object array[]) {
    // Defaults to forward order with nulls included.
    this(array, false);
  }


  public ArrayIterator(Object array[], boolean reverseOrder) {
    this(array, reverseOrder, false);
  }


  public ArrayIterator(Object array[], boolean reverseOrder, boolean skipNulls) {
    this.array = array;
    this.reverseOrder = reverseOrder;
    this.skipNulls = skipNulls;
    // Starts one step outside the array so that the first gotoNext lands on the first element; for
    // length 3 in reverse, index 3 becomes 2.
    index = reverseOrder ? array.length : -1;
    // Advancing here means hasNext is correct from the start, including for an empty array or one
    // that holds only nulls.
    gotoNext();
  }


  protected final void gotoNext() {
    if (reverseOrder) {
      // The do-while always moves at least one step, so the element just returned is never visited
      // again.
      do {
        --index;
      } while (skipNulls && (index >= 0) && (array[index] == null));
    } else {
      do {
        ++index;
      } while (skipNulls && (index < array.length) && (array[index] == null));
    }
  }


  /** Returns whether there are more objects to return.
    */
  public final boolean hasNext() {
    // With skipNulls set, nulls are skipped in advance, so true means a non-null element is
    // waiting.
    return reverseOrder ? (index >= 0) : (index < array.length);
  }


  /** Returns the next object in the iteration sequence.
    */
  public final Object next() throws NoSuchElementException {
    if (reverseOrder ?  (index < 0) : (index >= array.length)) {
      throw new NoSuchElementException("There are no more objects in the iteration.");
    }
    // The index is saved before advancing because gotoNext moves past the element about to be
    // returned.
    int temp = index;
    gotoNext();
    return array[temp];
  }


  public final void remove() throws UnsupportedOperationException {
    throw new UnsupportedOperationException("This iterator does not support the removal of elements.");
  }
}
