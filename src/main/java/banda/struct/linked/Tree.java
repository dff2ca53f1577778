package banda.struct.linked;

import banda.struct.Copyable;
import banda.struct.Searchable;
import banda.struct.arrayed.ArrayedList;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**A tree is the base class of all linked tree collections.  This class has
   the ability to iterate over pre-order, post-order, and level order.  There
   is no functionality that depends on the root node staying the same, so
   trees can reorganize node contents.  Also, a tree does not have to be
   binary.  Finally, although a tree might be sorted, this class contains no
   sorted routines.
  */
public abstract class Tree
  implements Collection, Copyable, Searchable, Serializable
{
  // public instance methods

  public boolean contains(Object o)
  {
    for (Iterator i = iterator(); i.hasNext();)
    {
      Object p = i.next();
      // Identity is tested first, then equals when both are non-null, so a null element matches
      // only null.
      if (p == o || p != null && o != null && p.equals(o)) return true;
    }
    return false;
  }

  public boolean containsAll(Collection a)
  {
    for (Iterator i = a.iterator(); i.hasNext();)
      if (!contains(i.next())) return false;
    return true;
  }

  // This always returns a ring object, which may not be the type the tree
  // uses.  Subclasses can override this with a more efficient version.
  public Collection findAll(Object o)
  {
    LinearLinkedCollection r = new LinkedRing();
    for (Iterator i = iterator(); i.hasNext();)
    {
      Object p = i.next();
      if (p == o || p != null && o != null && p.equals(o)) r.add(p);
    }
    return r;
  }

  /**Gets the generation number to allow iterator assertions to work.
      @return The generation number
     */
  final int getGeneration() {return generation;}

  /**Gets the root node.
      @return The root node for the tree
     */
  protected final LinkedDatum getRoot() {return root;}

  public final boolean isEmpty() {return root == null;} 

  /**Gets an iterator that enumerates the datums of a tree in the order given
     by the link iterator, which is level order by default.
      @return An iterator that enumerates the datums in the tree
     */
  public final Iterator iterator()
  {
    return new DatumIterator(linkIterator());
  }

  /**Gets an iterator that enumerates the datums of a tree in a level ordered
     fashion.
      @return An iterator that enumerates the datums in the tree by level
     */
  public final Iterator levelOrderIterator()
  {
    return new DatumIterator(levelOrderLinkIterator());
  }

  /**Gets an iterator that enumerates the links of a tree in a level ordered
     fashion.
      @return An iterator that yields a linked datum on each visiting step
     */
  public final Iterator levelOrderLinkIterator()
  {
    return new LevelOrderIterator(this);
  }

  /**Gets an iterator that enumerates the links of a tree in a level ordered
     fashion.  This is the default order for the datum iterator.  Trees that
     require the datum iterator to iterate in a different order must provide
     an implementation for this method.
      @return An iterator that yields a linked datum on each visiting step
     */
  protected Iterator linkIterator() {return new LevelOrderIterator(this);}

  /**Gets an iterator that enumerates the datums of a tree in a post ordered
     fashion.
      @return An iterator that enumerates the datums in the tree in post order
     */
  public final Iterator postOrderIterator()
  {
    return new DatumIterator(postOrderLinkIterator());
  }

  /**Gets an iterator that enumerates the links of a tree in a post ordered
     fashion.
      @return An iterator that yields a linked datum on each visiting step
     */
  public final Iterator postOrderLinkIterator()
  {
    return new PostOrderIterator(this);
  }

  /**Gets an iterator that enumerates the datums of a tree in a pre ordered
     fashion.
      @return An iterator that enumerates the datums in the tree in pre order
     */
  public final Iterator preOrderIterator()
  {
    return new DatumIterator(preOrderLinkIterator());
  }

  /**Gets an iterator that enumerates the links of a tree in a pre ordered
     fashion.
      @return An iterator that yields a linked datum on each visiting step
     */
  public final Iterator preOrderLinkIterator()
  {
    return new PreOrderIterator(this);
  }

  public int size()
  {
    int r = 0;
    // Counts by full iteration, so size is linear in the node count.
    for (Iterator i = iterator(); i.hasNext(); r++) i.next();
    return r;
  }

  public String toString() {return ArrayedList.toString(this);}

  /**Verifies the integrity of the objects to make sure no two of them contain
     pointers to the same place in memory.  For large objects, this won't scale
     well.
      @return [true] If the tree is correctly linked, [false] if not
     */
  protected boolean verifyLinkages()
  {
    // Collects every link and compares each pair by identity, so the check is quadratic in the
    // node count and meant for testing only.
    LinkedDatum[] a = new LinkedDatum[size()];
    int j = 0;
    for (Iterator i = levelOrderLinkIterator(); i.hasNext();)
      a[j++] = (LinkedDatum)i.next();
    for (int x = 0; x < j; x++)
    for (int y = 0; y < x; y++)
      if (a[x] == a[y]) return false;
    return true;
  }

  // Object class methods

  public boolean equals(Object o)
  {
    if (!(o instanceof Collection)) return false;
    Tree t = null;
    // Works on a copy so the comparison leaves this tree untouched.
    try {t = (Tree)copy();}
    catch (CloneNotSupportedException e)
    {
      throw new IllegalArgumentException
        ("The collection could not be cloned.");
    }
    // Each element of o removes one match from the copy; a failed removal or leftovers mean
    // unequal, so duplicate counts must agree while order is ignored.
    for (Iterator i = ((Collection)o).iterator(); i.hasNext();)
      if (!t.remove(i.next())) return false;
    return t.isEmpty();
  }

  public int hashCode()
  {
    // A sum of element hashes, independent of order to match the order-blind equals; null counts
    // as 0.
    int r = 0;
    for (Iterator i = iterator(); i.hasNext();)
    {
      Object o = i.next();
      r += o != null ? o.hashCode() : 0;
    }
    return r;
  }

  // protected methods

  protected final void assertLinkageValid()
  {
    // Verification is a static switch shared by every tree and is off by default.
    if (linkageVerification && !verifyLinkages())
      throw new RuntimeException("The linkage for the collection is " +
        "incorrect.");
  }

  protected final void assertNotEmpty() throws NoSuchElementException
  {
    if (isEmpty()) throw new NoSuchElementException
      ("The collection is empty.");
  }

  protected Tree() {}

  protected abstract LinkedDatum newLink(Object o);

  // Copyable interface methods

  public abstract Object copy() throws CloneNotSupportedException;

  // Collection interface methods

  public abstract boolean add(Object o);

  /**Adds all the objects in the given collection to this collection.  If the
     two are the same, then the collection is copied first and the copy is
     added.
      @param a The objects to add to the collection
      @return [true] If the collection is modifed in any way, [false] if not
     */
  public boolean addAll(Collection a)
  {
    boolean r = false;
    // Adding a tree to itself would iterate the collection being grown, so it is first copied into
    // a LinkedList.
    if (this != a)
    {
      // enumerate and add all objects in the passed in collection
      for (Iterator i = a.iterator(); i.hasNext(); r |= add(i.next()));
    }
    else
    {
      // add the copy of the collection
      r = addAll(new LinkedList(a));
    }
    // True if any single add reported a change.
    return r;
  }

  public void clear()
  {
    root = null;
    // Bumps the generation so iterators opened before clearing fail instead of reading discarded
    // nodes.
    markChanged();
    assertLinkageValid();
  }

  public final Object[] toArray() {return ArrayedList.toArray(this);}

  public final Object[] toArray(Object[] a) throws ArrayStoreException
  {
    return ArrayedList.toArray(a, this);
  }

  // protected instance methods

  /**Marks the collection as modified so that its iterators can detect the
     change.  This method is called only by internal functions and can be used
     by descendant classes too.
   */
  protected final void markChanged() {generation++;}
  
  /**Removes all the objects in the collection from the tree.  This method
     cannot simply use the {@link banda.struct.Collection#remove(Object)}
     method because there needs to be a hope that the two will delete
     duplicates in similar manners, and that cannot be guaranteed.  It does
     this exclusively, so the only bulk deletion operation it does is the
     clear method.  If that is not due, and both objects are not the same, it
     finds common objects to delete and then does that.
      @param a The objects to remove
      @return [true] if the collection is modifed in any way, [false] if not
     */
  public boolean removeAll(Collection a)
  {
    // An empty argument removes nothing, even when it is this same tree.
    if (a.isEmpty()) return false;
    if (this == a)
    {
      clear();
      return true;
    }
    // find common objects to delete
    Collection r = new LinkedRing();
    // Matches are gathered before removing because removing during this iteration would change the
    // generation and break the iterator. Every duplicate occurrence is collected and gets its own
    // remove call.
    for (Iterator i = iterator(); i.hasNext();)
    {
      Object o = i.next();
      if (a.contains(o)) r.add(o);
    }

    // delete all the objects from this collection that we found
    for (Iterator i = r.iterator(); i.hasNext();) remove(i.next());
    // Reports true whenever a match was found, without checking what remove returned.
    return !r.isEmpty();
  }

  /**Removes all the objects in the collection from the tree that aren't in
     the collection given to the method.  This method cannot simply use the
     {@link banda.struct.Collection#remove(Object)} method because there
     needs to be a hope that the two will delete duplicates in similar
     manners, and that cannot be guaranteed.  It does this exclusively, so the
     only bulk deletion operation it does is the clear method.  If the other
     collection is empty, the current collection will be emptied out anyhow,
     so the clear method is used.  If that is not due, and the two objects are
     the same, then this operation does nothing.  In all other cases, a ring
     is created and filled with the objects remaining, and then those objects
     are deleted one-by-one from the tree.
      @param a The objects to retain
      @return [true] If the collection is modifed in any way, [false] if not
     */
  public boolean retainAll(Collection a)
  {
    // An empty argument empties a non-empty tree; an already empty tree falls through and returns
    // false.
    if (a.isEmpty() && !isEmpty())
    {
      clear();
      return true;
    }
    else if (this == a) return false;
    // Elements to drop are collected before removal, for the same iterator reason as in removeAll.
    Collection r = new LinkedRing();
    for (Iterator i = iterator(); i.hasNext();)
    {
      Object o = i.next();
      if (!a.contains(o)) r.add(o);
    }
    for (Iterator i = r.iterator(); i.hasNext();) remove(i.next());
    return !r.isEmpty();
  }

  public abstract boolean remove(Object o);

  /**Sets the root node.  This method cannot be overriden.
      @param n The new root node for the tree
     */
  protected final void setRoot(LinkedDatum n) {root = n;}

  // protected class methods

  /**Sets whether or not tree linkages will be verified.  Usually, it will not
     be verified since it slows the collection down alot and is mainly useful
     for testing the tree.
      @param v The flag to set to, [true] to verify linkages, [false] if not
     */
  protected static void setLinkageVerification(boolean v)
  {linkageVerification = v;}

  // private instance variables

  private int generation = 0;
  /**
   * A null root is the only mark of an empty tree; isEmpty and clear rely on it.
   */
  private LinkedDatum root;

  // protected class variables

  protected static boolean linkageVerification = false;
}
