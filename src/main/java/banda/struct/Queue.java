/*
 * Gives first-in first-out order over an OrderedCollection, a LinkedRing by default: push appends
 * at the end, and peek and pop read the front. After push(a) and push(b), pop returns a and then
 * b.
 */
package banda.struct;

import banda.struct.linked.LinkedRing;

import java.util.NoSuchElementException;

/**
 * A Queue is a FIFO data type. The first element added is removed first.
 */
public class Queue
    extends Dispenser
    {

    public final Object peek () throws NoSuchElementException {
        return ((IndexedCollection) getContents()).getFirst();
        }

    public Object copy () throws CloneNotSupportedException {
        if (!(getContents() instanceof Copyable)) {
            throw new CloneNotSupportedException ("The dispenser cannot be cloned.");
            }
        // Wrapping a copy of the contents gives the new Queue its own collection.
        return new Queue ((OrderedCollection) ((Copyable) getContents()).copy());
        }

    public Queue () {
        this (new LinkedRing ());
        }

    public Queue (Class cls) throws IllegalAccessException, InstantiationException {
        // cls must name an OrderedCollection with an accessible no-argument constructor.
        super ((OrderedCollection)  cls.newInstance());
        }

    public Queue (OrderedCollection coll) {
        super (coll);
        }

    public final Object pop () throws NoSuchElementException {
        return ((OrderedCollection) getContents()).removeFirst();
        }

    public final void push (Object obj) {
        ((OrderedCollection) getContents()).addLast (obj);
        }

    }
