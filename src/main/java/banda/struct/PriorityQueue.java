/*
 * Turns a Sorted collection into a queue that yields its minimum first: push adds through
 * Collection.add, and peek and pop ask the Sorted side for the minimum. The contents must be both
 * Sorted and a Collection; by default they are a LeftistHeap.
 */
package banda.struct;

import banda.struct.linked.LeftistHeap;

import java.util.Collection;
import java.util.Comparator;
import java.util.NoSuchElementException;

/**
 * A PriorityQueue is a queue in which the minimum object is removed first. The element is
 * compared against the other elements in the queue to determine ranking.
 */
public class PriorityQueue
    extends Dispenser
    {

    public final Object peek () throws NoSuchElementException {
        return ((Sorted) getContents()).getMinimum();
        }

    public Object copy () throws CloneNotSupportedException {
        if (!(getContents() instanceof Copyable)) {
            throw new CloneNotSupportedException ("The dispenser cannot be cloned.");
            }
        return new PriorityQueue ((Sorted) ((Copyable) getContents()).copy());
        }

    public PriorityQueue () {
        this (new LeftistHeap ());
        }

    public PriorityQueue (Class cls) throws IllegalAccessException, InstantiationException {
        // The class must implement both Sorted and Collection and have an accessible no-argument
        // constructor; otherwise the reflective call or a cast throws.
        super ((Collection) (Sorted) cls.newInstance());
        }

    public PriorityQueue (Sorted coll) {
        super ((Collection) coll);
        }

    public final Object pop () throws NoSuchElementException {
        return ((Sorted) getContents()).removeMinimum();
        }

    public final void push (Object obj) {
        getContents().add (obj);
        }

    /**
     * The comparator change goes to the contents, which may refuse it with
     * UnsupportedOperationException.
     */
    public void setComparator (Comparator object) throws UnsupportedOperationException {
        ((Sorted) getContents()).setComparator (object);
        }

    }
