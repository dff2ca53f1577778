package banda.struct;

import java.util.Set;

/**Wrapper set that guarantees the immutability of the
  * underlying set.
  *@see     UnmodifiableCollection
  */
public class UnmodifiableSet extends UnmodifiableCollection implements Set {

  /** Creates a new unmodifiable set.
    */
  public UnmodifiableSet(Set set) {
    super(set);
  }


  public Object copy() throws CloneNotSupportedException {
    // Shares the wrapped set; the constructor's Set parameter guarantees this cast succeeds.
    return new UnmodifiableSet((Set) collection);
  }
}
