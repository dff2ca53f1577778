package banda.struct;

import java.util.Collection;
import java.util.NoSuchElementException;

/**
 * An Indexed Collection is a datatype which stores values at integer indices.
 * Using array or list semantics, a user may access an object in the collection by
 * its index. The user may put objects in the collection at some index. The price is
 * that the user may never replace, insert, or remove objects at an index higher than
 * the previous index plus one.
 */
public interface IndexedCollection
    extends Collection
    {

    /**
     * Positions outside the stored range raise ArrayIndexOutOfBoundsException.
     */
    public Object get (int pos) throws ArrayIndexOutOfBoundsException;

    /**
     * Both ends raise NoSuchElementException when the collection is empty; Deque and Queue pass
     * this on.
     */
    public Object getFirst () throws NoSuchElementException;
    public Object getLast  () throws NoSuchElementException;

    public int indexOf     (Object obj);
    public int indexOf     (Object obj, int pos) throws ArrayIndexOutOfBoundsException;
    public int lastIndexOf (Object obj);
    public int lastIndexOf (Object obj, int pos) throws ArrayIndexOutOfBoundsException;

    /**
     * Implementations may refuse replacement with UnsupportedOperationException.
     */
    public Object set (int pos, Object obj) throws ArrayIndexOutOfBoundsException, UnsupportedOperationException;

    }
