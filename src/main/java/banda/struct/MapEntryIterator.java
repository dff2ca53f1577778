package banda.struct;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * The MapEntryIterator class iterates over the associations of an AssociationMap
 * and returns each of them as a Map.Entry. Removal is forwarded to the underlying
 * Iterator.
 */
public class MapEntryIterator
    implements Iterator
    {

    /**
     * Iterates the map's association set directly.
     */
    private Iterator iterator;

    public final boolean hasNext () throws ConcurrentModificationException {
        return iterator.hasNext();
        }

    protected MapEntryIterator (Iterator iter) {
        iterator = iter;
        }

    public MapEntryIterator (AssociationMap map) {
        this (map.associations().iterator());
        }

    public final Object next () throws ConcurrentModificationException, NoSuchElementException {
        // Each call wraps the association in a new MapEntry; writes through it reach the map.
        return new MapEntry ((Association) iterator.next());
        }

    public final void remove () throws ConcurrentModificationException, NoSuchElementException, UnsupportedOperationException {
        // Whether removal works depends on the underlying association iterator.
        iterator.remove();
        }

    }
