package banda.struct;

import java.util.Collection;
import java.util.Comparator;
import java.util.NoSuchElementException;

/**
 * The Sorted class provides an interface for collections which sort values
 * according to an ordering given by a Comparator.
 */
public interface Sorted
    {

    /**
     * Returns the values in the range between the two keys.
     */
    public Collection    findAll    (Object from, Object to);
    public Comparator    getComparator  ();
    /**
     * Both ends raise NoSuchElementException when the collection is empty.
     */
    public Object        getMaximum () throws NoSuchElementException;
    public Object        getMinimum () throws NoSuchElementException;
    public Object        removeMaximum () throws NoSuchElementException, UnsupportedOperationException;
    /**
     * PriorityQueue pop relies on this method; an empty collection raises NoSuchElementException.
     */
    public Object        removeMinimum () throws NoSuchElementException, UnsupportedOperationException;
    public void          setComparator (Comparator coll) throws UnsupportedOperationException;

    }
