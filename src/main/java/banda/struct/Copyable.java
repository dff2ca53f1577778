package banda.struct;

/**
 * A Copyable class must provide a copy() method which returns a new
 * object of the same type which is considered to be equal to the original.
 */
public interface Copyable
    {

    /**
     * Makes a copy of the object.
     *
     * @return A copy of the instance of the class which adequtely duplicates the original.
     * @exception java.lang.CloneNotSupportedException Thrown if the object cannot be cloned or
     * duplicated.
     */
    public Object copy () throws CloneNotSupportedException;

    }
