package banda.struct;

import java.io.Serializable;
import java.util.Comparator;

/**
 * The standard comparator handles null-compliant objects in java.lang. Namely it handles
 * the comparions involving java.lang.String, null, and instances of java.lang.Comparable.
 *
 * <p>The compare method operates in order like this:
 * <ol>
 * <li>If both objects are null, zero is returned. If only the second object is null, one is returned.
 * If only the first object is null, minus one is returned.
 * <li>If the the first object implements the Comparable interface, it preforms the comparison.
 * <li>If both objects are instances of java.lang.String, it calls compareTo method to perform the
 * comparison.
 * <li>If both objects are instances of java.lang.Number, it casts the objects to double and
 * compares them.
 * <li>If both objects are instances of java.lang.Boolean, it casts the objects to boolean and
 * compares them.
 * <li>If neither of the above cases are valid, the method throws IllegalArgumentException.
 * </ol>
 */
public final class BasicComparator
    implements Comparator, Serializable
    {

    public final int compare (Object obj1, Object obj2) {
        // Null sorts before every non-null object, and two nulls are equal.
        if (obj1 == null) {
            return obj2 == null ? 0 : -1;
            }
        if (obj2 == null) {
            return 1;
            }
        // Only the first argument is checked, so its compareTo decides what types the second may
        // be.
        if (obj1 instanceof Comparable) {
            return ((Comparable) obj1).compareTo (obj2);
            }
        // Java.lang.String is final. Any String must be java.lang.String.
        if (obj1 instanceof String && obj2 instanceof String) {
            return ((String) obj1).compareTo ((String) obj2);
            }
        if (obj1 instanceof Number && obj2 instanceof Number) {
            // Compares by double value, so mixed types work: Integer 2 against Double 2.5 gives a
            // difference of -0.5 and returns -1.
            double diff = ((Number) obj1).doubleValue() - ((Number) obj2).doubleValue();
            if (diff < 0) {
                return -1;
                }
            if (diff > 0) {
                return 1;
                }
            // A NaN operand gives a difference that is neither below nor above zero, so it
            // compares equal.
            return 0;
            }
        if (obj1 instanceof Boolean && obj2 instanceof Boolean) {
            boolean boo1 = ((Boolean) obj1).booleanValue();
            boolean boo2 = ((Boolean) obj2).booleanValue();
            // false orders before true.
            if (!boo1 && boo2) {
                return -1;
                }
            if (boo1 && !boo2) {
                return 1;
                }
            return 0;
            }
        // Reached for non-null arguments of types none of the branches above handle.
        throw new IllegalArgumentException ("The arguments must implement the Comparable interface.");
        }

    }
