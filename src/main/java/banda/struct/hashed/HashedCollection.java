package banda.struct.hashed;

import banda.struct.Copyable;
import banda.struct.Searchable;
import banda.struct.arrayed.ArrayedList;
import banda.struct.linked.LinearLinkedCollection;
import banda.struct.linked.LinkedRing;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;

// unordered hash collection of objects
// (the collection may contain equal objects more than once)

public class HashedCollection implements Collection, Copyable, Searchable,
    Serializable {
  // returns
  //  (boolean) true iff the object is found in the collection
  //  (requires a working implementation of hashCode() for the object)

  public boolean contains(Object obj_) {
    // get the starting hash position value to the object

    int hash = (obj_ != null) ? obj_.hashCode() : 0
    // use the hash position value and the capacity to get the index
    // into the hash bucket
    ;
    // Clearing the sign bit keeps the index non-negative for negative hash codes; e.g. hash -7
    // becomes 2147483641, which is bucket 6 of 11.
    int i = (hash & 0x7fffffff) % table.length
    // start a sequential search through the bucket

    ;
    HashTableEntry cur = table[i];
    while (cur != null) {
      // if the hash co-locates
      // then determine if we have the object

      if (cur.getHashCode() == hash) {
        Object obj = cur.getObject();

        // Null-safe equality: two nulls match by identity, and equals is only called on the stored
        // object.
        if ((obj == obj_)
            || ((obj != null) && (obj_ != null) && obj.equals(obj_))) {
          return true;
        }
      }

      // go on to the next entry in the bucket

      cur = cur.getNext();
    }

    return false;
  }

  // returns
  //  (boolean) true iff all of the specified objects are found in the collection

  public boolean containsAll(Collection col_) {
    // Each element is looked up on its own, so duplicates in col_ are not counted: {a, a} is
    // contained in a collection holding a single a. An empty col_ gives true.
    Iterator itr = col_.iterator();
    Object obj;

    while (itr.hasNext()) {
      obj = itr.next();

      if (!contains(obj)) {
        return false;
      }
    }

    return true;
  }

  // Instance Aggregates
  // --------------------------------------------------------------------------

  // returns
  //  (Object) the representative element in the collection
  //  (requires a working implementation of hashCode() for the object)

  public Object find(Object obj_) {
    // get the starting hash position value to the object

    int hash = (obj_ != null) ? obj_.hashCode() : 0
    // use the hash position value and the capacity to get the index
    // into the hash bucket
    ;
    int i = (hash & 0x7fffffff) % table.length
    // start a sequential search through the bucket

    ;
    HashTableEntry cur = table[i];
    while (cur != null) {
      // if the hash co-locates
      // then determine if we have the object

      if (cur.getHashCode() == hash) {
        Object obj = cur.getObject();

        if ((obj == obj_)
            || ((obj != null) && (obj_ != null) && obj.equals(obj_))) {
          // Returns the stored object, which may be a different instance from the argument; with
          // duplicates, the first equal one in bucket order wins.
          return obj;
        }
      }

      // go on to the next entry in the bucket

      cur = cur.getNext();
    }

    return null;
  }

  // returns
  //  (Collection) all of the representative elements in the collection
  //  (requires a working implementation of hashCode() for the object)

  public Collection findAll(Object obj_) {
    // A new ring is built per call. It is empty when nothing matches and holds every equal
    // duplicate.
    LinearLinkedCollection col = new LinkedRing()
    // get the starting hash position value to the object

    ;
    int hash = (obj_ != null) ? obj_.hashCode() : 0
    // use the hash position value and the capacity to get the index
    // into the hash bucket
    ;
    int i = (hash & 0x7fffffff) % table.length
    // start a sequential search through the bucket

    ;
    HashTableEntry cur = table[i];
    while (cur != null) {
      // if the hash co-locates
      // then determine if we have the object

      if (cur.getHashCode() == hash) {
        Object obj = cur.getObject();

        if ((obj == obj_)
            || ((obj != null) && (obj_ != null) && obj.equals(obj_))) {
          col.add(obj);
        }
      }

      // go on to the next entry in the bucket

      cur = cur.getNext();
    }

    return col;
  }

  // Instance Management - Iteration
  // --------------------------------------------------------------------------

  // returns
  //  (int) the generation count of the collection

  final int getGeneration() {
    // Bumped on every change; iterators compare it with the value they captured.
    return generation;
  }

  // returns
  //  (HashTableEntry[]) the instance hash table

  protected final HashTableEntry[] getTable() {
    // This is the live array, and rehash and clear replace it, so callers must not keep it across
    // changes.
    return table;
  }

  // Basic Instance Accessing
  // --------------------------------------------------------------------------

  // returns
  //  (boolean) true iff there are no objects in the collection

  public final boolean isEmpty() {
    return (count == 0);
  }

  // returns:
  //  (Iterator) an iteration of the objects in the collection

  public final Iterator iterator() {
    return new HashedCollectionIterator(this);
  }

  // returns
  //  (int) the number of objects in the collection

  public final int size() {
    return count;
  }

  // returns:
  //  (String) a representational string of the collection

  public String toString() {
    return ArrayedList.toString(this);
  }

  // Generic Comparison
  // --------------------------------------------------------------------------

  // will test for identical contents in this and the specified collection
  // ("identical" means that the collections contain the same number of objects
  // and the contents match by the "equals(Object)" method in the Object class)
  //
  // parameters:
  //  obj_  (Object) the object to compare
  //
  // returns:
  //  (boolean) true iff the contents of the collection and the specified
  //            collection are identical

  public boolean equals(Object obj_) {
    // Compares as a multiset: each element of obj_ is removed from a copy of this. Order is
    // ignored, but counts of equal elements must match.
    if (!(obj_ instanceof Collection)) {
      return false;
    }

    // make a copy of this collection to be "depleted"

    HashedCollection hashed = null;

    try {
      // copy() is virtual, so a HashedSet is compared through a HashedSet copy.
      hashed = (HashedCollection) copy();
    } // copy
    catch (CloneNotSupportedException exception) {
      // The checked exception is rethrown unchecked because equals cannot declare it.
      throw new IllegalArgumentException("The collection could not be cloned.");
    }

    // remove all shared elements from the copy until it is empty
    // or until we can no longer remove an element

    Iterator itr = ((Collection) obj_).iterator();
    Object element;
    while (itr.hasNext()) {
      element = itr.next();

      if (!hashed.remove(element)) {
        return false;
      }
    }

    // Anything left in the copy means this collection has elements that obj_ lacks.
    return (hashed.isEmpty());
  }

  // will compute and return a hash value for this collection
  //
  // parameters:
  //   (none)
  //
  // returns:
  //  (int) the hash value of the collection

  public int hashCode() {
    // A plain sum does not depend on iteration order, which matches equals ignoring order; e.g.
    // hashes 3 and 5 give 8. Overflow wraps silently, and null adds 0.
    int sum = 0;

    Iterator itr = this.iterator();
    Object obj;
    while (itr.hasNext()) {
      obj = itr.next();

      sum += (obj != null) ? obj.hashCode() : 0;
    }

    return sum;
  }

  // Copying - Cloning
  // --------------------------------------------------------------------------

  // will return a new collection containing the same objects as this
  // collection (the objects themselves are not copied)
  //
  // parameters:
  //   (none)
  //
  // returns:
  //   (Object) the new collection with the objects in this collection

  public Object copy() throws CloneNotSupportedException {
    // The new table holds the same element objects as this one.
    return new HashedCollection(this);
  }

  // returns
  //  (Object[]) an array of the objects in the collection

  public final Object[] toArray() {
    return ArrayedList.toArray(this);
  }

  // returns
  //  (Object[]) an array of the objects in the collection

  public Object[] toArray(Object[] obj_) throws ArrayStoreException {
    return ArrayedList.toArray(obj_, this);
  }

  // Protected Instance Management - Creation/Destruction
  // --------------------------------------------------------------------------

  // Constructs an empty collection.

  public HashedCollection() {
    this(defaultCapacity);
  }

  // Constructs a collection of objects contained in a collection.
  //
  // Parameters:
  //   (Collection) the collection containing the objects for the collection

  public HashedCollection(Collection col_) {
    // Sized so col_ fits without a rehash; e.g. 20 elements at 0.75 give (int)(1.05*20/0.75)+1 =
    // 29 buckets, whose threshold of 21.75 is above 20. An empty col_ gives 1 bucket.
    this((int) (1.05 * col_.size() / defaultLoadFactor) + 1, defaultLoadFactor);

    // add the specified collections elements to this collectio

    addAll(col_);
  }

  // Constructs an empty collection with the specified capacity.

  public HashedCollection(int capacity_) {
    this(capacity_, defaultLoadFactor);
  }

  // Constructs an empty collection with the specified capacity and load factor.
  //
  // Parameters:
  //   capacity_   (int)    the initial number of buckets in the hash table
  //   loadFactor_ (double) the fractional number of objects to capacity above
  //                        which the table is rehashed (requires
  //                        that (0 < loadFactor_))

  public HashedCollection(int capacity_, double loadFactor_) {
    // ensure that we have a positive capacity and load factor

    if ((capacity_ <= 0) || (loadFactor_ <= 0)) {
      throw new IllegalArgumentException("The capacity "
          + capacity_ + " and the load factor "
          + loadFactor_ + " must be positive.");
    }

    // establish the table capacity and load factor

    table = new HashTableEntry[capacity_];
    loadFactor = loadFactor_;

    // set the count, size, and generation values

    count = 0;
    generation = 0;
  }

  // Protected Instance Management - Adding/Removing Objects
  // --------------------------------------------------------------------------

  // will add the specified object
  //
  // parameters:
  //   obj_  (Object)  the object to be added to the collection
  //
  // returns:
  //  (boolean) true iff the collection is modified

  public boolean add(Object obj_) {
    // get the hash value for the object

    int hash = (obj_ != null) ? obj_.hashCode() : 0;

    // use the hash value and the capacity to get the index into the hash table

    int i = (hash & 0x7fffffff) % table.length;

    // add the specified object to table to the front of the bucket

    table[i] = new HashTableEntry(obj_, table[i]);
    // The count is raised before the check, so the new element counts toward the threshold; e.g.
    // 11 buckets at 0.75 rehash on the 9th add (9 > 8.25).
    count++;

    // if we have exceeded the load factor, then rehash the table

    if (count > (table.length * loadFactor)) {
      // Rehash re-adds every entry, so a larger table is in place before this call returns.
      rehash();
    }

    // Always returns true: this class keeps equal objects more than once.
    markChanged();
    return true;
  }

  // will add the specified objects
  //
  // parameters:
  //   col_  (Collection)  the collection to be added to the collection
  //
  // returns:
  //  (boolean) true iff the collection is modified

  public boolean addAll(Collection col_) {
    // if we wish to add the collection to itself, we must guard against
    // changing the contents of the collection while iterating it

    if (this == col_) {
      // Iterating this collection while adding to it would throw ConcurrentModificationException
      // after the first add, so a snapshot is iterated instead.
      Collection temp = new LinkedRing(col_);
      return this.addAll(temp);
    }

    // add each of the specified collection's objects to the collectio

    boolean result = false;

    Iterator itr = col_.iterator();
    while (itr.hasNext()) {
      // |= does not short-circuit, so every element is offered even after the first add has
      // succeeded.
      result |= this.add(itr.next());
    }

    return result;
  }

  // will remove all objects from the collection
  //
  // parameters:
  //   (none)
  //
  // returns:
  //  (void)

  public void clear() {
    // create a new hash table of the appropriate capacity to replace the old

    table = new HashTableEntry[table.length];

    // reset the number of objects contained in the Table

    count = 0;

    // clear keeps the current bucket count rather than shrinking it.
    markChanged();
  }

  // will mark the instance for a change in contents;
  // this will cause iterations over the instance to throw concurrent
  // modification exceptions
  //
  // parameters:
  //   (none)
  //
  // returns:
  //  (void)

  protected final void markChanged() {
    // Overflow wraps around, so a stale iterator fails to notice a change only after exactly 2^32
    // changes.
    generation += 1;
  }

  // The following method re-allocates the hashtable using more
  // buckets and rehashes all keys.

  protected void rehash() {
    // save a reference to the original hash table for rehashing

    HashTableEntry oldTable[] = table;

    // allocate a new hash table with more capacity

    table = new HashTableEntry[2 * table.length + 1];
    // The count starts again at zero because each add below increments it for every moved entry.
    count = 0;

    // re-hash all the old keys/values into the new hash table

    for (int i = 0; i < oldTable.length; i++) {
      HashTableEntry cur = oldTable[i];
      while (cur != null) {
        // Goes through the virtual add, so a subclass's add, such as HashedSet's duplicate check,
        // runs for each entry, and the generation is bumped once per entry.
        add(cur.getObject());
        cur = cur.getNext();
      }
    }
  }

  // will remove the specified object
  //
  // parameters:
  //   obj_  (Object)  the object to be removed from the collection
  //
  // returns:
  //  (boolean) true iff the collection is modified

  public boolean remove(Object obj_) {
    // get the hash value for the object

    int hash = (obj_ != null) ? obj_.hashCode() : 0;

    // use the hash value and the capacity to get the index into the hash table

    int i = (hash & 0x7fffffff) % table.length;

    // search the bucket linearly for the specified object

    HashTableEntry prev = null, cur = table[i];
    Object cur_obj;
    while (cur != null) {
      // determine if the hash co-locates
      // and if it does then determine if it is the same object

      if (cur.getHashCode() == hash) {
        cur_obj = cur.getObject();

        if ((cur_obj == obj_)
            || ((cur_obj != null) && (obj_ != null) && cur_obj.equals(obj_))) {
          // remove it from the bucket

          if (prev == null) { // buckets head object
            // Unlinking the head means repointing the bucket slot itself.
            table[i] = cur.getNext();
          } else { // enbucketed object
            prev.setNext(cur.getNext());
          }

          // one less object in the table

          count -= 1;

          markChanged();
          return true;
        }
      }

      prev = cur;
      cur = cur.getNext();
    }

    return false;
  }

  // will remove the specified objects
  //
  // parameters:
  //   col_  (Collection)  the collection with objects to be removed from this
  //
  // returns:
  //  (boolean) true iff the collection is modified

  public boolean removeAll(Collection col_) {
    // check that the collection is not empty or does not contain objects

    if (col_.isEmpty()) {
      // An empty col_ returns false before the self check, so removeAll of an empty self leaves it
      // unchanged.
      return false;
    }

    // check that we are not removing every thing from this collection

    if (this == col_) {
      // Removing from itself while iterating itself would fail, and the result would be empty
      // anyway.
      clear();
      return true;
    }

    // iterate over the specified objects and remove

    boolean modified = false;

    Iterator itr = col_.iterator();
    while (itr.hasNext()) {
      Object target = itr.next();
      int hash = (target != null) ? target.hashCode() : 0;
      // Unlike remove, this pass unlinks every equal entry in the bucket, so all duplicates of a
      // target go.
      int i = (hash & 0x7fffffff) % table.length;

      // scan through the collection removing the specified objects

      HashTableEntry previous = null, cur = table[i];
      while (cur != null) {
        // if the hash co-locates
        // then determine if we have the object

        if (cur.getHashCode() == hash) {
          Object obj = cur.getObject();
          if ((obj != target)
              && ((obj == null) || (target == null) || !obj.equals(target))) {
            // previous only advances past kept entries, so it always names the last entry still
            // linked.
            previous = cur;
          } // have equivalent target object to remove
          else { // remove the object
            if (previous == null) { // head-of-bucket object
              table[i] = cur.getNext();
            } else { // buckets object
              previous.setNext(cur.getNext());
            }

            // A removed entry's next link is left intact, so the walk carries on from it.
            count -= 1;
            modified = true;
          }
        } // hash does not co-locate
        else { // keep current

          previous = cur;
        }

        // go on to the next entry in the bucket

        cur = cur.getNext();
      }
    }

    if (modified) {
      // Marked once per call rather than once per removal.
      markChanged();
    }

    return modified;
  }

  // will retain all of the specified objects removing all others
  //
  // parameters:
  //   col_  (Collection)  the collection with objects to be retained in this
  //
  // returns:
  //  (boolean) true iff the collection is modified

  public boolean retainAll(Collection col_) {
    // check that the collection is not empty or does not contain objects

    if (col_.isEmpty() && !isEmpty()) {
      // When both are empty this check fails and the scan below finds nothing, returning false.
      clear();
      return true;
    }

    // check that we are retaining all the objects in the collection

    if (this == col_) {
      // Every element is already in itself, so nothing changes.
      return false;
    }

    // iterate over this collection and remove the objects

    boolean modified = false;

    int i;

    for (i = 0; i < table.length; i++) {
      // scan through the bucket removing the objects not in the collection

      HashTableEntry previous = null, cur = table[i];
      while (cur != null) {
        // if the object is not in the retained collection
        // then remove it from the bucket

        if (!col_.contains(cur.getObject())) {
          if (previous == null) { // head-of-bucket object
            table[i] = cur.getNext();
            // The new head is checked next without moving previous.
            cur = table[i];
          } else { // buckets object
            previous.setNext(cur.getNext());
            // Stepping back to previous means the loop tests it again. It is kept, so the loop
            // then moves on to the entry after the removed one.
            cur = previous;
          }

          count -= 1;
          modified = true;
        }

        // go on to the next entry in the bucket

        else {
          previous = cur;
          cur = cur.getNext();
        }
      }
    }

    if (modified) {
      markChanged();
    }

    return modified;
  }

  // Static Default Construction Parameters
  // --------------------------------------------------------------------------

  // sets the default capacity used in the no argument constructor

  public static final void setDefaultCapacity(int capacity_) {
    // check for invalid parameters

    if (capacity_ <= 0) {
      // Affects only collections constructed afterwards.
      throw new IllegalArgumentException("The capacity "
          + capacity_ + " must be positive.");
    }

    // set the default capacity values

    defaultCapacity = capacity_;
  }

  // sets the default load factor used in the no argument constructor

  public static final void setDefaultLoadFactor(double factor_) {
    // check for invalid parameters

    if (factor_ <= 0) {
      // Also feeds the sizing formula in the copy constructors of this class, HashedSet and
      // HashedMap.
      throw new IllegalArgumentException("The load factor "
          + factor_ + " must be positive.");
    }

    // set the default load factor values

    defaultLoadFactor = factor_;
  }

  // Private Instance Serialization
  // --------------------------------------------------------------------------

  // called by the I/O system when an object is to be reconstructed
  // from an octet stream
  //
  // parameters:
  //   istr_ (ObjectInputStream) the stream from which the object is read
  //
  // returns
  //  (void)

  private void readObject(ObjectInputStream istr_)
      throws ClassNotFoundException, IOException {
    // table is transient, so only count, generation and loadFactor come back from the default
    // read.
    istr_.defaultReadObject();

    // The saved count tells how many elements follow. count is reset because each add raises it
    // again.
    int saveCount = count;
    count = 0;

    // allocate the table

    table = new HashTableEntry[(int) (1.05 * saveCount / loadFactor) + 1];
    for (int i = 0; i < saveCount; i++) {
      // Goes through the virtual add, so a HashedSet applies its duplicate check here.
      this.add(istr_.readObject());
    }
  }

  // called by the I/O system when an object is to be written
  // to an octet stream
  //
  // parameters:
  //   ostr_ (ObjectOutputStream) the stream to which the object is written
  //
  // returns
  //  (void)

  private void writeObject(ObjectOutputStream ostr_) throws IOException {
    // The default write stores count, which readObject uses to know how many objects to read after
    // it.
    ostr_.defaultWriteObject();

    Iterator itr = this.iterator();
    while (itr.hasNext()) {
      ostr_.writeObject(itr.next());
    }
  }

  // Private Instance Data
  // --------------------------------------------------------------------------

  protected static int defaultCapacity = 11; // the table capacity used for no

  // argument constructor

  protected static double defaultLoadFactor = 0.75; // the load factor for no

  // argument constructor

  private int count; // the number of objects in the collection

  /**
   * Part of the serialized form, so a read collection continues from the written count.
   */
  private int generation; // the generation count for the collection

  private double loadFactor; // the ratio of objects to buckets above which

  // the table is rehashed

  private transient HashTableEntry table[]; // the hash table for the collectio
}
