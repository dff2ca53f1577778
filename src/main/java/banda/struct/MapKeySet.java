/*
 * Presents the keys of an AssociationMap as a Set without copying them. Size, emptiness, lookup
 * and iteration go straight to the map, and each removal deletes a whole association from it.
 * Adding always throws UnsupportedOperationException. The bulk removals first gather the keys to
 * drop and only then change the map.
 */
package banda.struct;

import banda.struct.arrayed.ArrayedList;
import banda.struct.hashed.HashedCollection;
import banda.struct.hashed.HashedSet;
import banda.struct.linked.LinearLinkedCollection;
import banda.struct.linked.LinkedRing;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

/**
 * MapKeySet gives a view of the keys of an AssociationMap. The set is backed by
 * the map which it views; any structural change to the map will be immediately
 * reflected on the set. Objects cannot be added to the set.
 */
public class MapKeySet
    implements Set
    {

    private AssociationMap contents;

    public final boolean contains (Object value) {
        return contents.containsKey (value);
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
        return new MapKeyIterator (contents);
        }

    public final int size () {
        return contents.size();
        }

    /**
     * Copies the keys into a HashedSet and strikes out each element of obj; a miss, including a
     * repeated element, returns false, and leftover keys also mean false. Keys {a, b} compared
     * with [a, b, a] fail at the third element.
     */
    public boolean equals (Object obj) {
        if (!(obj instanceof Collection)) {
            return false;
            }
        HashedCollection coll = new HashedSet (this);
        Iterator   iter = ((Collection) obj).iterator();
        while (iter.hasNext()) {
            if (!coll.remove (iter.next())) {
                return false;
                }
            }
        return coll.isEmpty();
        }

    public int hashCode () {
        int hcode = 0;
        for (Object key: this) {
            // Sum of the key hashes with null counted as zero; a sum that passes the int range
            // wraps around as int arithmetic does.
            hcode += key != null ? key.hashCode() : 0;
            }
        return hcode;
        }

    public final Object[] toArray () {
        return ArrayedList.toArray (this);
        }

    public final Object[] toArray (Object[] array) throws ArrayStoreException {
        return ArrayedList.toArray (array, this);
        }

    public MapKeySet (AssociationMap map) {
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
        // A null argument returns false without consulting the map.
        if (obj == null) {
            return false;
            }
        // Checked before removal because the map's remove returns the old value, which may be null
        // and so cannot tell whether the key was present.
        boolean had = contents.containsKey (obj);
        contents.remove (obj);
        return had;
        }

    public final boolean removeAll (Collection coll) throws UnsupportedOperationException {
        if (coll.isEmpty()) {
            return false;
            }
        // Removing this map's own keys from itself empties it, so clear does the job in one step.
        if (coll instanceof MapKeySet && contents == ((MapKeySet) coll).contents) {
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
        // Every key is contained in this same view, so nothing would be removed.
        if (coll instanceof MapKeySet && contents == ((MapKeySet) coll).contents) {
            return false;
            }
        // Rejected keys are gathered first so that the map is not changed while its keys are still
        // being iterated.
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
