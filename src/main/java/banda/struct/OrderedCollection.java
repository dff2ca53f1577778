package banda.struct;

import java.util.Collection;
import java.util.NoSuchElementException;

/**
 * An Ordered Collection is a datatype which stores values sequentially.
 * Using array or list semantics, a user may access an object in the collection by
 * its index. The user may put objects in the collection at some index. The price is
 * that the user may never replace, insert, or remove objects at an index higher than
 * the previous index plus one.
 */
public interface OrderedCollection
    extends IndexedCollection
    {

    public void add        (int pos, Object obj) throws ArrayIndexOutOfBoundsException, UnsupportedOperationException;
    public boolean addAll  (int pos, Collection coll) throws ArrayIndexOutOfBoundsException, UnsupportedOperationException;

    /**
     * Queue and Deque push through these two methods.
     */
    public boolean addFirst  (Object obj) throws UnsupportedOperationException;
    public boolean addLast   (Object obj) throws UnsupportedOperationException;
    /**
     * Implementations may refuse this and every other change with UnsupportedOperationException.
     */
    public Object remove (int pos) throws ArrayIndexOutOfBoundsException, UnsupportedOperationException;
    public void removeRange (int fpos, int tpos) throws ArrayIndexOutOfBoundsException, UnsupportedOperationException;

    /**
     * Both raise NoSuchElementException when empty; Queue and Deque pass this on from pop.
     */
    public Object removeFirst  () throws NoSuchElementException, UnsupportedOperationException;
    public Object removeLast   () throws NoSuchElementException, UnsupportedOperationException;

    }
