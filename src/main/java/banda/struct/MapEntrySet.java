package banda.struct;

import banda.struct.arrayed.ArrayedList;
import banda.struct.hashed.HashedCollection;
import banda.struct.hashed.HashedSet;
import banda.struct.linked.LinearLinkedCollection;
import banda.struct.linked.LinkedRing;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * MapEntrySet provides a set view of the entries of an AssociationMap. Its elements
 * are Map.Entry views of the associations of the map. The set is backed by the map
 * which it views; any structural change to the map will be immediately reflected on
 * the set. Objects cannot be added to the set.
 */
public class MapEntrySet
    implements Set
    {

    private AssociationMap contents;

    /**
     * Any non-null argument must be a Map.Entry, or the cast throws ClassCastException.
     */
    public final boolean contains (Object obj) {
        // A null cannot be an entry.
        if (obj == null) {
            return false;
            }
        Map.Entry entry = (Map.Entry) obj;
        Object key = ((Map.Entry) obj).getKey();
        // Checked first so that an absent key and a key mapped to null are told apart.
        if (!contents.containsKey (key)) {
            return false;
            }
        Object val  = ((Map.Entry) obj).getValue();
        Object gval = contents.get (key);
        // Values match when both are null or equal.
        return val == gval || val != null && gval != null && val.equals (gval);
        }

    public final boolean containsAll (Collection coll) {
        Iterator iter = coll.iterator();
        while (iter.hasNext()) {
            if (!contains (iter.next())) {
                return false;
                }
            }
        return true;
        }

    public final boolean isEmpty () {
        return contents.isEmpty ();
        }

    public final Iterator iterator () {
        return new MapEntryIterator (contents);
        }

    public final int size () {
        return contents.size();
        }

    /**
     * Compares this set with a collection. They are equal if they hold the same
     * entries, ignoring their order.
     */
    public boolean equals (Object obj) {
        // Works on a copy, so this set and its map stay untouched.
        if (!(obj instanceof Collection)) {
            return false;
            }
        HashedCollection coll = new HashedSet (this);
        Iterator   iter = ((Collection) obj).iterator();
        while (iter.hasNext()) {
            // Fails on any element not present or given twice, since a second remove finds
            // nothing.
            if (!coll.remove (iter.next())) {
                return false;
                }
            }
        // Anything left over means the other collection has fewer entries.
        return coll.isEmpty();
        }

    /**
     * The hash code is the sum of the hash codes of the entries.
     */
    public int hashCode () {
        int hashVal = 0;
        for (Object obj: this) {
            // Entries are never null, so no null check is needed.
            hashVal += obj.hashCode();
            }
        return hashVal;
        }

    public final Object[] toArray () {
        return ArrayedList.toArray (this);
        }

    public final Object[] toArray (Object[] array) throws ArrayStoreException {
        return ArrayedList.toArray (array, this);
        }

    public MapEntrySet (AssociationMap map) {
        contents = map;
        }

    public final boolean add (Object value) throws UnsupportedOperationException {
        throw new UnsupportedOperationException ("Objects cannot be added to a view of a Map.");
        }

    public final boolean addAll (Collection coll) throws UnsupportedOperationException {
        throw new UnsupportedOperationException ("Objects cannot be added to a view of a Map.");
        }

    public final void clear () throws UnsupportedOperationException {
        contents.clear();
        }

    /**
     * Removes only when both key and value match, so an entry with a stale value leaves the map
     * unchanged.
     */
    public final boolean remove (Object obj) throws UnsupportedOperationException {
        if (!contains (obj)) {
            return false;
            }
        contents.remove (((Map.Entry) obj).getKey());
        return true;
        }

    public final boolean removeAll (Collection coll) throws UnsupportedOperationException {
        // Tested before the shortcut so an empty argument never clears the map.
        if (coll.isEmpty()) {
            return false;
            }
        // Removing every entry of the same map is just a clear.
        if (coll instanceof MapEntrySet && contents == ((MapEntrySet) coll).contents) {
            clear();
            return true;
            }
        boolean modified = false;
        for (Object obj: coll) {
            modified |= remove (obj);
            }
        return modified;
        }

    public final boolean retainAll (Collection coll) throws UnsupportedOperationException {
        // Retaining every entry of the same map changes nothing.
        if (coll instanceof MapEntrySet && contents == ((MapEntrySet) coll).contents) {
            return false;
            }
        // Rejected entries are gathered first and removed afterwards, so the map does not change
        // while it is being iterated.
        LinearLinkedCollection reject = new LinkedRing ();
        for (Object obj: this) {
            if (!coll.contains (obj)) {
                reject.add (obj);
                }
            }
        boolean modified = false;
        for (Object obj: reject) {
            modified |= remove (obj);
            }
        return modified;
        }

    }
