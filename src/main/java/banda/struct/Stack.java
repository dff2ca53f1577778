package banda.struct;

import banda.struct.linked.LinkedList;

import java.util.NoSuchElementException;

/**A stack is a dispenser that follows First-In-Last-Out arrangement.
  *Objects that were added to a stack most recently will be the first ones
  *to be removed from it later.
  */
public class Stack extends Dispenser {


  /** Creates a new stack that uses <TT>collection</TT> instance as its internal data structure.
    */
  public Stack(OrderedCollection collection) {
    super(collection);
  }


  /** Creates a new stack by instantiating a new collection from <TT>clazz</TT>.
    */
  public Stack(Class clazz)
  throws IllegalAccessException, InstantiationException {
    // The class must have an accessible no-argument constructor and produce an OrderedCollection,
    // otherwise the cast fails with ClassCastException.
    super((OrderedCollection) clazz.newInstance());
  }


  /** Creates a new stack which uses LinkedList as its
    *internal data structure.
    */
  public Stack() {
    this(new LinkedList());
  }


  public Object copy() throws CloneNotSupportedException {
    if (!(getContents() instanceof Copyable)) {
      throw new CloneNotSupportedException("The dispenser cannot be cloned.");
    }

    // The new stack wraps a copy of the contents, so pushes and pops on one stack do not affect
    // the other.
    return new Stack((OrderedCollection) ((Copyable) getContents()).copy());
  }


  /** Returns but does not remove the object from the top of the stack.
    */
  public final Object peek() throws NoSuchElementException {
    // The top of the stack is the first element, so an empty stack gives NoSuchElementException.
    return ((IndexedCollection) getContents()).getFirst();
  }


  /** Returns and removes the object from the top of the stack.
    */
  public final Object pop() throws NoSuchElementException {
    // Removes from the same end that push adds to, which gives last-in-first-out order.
    return ((OrderedCollection) getContents()).removeFirst();
  }


  /** Pushes an object onto the top of the stack.
    */
  public final void push(Object object) {
    ((OrderedCollection) getContents()).addFirst(object);
  }
}
