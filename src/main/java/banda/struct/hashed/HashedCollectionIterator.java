package banda.struct.hashed;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

// iteration over a hashed collection

class HashedCollectionIterator
    implements Iterator {
  // Iterator Control
  // --------------------------------------------------------------------------

  // returns
  //  (boolean) true iff the iteration has more elements

  public final boolean hasNext()
      throws ConcurrentModificationException {
    // hasNext also fails once the collection has changed, not only next.
    assertCollectionUnmodified();
    return (entry != null);
  }

  // will assert that the backing collection has not been modified
  //
  // parameters:
  //   (none)
  //
  // returns
  //  (void)

  protected final void assertCollectionUnmodified()
      throws ConcurrentModificationException {
    if (generation != collection.getGeneration()) {
      throw new ConcurrentModificationException(
          "The backing collection has been modified.");
    }
  }

  // Protected Instance Management - Creation/Destruction
  // --------------------------------------------------------------------------

  // Constructs an iterator over a collection.

  public HashedCollectionIterator(HashedCollection col_) {
    collection = col_;

    // Captured here; any later change made outside this iterator makes every call throw.
    generation = col_.getGeneration();

    location = 0;
    entry = null;

    // Moving to the first entry up front means hasNext is a null test and entry is always the next
    // element to return.
    gotoNext();

    return;
  }

  // will move the iteration to the next object for iteration
  //
  // parameters:
  //   (none)
  //
  // returns:
  //   (void)

  protected final void gotoNext() {
    // go to the next element in the current bucket

    previous = entry;

    if (entry != null) {
      entry = entry.getNext();
    }

    // if the location in the bucket is done, then go to next bucket

    HashTableEntry[] table = collection.getTable();

    // location is the next bucket still to scan. An entry that is still null after the loop means
    // the iteration is over.
    while ((entry == null) && (location < table.length)) {
      entry = table[location++];
    }

    return;
  }

  // will return the next object in the iteration
  //
  // parameters:
  //   (none)
  //
  // returns:
  //  (Object)

  public final Object next()
      throws ConcurrentModificationException,
      NoSuchElementException {
    // ensure that the collection has not been modified

    assertCollectionUnmodified();

    // ensure that the iteration has a next object
    // and if not then return the next object

    if (entry == null) {
      throw new NoSuchElementException(
          "There are no more objects in the iteration.");
    }

    // return the object

    Object result = entry.getObject();
    // Advancing first leaves previous holding the entry just returned, which remove needs.
    gotoNext();

    return result;
  }

  // will remove the object from the iteration last returned by next()
  //
  // parameters:
  //   (none)
  //
  // returns:
  //  (void)

  public final void remove()
      throws ConcurrentModificationException,
      NoSuchElementException {
    // ensure that the collection has not been modified

    assertCollectionUnmodified();

    // ensure that the last object was retrieved but not removed by next()

    if (previous == null) {
      throw new NoSuchElementException("There is no element to remove.");
    }

    // remove the object from the backing collection

    collection.remove(previous.getObject());

    // align with the change in the generation count of the backing collectio

    generation = collection.getGeneration();

    // Cleared so a second remove without a new next throws.
    previous = null;

    return;
  }

  // Private Instance Data
  // --------------------------------------------------------------------------

  private HashedCollection collection; // the collection contains the objects
                                       // in iteration

  private HashTableEntry entry; // the current element in the iteration

  private int generation; // the generation of the iterated collection to
                          // guard against concurrent iteration

  private int location; // the current bucket in the collection iteration

  private HashTableEntry previous; // the previously returned element in the
                                   // iteration
}
