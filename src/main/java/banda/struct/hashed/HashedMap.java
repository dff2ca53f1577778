package banda.struct.hashed;

import banda.struct.Association;
import banda.struct.AssociationMap;
import banda.struct.BasicAssociation;
import banda.struct.Copyable;
import banda.struct.MapEntrySet;
import banda.struct.MapKeySet;
import banda.struct.MapValueCollection;
import banda.struct.arrayed.ArrayedList;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

// each of the associations in the map are unique but their values are not

public class HashedMap implements AssociationMap, Copyable, Serializable {
  // map classes return their associations
  //
  // parameters:
  //   (none)
  //
  // returns:
  //  (Set) the set of associations in the map

  public final Set associations() {
    // This is the live backing set, not a copy; changing it changes the map.
    return contents;
  }

  // searches the set of associations with a temporary association holding
  // the key, so that the key serves as the (containment test) parameter and
  // the set of associations serves as the (backing collection)
  //
  // parameters:
  //   key_  (Object)  the key to search for in the map
  //
  // returns:
  //  (boolean) true iff an association with the key is in the map

  public boolean containsKey(Object key_) {
    // Create an Association using the key_ as the (temporary) key with
    //  a null value to search for.

    Association temp = new BasicAssociation(key_);
    // Finds an entry only if association equality and hashCode depend on the key alone, ignoring
    // the null value in the probe.
    return contents.contains(temp);
  }

  // requires a linear scan of all the associations

  // returns
  //  (boolean) true iff the value is found in the map

  public boolean containsValue(Object value_) {
    // Scan through all the associations, checking the values for a match.

    Iterator itr = contents.iterator();
    Object obj;
    while (itr.hasNext()) {
      // Values are unindexed, so this walks every association.
      obj = ((Association) (itr.next())).getValue();

      if ((obj == value_) || ((obj != null) && (value_ != null)
          && obj.equals(value_))) {
        return true;
      }
    }

    return false;
  }

  // Map Views
  // --------------------------------------------------------------------------

  // returns:
  //  (Set) the set of (key, value) mappings implemented as immutable entries

  public final Set entrySet() {
    return new MapEntrySet(this);
  }

  // Basic Instance Accessing
  // --------------------------------------------------------------------------

  // searches the set of associations with a temporary association holding
  // the key, so that the key serves as the (containment test) parameter and
  // the set of associations serves as the (backing collection).
  //
  // returns
  //  (Object) the value associated with the specified key

  public Object get(Object key_) {
    Object obj;
    // Returns null both for an absent key and for a key mapped to null; containsKey tells them
    // apart.
    Association res = (Association) contents.find(new BasicAssociation(key_));

    if (res != null) {
      obj = res.getValue();
    } else {
      obj = null;
    }

    return obj;
  }

  // Instance Management - Iteration
  // --------------------------------------------------------------------------

  // returns
  //  (int) the generation count of the collection

  final int getGeneration() {
    // Exposes the backing set's counter, since all changes to the map go through it.
    return contents.getGeneration();
  }

  // Basic Instance Accessing
  // --------------------------------------------------------------------------

  // returns
  //  (boolean) true iff there are no objects in the collection

  public final boolean isEmpty() {
    return contents.isEmpty();
  }

  // Map Collection Views
  // --------------------------------------------------------------------------

  // returns:
  //  (Set) the set of unique keys associated with the associations in the map

  public final Set keySet() {
    return new MapKeySet(this);
  }

  // returns
  //  (int) the number of associations in the map

  public final int size() {
    return contents.size();
  }

  // returns:
  //  (String) a representational string of the map

  public String toString() {
    return ArrayedList.toString(this);
  }

  // returns:
  //  (Collection) the collection of values for the associations in the map

  public final Collection values() {
    return new MapValueCollection(this);
  }

  // Generic Comparison
  // --------------------------------------------------------------------------

  public boolean equals(Object obj_) {
    if (!(obj_ instanceof Map)) {
      return false;
    }

    Map map = (Map) obj_;

    // maps with a different number of keys cannot be equal

    if (map.size() != size()) {
      // The size check lets the loop look only one way: every key here is in map with an equal
      // value.
      return false;
    }

    Iterator itr = contents.iterator();
    Association assoc;
    Object key, value, mapValue;

    while (itr.hasNext()) {
      assoc = (Association) itr.next();
      key = assoc.getKey();

      // If compare.containsKey(key) returns false, we can return false.

      if (!map.containsKey(key)) {
        return false;
      }

      // If the values are no longer equal, then we can return false.

      value = assoc.getValue();
      // get alone cannot separate a missing key from a null value, which is why containsKey is
      // tested first.
      mapValue = map.get(key);

      if (!((value == mapValue) || ((value != null) && (mapValue != null)
          && value.equals(mapValue)))) {
        return false;
      }
    }

    return true;
  }

