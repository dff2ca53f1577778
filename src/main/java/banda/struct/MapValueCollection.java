/*
 * Presents the values of an AssociationMap as a Collection that may hold repeats. Lookups and
 * iteration go to the map, and every removal finds associations whose value matches and removes
 * them by key. Adding always throws UnsupportedOperationException. The bulk operations scan the
 * associations, gather the matching keys, and remove them after the scan.
 */
package banda.struct;

import banda.struct.arrayed.ArrayedList;
import banda.struct.hashed.HashedCollection;
import banda.struct.linked.LinkedRing;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

/**
 * MapValueCollection gives a collection view of the values of an AssociationMap. The
 * collection is backed by the map which it views; any structural change to the map
 * will be immediately reflected on the collection. Removing a value removes the first
 * association which holds it. Objects cannot be added to the collection.
 */
public class MapValueCollection
    implements Collection
    {

    private AssociationMap contents;

    public final boolean contains (Object value) {
        return contents.containsValue (value);
        }

    public final boolean containsAll (Collection value) {
        Iterator iterator = value.iterator();
        while (iterator.hasNext()) {
            if (!contains (iterator.next())) {
                return false;
                }
            }
        return true;
        }

    public final boolean isEmpty () {
        return contents.isEmpty ();
        }

    public final Iterator iterator () {
        return new MapValueIterator (contents);
        }

    public final int size () {
        return contents.size();
        }

    public boolean equals (Object obj) {
        if (!(obj instanceof Collection)) {
            return false;
            }
        // Copies the values and strikes out each element of obj; a missing element returns false,
        // and anything left over also means false.
        Collection coll = new HashedCollection (this);
        Iterator   iter = ((Collection) obj).iterator();
        while (iter.hasNext()) {
            if (!coll.remove (iter.next())) {
                return false;
                }
            }
        return coll.isEmpty();
        }

    public int hashCode () {
        int hashVal = 0;
        for (Object obj: this) {
            // Sum of the value hashes, with null counted as zero.
            hashVal += obj != null ? obj.hashCode() : 0;
            }
        return hashVal;
        }

    public final Object[] toArray () {
        return ArrayedList.toArray (this);
        }

    public final Object[] toArray (Object[] array) throws ArrayStoreException {
        return ArrayedList.toArray (array, this);
        }

    public MapValueCollection (AssociationMap map) {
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

    public final boolean remove (Object obj) throws UnsupportedOperationException {
        // Scans the associations in the map's iteration order; only the first one whose value
        // matches, under the same null rule as equals, is removed.
        for (Association assc: (Set<Association>) contents.associations()) {
            Object key = assc.getKey();
            Object val = assc.getValue();
            if (val == obj || val != null && obj != null && val.equals (obj)) {
                contents.remove (key);
                // Returning at once means the scan never continues over the map after it has
                // changed.
                return true;
                }
            }
        return false;
        }

    public final boolean removeAll (Collection coll) throws UnsupportedOperationException {
        if (coll.isEmpty()) {
            return false;
            }
        // Removing all of this map's own values empties it, so clear is enough.
        if (coll instanceof MapValueCollection && contents == ((MapValueCollection) coll).contents) {
            clear();
            return true;
            }
        // Keys, not values, are collected, since the map removes by key, and they are removed only
        // after the scan ends. With {a->1, b->2, c->1}, removeAll([1]) rejects a and c, removes
        // both, and returns true.
        LinkedRing reject = new LinkedRing ();
        for (Association assc: (Set<Association>) contents.associations()) {
            Object key = assc.getKey();
            Object val = assc.getValue();
            if (coll.contains (val)) {
                reject.add (key);
                }
            }
        for (Object obj: reject) {
            contents.remove (obj);
            }
        // True exactly when some key was rejected and therefore removed.
        return !reject.isEmpty();
        }

    public final boolean retainAll (Collection coll) throws UnsupportedOperationException {
        // Every value is contained in this same view, so nothing would be removed.
        if (coll instanceof MapValueCollection && contents == ((MapValueCollection) coll).contents) {
            return false;
            }
        LinkedRing reject = new LinkedRing ();
        for (Association assc: (Set<Association>) contents.associations()) {
            Object key = assc.getKey();
            Object val = assc.getValue();
            // The opposite test to removeAll: with {a->1, b->2}, retainAll([2]) rejects a only.
            if (!coll.contains (val)) {
                reject.add (key);
                }
            }
        for (Object obj: reject) {
            contents.remove (obj);
            }
        return !reject.isEmpty();
        }

   }
