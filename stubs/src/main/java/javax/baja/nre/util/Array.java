// Stand-in for the host framework's API: Array, a growable list that trims to a typed array
package javax.baja.nre.util;

import java.util.ArrayList;
import java.util.List;

public class Array<T>
{
  public Array(Class<T> componentType)
  {
    this.componentType = componentType;
  }

  public void add(T item) { list.add(item); }

  public T get(int index) { return list.get(index); }

  public int size() { return list.size(); }

  /** The items as an array of the component type. */
  @SuppressWarnings("unchecked")
  public T[] trim()
  {
    T[] a = (T[]) java.lang.reflect.Array.newInstance(componentType, list.size());
    return list.toArray(a);
  }

  private final Class<T> componentType;
  private final List<T> list = new ArrayList<>();
}