  public int hashCode() {
    // The sum of association hash codes, so it does not depend on iteration order.
    return contents.hashCode();
  }

  // Copying - Cloning
  // --------------------------------------------------------------------------

  public Object copy() {
    // putAll builds fresh associations, so a later put on either map does not alter the other;
    // keys and values are shared.
    return new HashedMap(this);
  }

  // Protected Instance Management - Creation/Destruction
  // --------------------------------------------------------------------------

  // Constructs an empty map.

  public HashedMap() {
    this(HashedCollection.defaultCapacity);
  }

  // Constructs a map with the specified keys and their values.
  //
  // Parameters:
  //   map_ (Map) the map containing the (key, value) objects for the map

  public HashedMap(Map map_) {
    // Same sizing formula as HashedCollection, so copying does not rehash.
    this((int) (1.05 * map_.size() / HashedCollection.defaultLoadFactor) + 1,
        HashedCollection.defaultLoadFactor);

    // add the specified collections elements to this collection

    putAll(map_);
  }

  public HashedMap(int capacity_) {
    this(capacity_, HashedCollection.defaultLoadFactor);
  }

  // Constructs an empty map with the specified capacity and load factor.
  //
  // Parameters:
  //   capacity_   (int)    the initial number of buckets in the hash table
  //   loadFactor_ (double) the fractional number of associations to capacity
  //                        above which the table is rehashed
  //                        (requires that (0 < loadFactor_))

  public HashedMap(int capacity_, double loadFactor_) {
    // A set, so a second association equal to an existing one is never stored.
    contents = new HashedSet(capacity_, loadFactor_);
  }

  // Map Modification
  // --------------------------------------------------------------------------

  // removes all of the associations in the map

  public void clear() {
    // Clears contents of backing collection.

    contents.clear();
  }

  // will associate the specified value with the specified key and store the
  // association in this map
  //
  // parameters:
  //   key_   (Object)  the specified key
  //   value_ (Object)  the value associated with the key
  //
  // returns:
  //  (Object) the previous value associated with the key, or null

  public Object put(Object key_, Object value_) {
    Object obj;

    // Search for an association with the comparison key.

    Association candidate = new BasicAssociation(key_, value_);
    // The probe carries the new value, so if it is absent it can be stored as is.
    Association result = (Association) contents.find(candidate);

    // If null, then no association exists, so insert the new one.

    if (result == null) {
      // HashedSet.add scans the bucket again before inserting.
      contents.add(candidate);
      obj = null;
    }

    // Otherwise, adjust the value of the existing association and return
    //  the old value.

    else {
      // The existing association keeps its original key object; only its value is replaced.
      obj = result.setValue(value_);
    }

    return obj;
  }

  // will associate all of the values with their specified keys and store the
  // associations in this map
  //
  // parameters:
  //   table_  (Map)  the table containing the associations to be added to the map
  //
  // returns:
  //  (void)

  public void putAll(Map table_) {
    // For each association in the collection, add it to the map.

    Set entries = table_.entrySet();
    Iterator itr = entries.iterator();
    Map.Entry entry;
    while (itr.hasNext()) {
      entry = (Map.Entry) itr.next();
      // Later entries with equal keys overwrite earlier ones.
      put(entry.getKey(), entry.getValue());
    }
  }

  // removes the association with the specified key from this map
  //
  // parameters:
  //   key_  (Object)  the key for which the value is removed
  //
  // returns:
  //  (Object) the value associated with this key

  public Object remove(Object key_) {
    Object result;

    // Create an association with a value of the specified key and attempt
    //  to retrive an equivalent association.

    Association obj = (Association) (contents.find(new BasicAssociation(key_)));

    // If the result of the search was null, then no association exists with
    //  that key, so we return null.  Otherwise, we remove the association from
    //  our collection and return it's old value.

    if (obj == null) {
      result = null;
    } else {
      // Removes the stored association found above, again matched by equality.
      contents.remove(obj);
      result = obj.getValue();
    }

    return result;
  }

  // Private Instance Data
  // --------------------------------------------------------------------------

  private HashedSet contents; // the contents of the collection
}
