package banda.struct.hashed;

// generic key/object entry in a bucketed hash table
// (to contain hash table implementations by classes of keys)
class HashTableEntry {
  // returns
  //  (int)    the hash code of the object or key in the entry

  public final int getHashCode() {
    // The hash is taken once in the constructor, so if an object's hashCode changes after it is
    // stored, lookups compare against the old value and no longer find it.
    return hash;
  }

  // returns
  //  (HashTableEntry) the next entry in the hash table bucket

  public final HashTableEntry getNext() {
    return next;
  }

  // returns
  //  (Object) the object or key in the entry

  public final Object getObject() {
    return object;
  }

  // returns:
  //  (boolean) true iff there is another entry after this in the hash table bucket

  public final boolean hasNext() {
    return (next != null);
  }

  // Protected Instance Management - Creation/Destruction
  // --------------------------------------------------------------------------

  // Constructs an empty (i.e. singleton) hash table entry.
  //
  // Parameters:
  //   obj_ (Object) the object or key in the entry

  public HashTableEntry(Object obj_) {
    // A null object is allowed and is given hash 0.
    this(obj_, null);
  }

  // Constructs a hash table entry containing an object or key and the next
  // entry in the hash table bucket.
  //
  // Parameters:
  //   obj_  (Object)         the object or key in the entry
  //   next_ (HashTableEntry) the next entry in the hash table bucket

  public HashTableEntry(Object obj_, HashTableEntry next_) {
    // save the object or key in the entry

    object = obj_;

    // save the hash code of the object or key in the entry

    hash = (object != null) ? object.hashCode() : 0;

    // save the next entry in the hash table bucket

    next = next_;
  }

  // allows the adding and deletion of entries in the hash table bucket
  // (explicit knowledge of this method can improve performance of the table)
  //
  // Parameters:
  //   next_ (HashTableEntry) the next entry in the hash table bucket
  //
  // Returns:
  //   (HashTableEntry) the entry that was formerly next in the hash table bucket

  public final HashTableEntry setNext(HashTableEntry next_) {
    // Hands back the former successor so a caller can unlink or splice an entry in one call.
    HashTableEntry temp = next;
    next = next_;
    return temp;
  }

  // Private Instance Data
  // --------------------------------------------------------------------------

  private int hash; // the hash code of the object or key in the entry

  private HashTableEntry next; // the next entry in the hash table bucket

  /**
   * Set only by the constructor, so the object in an entry never changes.
   */
  private Object object; // the object or key in the entry
}
