package banda.struct;

/**
 * An Association is a datatype of a key and value pair. The Association with the same
 * key are considered to be equivalent. The equals() methods shall be defined accordingly
 * to this concept.
 */
public interface Association
    {

    /**
     * Returns the key, which alone decides equality between associations.
     */
    public Object getKey ();
    public Object getValue ();

    /**
     * Equality depends on the key only; the value is ignored.
     */
    public boolean equals (Object object);
    /**
     * Must be derived from the key alone so that equal associations hash alike.
     */
    public int hashCode ();

    /**
     * Replaces the value and returns the one it held before.
     */
    public Object setValue (Object value);

    }
