package banda.struct;

import java.util.Map;
import java.util.Set;

/**
 * An AssociationMap is a datatype which stores key-value pairs. The
 * keys do not map to more than one value.
 */
public interface AssociationMap
    extends Map
    {

    /**
     * Returns the stored associations; the key, value and entry iterators all walk this set.
     */
    public Set associations ();

    }
