/*
 * Gives double-ended access to an OrderedCollection held by Dispenser: top operations work on the
 * first element and bottom operations on the last. So pushTop(a) then pushBottom(b) leaves [a, b],
 * after which popTop returns a and popBottom returns b. Each method casts the shared contents to
 * the interface it needs.
 */
package banda.struct;

import banda.struct.linked.DoubleLinkedRing;

import java.util.NoSuchElementException;

/**
 * A Deque is a double-end queue. The elements can be pushed on
 * both the top and the bottom of the queued.
 */
public class Deque
    extends Dispenser
    {

    public final Object peekBottom () throws NoSuchElementException {
        // The contents always come in through an OrderedCollection, and OrderedCollection extends
        // IndexedCollection, so this cast holds.
        return ((IndexedCollection) getContents()).getLast();
        }

    public final Object peekTop () throws NoSuchElementException {
        return ((IndexedCollection) getContents()).getFirst();
        }

    public Object copy () throws CloneNotSupportedException {
        if (!(getContents() instanceof Copyable)) {
            throw new CloneNotSupportedException ("The dispenser cannot be cloned.");
            }
        // Wrapping a copy of the contents gives the new Deque its own collection rather than this
        // one's.
        return new Deque ((OrderedCollection) ((Copyable) getContents()).copy());
        }

    public Deque () {
        this (new DoubleLinkedRing ());
        }

    /**
     * cls must name an OrderedCollection with an accessible no-argument constructor; otherwise the
     * reflective call or the cast throws.
     */
    public Deque (Class cls) throws IllegalAccessException, InstantiationException {
        super ((OrderedCollection) cls.newInstance());
        }

    public Deque (OrderedCollection coll) {
        super (coll);
        }

    public final Object popBottom () throws NoSuchElementException {
        return ((OrderedCollection) getContents()).removeLast();
        }

    public final Object popTop () throws NoSuchElementException {
        return ((OrderedCollection) getContents()).removeFirst();
        }

    public final void pushBottom (Object obj) {
        ((OrderedCollection) getContents()).addLast (obj);
        }

    public final void pushTop (Object obj) {
        ((OrderedCollection) getContents()).addFirst (obj);
        }

    }
