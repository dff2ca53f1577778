package banda.struct;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * The MapKeyIterator class iterates over the associations of an AssociationMap
 * and returns their keys. Removal is forwarded to the underlying Iterator.
 */
public class MapKeyIterator
    implements Iterator
    {

    private Iterator iterator;

    public final boolean hasNext () throws ConcurrentModificationException {
        return iterator.hasNext();
        }

    protected MapKeyIterator (Iterator iter) {
        iterator = iter;
        }

    public MapKeyIterator (AssociationMap map) {
        this (map.associations().iterator());
        }

    public final Object next () throws ConcurrentModificationException, NoSuchElementException {
        // Returns the key only; the value is not read.
        return ((Association) iterator.next()).getKey();
        }

    public final void remove () throws ConcurrentModificationException, NoSuchElementException, UnsupportedOperationException {
        // Removes the whole association from the map, if the underlying iterator allows it.
        iterator.remove();
        }

    }
