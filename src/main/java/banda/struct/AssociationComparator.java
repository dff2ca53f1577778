package banda.struct;

import java.io.Serializable;
import java.util.Comparator;

/**
 * The standard Association comparator compares the keys of the Associations with a key
 * comparator. By default the key comparator is a BasicComparator.
 */
public final class AssociationComparator
    implements Comparator, Serializable
    {

    /**
     * Orders the keys; the associations themselves are never compared directly.
     */
    private Comparator comparator;

    /**
     * Compares two Associations.
     *
     * @param obj1 An Association to be compared.
     * @param obj2 An Association to be compared.
     * @exception java.lang.IllegalArgumentException Thrown if the arguments are not both
     * instances of banda.struct.Association.
     * @return A negative integer, zero, or a positive integer as obj1
     * is less than, equal to, or greater than obj2.
     */
    public final int compare (Object obj1, Object obj2) {
        // Both arguments must be associations, so mixing a bare key with an association is
        // rejected rather than compared.
        if (obj1 instanceof Association && obj2 instanceof Association) {
            // The key comparator may throw for keys it cannot order.
            return comparator.compare (((Association) obj1).getKey(), ((Association) obj2).getKey());
            }
        throw new IllegalArgumentException ("The arguments must implement the Association interface.");
        }

    public final Comparator getComparator () {
        return comparator;
        }

    public AssociationComparator () {
        // The default key comparator puts null keys before any non-null key.
        this (new BasicComparator());
        }

    public AssociationComparator (Comparator comparator) {
        this.comparator   = comparator;
        }

    }
