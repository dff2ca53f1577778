package banda.struct;

import java.util.Collection;

/**
 * An Searchable is a datatype which stores values which can be found in the collection.
 * To find objects in the collection, a user calls the find() method.
 */
public interface Searchable
    {

    /**
     * Looks up a single value for the key; findAll gathers every matching value.
     */
    public Object find (Object key);

    /**
     * The findAll() method will locate and gather all values which logically correspond to the input
     * object.
     *
     * @return A Collection object containing all the elements inside of its contents which
     * logically correspond to the input value. If no such value is found, an empty Collection
     * object is returned.
     */
    public Collection findAll (Object key);

    }
