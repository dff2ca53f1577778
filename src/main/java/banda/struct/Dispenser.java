/*
 * Holds one Collection, fixed at construction, and forwards size, emptiness, clearing and
 * iteration to it. Subclasses reach it through getContents and cast it to the interface their
 * push, pop and peek operations need.
 */
package banda.struct;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;

/**
 * A Dispenser is a daatype which removes its elements in some order.  The order of the
 * elements removal depends on the type of the dispenser.
 */
public abstract class Dispenser
    implements Copyable, Serializable
    {

    private Collection contents;

    protected final Collection getContents () {
        return contents;
        }

    public final boolean isEmpty () {
        return contents.isEmpty();
        }

    public Iterator iterator () {
        // The contents' own iterator is returned, so removing through it, where the contents allow
        // that, removes from the dispenser.
        return contents.iterator();
        }

    public final int size () {
        return contents.size();
        }

    public String toString () {
        StringBuffer sbuf  = new StringBuffer ();
        String       cname = getClass().toString();
        // Class.toString yields "class " followed by the name; dropping those six characters gives
        // output such as "banda.struct.Queue{a, b}".
        sbuf.append (cname.substring (6));
        boolean      first = true;
        sbuf.append ('{');
        for (Iterator iter = contents.iterator(); iter.hasNext(); first = false) {
            if (!first) {
                sbuf.append (", ");
                }
            sbuf.append (iter.next());
            }
        sbuf.append ('}');
        return sbuf.toString ();
        }

    public abstract Object copy () throws CloneNotSupportedException;

    protected Dispenser (Collection coll) {
        contents = coll;
        }

    public final void clear () {
        contents.clear();
        }

    }
