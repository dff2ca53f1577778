package banda.struct.linked;

import banda.struct.Stack;

import java.util.Collection;
import java.util.Comparator;
import java.util.NoSuchElementException;

/**A splay tree is a type of binary search tree that uses self-adjustment
   instead of array-based height balancing.  It does this by operating on the
   link path during node finds, and performs one of three operations on it to
   move it to the root of the tree.  Once the path is moved to the root, the
   tree will have revised its storage structure to make subsequent finds
   on that path faster.
  */
public class SplayTree extends BinarySearchTree
{
  // constructors

  public SplayTree() {super();}

  public SplayTree(Collection a) {super(a);}

  public SplayTree(Comparator o) {super(o);}

  public SplayTree(Collection a, Comparator o) {super(a, o);}

  // Copyable interface methods

  public Object copy() {return new SplayTree(this, getComparator());}

  // Searchable interface methods

  public boolean contains(Object o)
  {
    // The stack holds the path from the root down to the match, with the match on top; an empty
    // stack means not found.
    Stack s = findPath(o);
    if (s.isEmpty()) return false;
    splay(s);
    return true;
  }

  public Object find(Object o)
  {
    Stack s = findPath(o);
    if (s.isEmpty()) return null;
    // The datum is read before splaying because splay pops the stack.
    Object r = ((LinkedDatum)s.peek()).getDatum();
    splay(s);
    return r;
  }

  // protected methods

  protected void splay(Stack s)
  {
    LinkedDatum z, y, x;
    int i, j;
    z = (LinkedDatum)s.pop();
    while (!s.isEmpty())
    {
      y = (LinkedDatum)s.pop();
      // i is the side of y that holds z; when y is the root, a single rotation finishes the splay.
      i = y.findChildSlot(z);
      if (s.isEmpty())
      {
        s.push(y);
        rotate(s, i);
        break;
      }
      x = (LinkedDatum)s.peek();
      j = x.findChildSlot(y);
      // Same side: rotate at the grandparent before the parent (zig-zig). Opposite sides: rotate
      // at the parent first (zig-zag).
      if (i == j)
      {
        rotate(s, j);
        s.pop();
        rotate(s, i);
        s.pop();
        s.pop();
      }
      else
      {
        s.push(y);
        rotate(s, i);
        s.pop();
        s.pop();
        rotate(s, j);
        s.pop();
        s.pop();
      }
    }
    // With verification on, the splayed node must end up as the root.
    if (linkageVerification && (!verifyLinkages() || z != getRoot()))
      throw new RuntimeException("The linkage for the collection " +
        "is incorrect.");
  }

  // Sorted interface methods

  public Object getMaximum() throws NoSuchElementException
  {
    // Guarantees a non-empty path, so peek and splay always have a node.
    assertNotEmpty();
    Stack s = new Stack();
    LinkedDatum l = getRoot();
    while (l != null)
    {
      s.push(l);
      // Following child 1 to the end reaches the maximum; the whole path is stacked so splay can
      // lift it to the root.
      l = l.getChild(1);
    }
    Object r = ((LinkedDatum)s.peek()).getDatum();
    splay(s);
    return r;
  }

  public Object getMinimum() throws NoSuchElementException
  {
    assertNotEmpty();
    Stack s = new Stack();
    LinkedDatum l = getRoot();
    while (l != null)
    {
      s.push(l);
      l = l.getChild(0);
    }
    Object r = ((LinkedDatum)s.peek()).getDatum();
    splay(s);
    return r;
  }
}
