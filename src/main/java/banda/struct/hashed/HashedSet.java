package banda.struct.hashed;

import java.util.Collection;
import java.util.Set;

// unordered hash set of objects
// (the objects in the set are unique)

public class HashedSet extends HashedCollection implements Set {
  // Copying - Cloning
  // --------------------------------------------------------------------------

  public Object copy() {
    // Overrides the parent's copy so HashedCollection.equals depletes a set copy.
    return new HashedSet(this);
  }

  // Protected Instance Management - Creation/Destruction
  // --------------------------------------------------------------------------

  // Constructs an empty collection.

  public HashedSet() {
    this(defaultCapacity);
  }

  // Constructs a collection of objects contained in a collection.
  //
  // Parameters:
  //   (Collection) the collection containing the objects for the collection

  public HashedSet(Collection col_) {
    // Duplicates in col_ collapse to one, yet the table is sized by col_.size() counting
    // duplicates.
    this((int) (1.05 * col_.size() / defaultLoadFactor) + 1, defaultLoadFactor);

    // add the specified collections elements to this collectio

    addAll(col_);
  }

  // Constructs an empty collection with the specified capacity.

  public HashedSet(int capacity_) {
    this(capacity_, defaultLoadFactor);
  }

  // Constructs an empty collection with the specified capacity and load factor.
  //
  // Parameters:
  //   capacity_   (int)    the initial number of buckets in the hash table
  //   loadFactor_ (double) the fractional number of objects to capacity above
  //                        which the table is rehashed (requires
  //                        that (0 < loadFactor_))

  public HashedSet(int capacity_, double loadFactor_) {
    // The parent rejects a capacity or load factor that is zero or less.
    super(capacity_, loadFactor_);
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
    // return when the object is already contained in the set

    if (this.contains(obj_)) {
      // Rehash and readObject also call this add, so each moved element costs an extra bucket
      // scan.
      return false;
    }

    // otherwise, add the object to the set

    return super.add(obj_);
  }
}
