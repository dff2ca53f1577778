package banda.struct;

import java.io.Serializable;
import java.util.Map;

/**
 * The BasicAssociation class is an implementation of the Association interface. An
 * Association is a datatype of a key and value pair. The Associations with the same
 * key are considered to be equivalent. The equals() methods is defined accordingly to
 * this concept.
 *
 * <p>The BasicAssociations provide implementation of the Copyable and Serializable interfaces.
 *
 * @see banda.struct.Association
 */
public class BasicAssociation
    implements Association, Copyable, Serializable
    {

    /**
     * The key alone decides equals and hashCode.
     */
    private Object key;
    private Object value;

    public final Object getKey () {
        return key;
        }

    public final Object getValue () {
        return value;
        }

    /**
     * Creates a string representation of the Association.
     */
    public String toString () {
        // A null key or value prints as "null", so key "a" with value 1 gives "a->1".
        StringBuffer sbuf = new StringBuffer ();
        sbuf.append (key);
        sbuf.append ("->");
        sbuf.append (value);
        return sbuf.toString ();
        }

    /**
     * Compares the key components of the Associations. Two null keys are equal;
     * a null key is not equal to a non-null key.
     */
    public boolean equals (Object object) {
        // Any Association is accepted, not just a BasicAssociation; only its key is read.
        if (!(object instanceof Association)) {
            return false;
            }
        Object otherKey = ((Association) object).getKey ();
        // The value is not compared, so "a->1" equals "a->2".
        return key == otherKey || key != null && otherKey != null && key.equals (otherKey);
        }

    /**
     * Returns the hash code of the key. If the key is null, the hash code is zero.
     */
    public int hashCode () {
        // Hashes the key only, in line with equals, which ignores the value.
        return key != null ? (int) key.hashCode() : 0;
        }

    /**
     * Returns a copy of the Association. Its key and value do not bind the key
     * and value of the original. However, the key and value themselves may not
     * be copied. Thus, the copied Association may still bind the original key and
     * value if they are references.
     */
    public Object copy () {
        // Shallow copy: the new association shares the same key and value objects.
        return new BasicAssociation (key, value);
        }

    public BasicAssociation () {
        this (null, null);
        }

    /**
     * Associates a key to null.
     *
     * @param key The key component of the Association.
     */
    public BasicAssociation (Object key) {
        this (key, null);
        }

    /**
     * Copy constructor. Creates a copy of the argument. This copy does not bind the key
     * and value of the original. However, the key and value themselves are not copied.
     * The Association does not bind the provided argument either.
     */
    public BasicAssociation (Map.Entry entry) {
        // Reads the entry once; later changes to the entry are not seen here.
        this (entry.getKey(), entry.getValue());
        }

    /**
     * Associates the key to the value.
     *
     * @param key   The key component of the Association.
     * @param value The value of the Association.
     */
    public BasicAssociation (Object key, Object value) {
        this.key   = key;
        this.value = value;
        }

    /**
     * Sets the value of the Association.
     *
     * @param set The new value of the Association.
     * @return The previous value of the Association. If the previous value was
     * associated to null, the return is null.
     */
    public final Object setValue (Object set) {
        // The old value is kept before overwriting so it can be returned.
        Object get = value;
        value = set;
        return get;
        }

    }
