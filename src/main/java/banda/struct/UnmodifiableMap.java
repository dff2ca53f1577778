package banda.struct;

import banda.struct.arrayed.ArrayedList;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**Wrapper map that guarantees the immutability of the
  * underlying map.
  */
public class UnmodifiableMap implements Map {

  /**This is the underlying map object. All calls
    *forwarded to it.
    */
  protected Map map;


  /** Creates a new unmodifiable map.
    */
  public UnmodifiableMap(Map map) {
    // The map is kept by reference, so changes made through it directly remain visible here.
    this.map = map;
  }


  public Object copy() throws CloneNotSupportedException {
    // The copy shares the same underlying map.
    return new UnmodifiableMap(map);
  }


  /**This method is not implemented in this map.
    */
  public final void clear()
  throws UnsupportedOperationException {
    throw new UnsupportedOperationException("This collection cannot be modified.");
  }


  public final boolean containsKey(Object key) {
    return map.containsKey(key);
  }


  public final boolean containsValue(Object object) {
    return map.containsValue(object);
  }


  public final Set entrySet() {
    // The entries come from Collections.unmodifiableMap so that setValue on an entry is blocked as
    // well as set-level removal.
    return new UnmodifiableSet(Collections.unmodifiableMap(map).entrySet());
  }


  public boolean equals(Object object) {
    return map.equals(object);
  }


  public final Object get(Object key) {
    return map.get(key);
  }


  public int hashCode() {
    return map.hashCode();
  }


  public final boolean isEmpty() {
    return map.isEmpty();
  }


  public final Set keySet() {
    // Wrapped so that removing a key through the key set cannot change the map.
    return new UnmodifiableSet(map.keySet());
  }


  /**This method is not implemented in this map.
    */
  public final Object put(Object key, Object value)
  throws UnsupportedOperationException {
    throw new UnsupportedOperationException("This collection cannot be modified.");
  }


  /**This method is not implemented in this map.
    */
  public final void putAll(Map map)
  throws UnsupportedOperationException {
    throw new UnsupportedOperationException("This collection cannot be modified.");
  }


  /**This method is not implemented in this map.
    */
  public final Object remove(Object key)
  throws UnsupportedOperationException {
    throw new UnsupportedOperationException("This collection cannot be modified.");
  }


  public final int size() {
    return map.size();
  }


  public final Collection values() {
    // Wrapped so that removal through the values view cannot change the map.
    return new UnmodifiableCollection(map.values());
  }


  public String toString() {
    return ArrayedList.toString(this);
  }
}
