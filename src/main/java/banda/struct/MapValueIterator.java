/*
 * Walks the associations of an AssociationMap and hands out only their values, in the order of the
 * associations' own iterator.
 */
package banda.struct;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * The MapValueIterator is a helper class which iterates through the values of an
 * AssociationMap.
 */
public class MapValueIterator
    implements Iterator
    {

    private Iterator iterator;

    public final boolean hasNext () throws ConcurrentModificationException {
        return iterator.hasNext();
        }

    protected MapValueIterator (Iterator iter) {
        iterator = iter;
        }

    public MapValueIterator (AssociationMap map) {
        this (map.associations().iterator());
        }

    public final Object next () throws ConcurrentModificationException, NoSuchElementException {
        return ((Association) iterator.next()).getValue();
        }

    public final void remove () throws ConcurrentModificationException, NoSuchElementException, UnsupportedOperationException {
        // Forwards to the associations' iterator, so removing a value drops its whole association
        // from the map, where that iterator supports removal.
        iterator.remove();
        }

    }
