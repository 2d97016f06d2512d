// Stand-in for the host framework's API: SortUtil, sorting helpers
package javax.baja.nre.util;

import java.util.Arrays;
import java.util.Comparator;

public class SortUtil
{
  /** Sorts keys with the comparator and moves values the same way. */
  @SuppressWarnings({"unchecked", "rawtypes"})
  public static void sort(Object[] keys, Object[] values, Comparator comparator)
  {
    Integer[] order = new Integer[keys.length];
    for (int i = 0; i < order.length; i++) order[i] = i;
    Object[] k = keys.clone();
    Object[] v = values.clone();
    Arrays.sort(order, (a, b) -> comparator.compare(k[a], k[b]));
    for (int i = 0; i < order.length; i++)
    {
      keys[i] = k[order[i]];
      values[i] = v[order[i]];
    }
  }

  /** Compares Comparables by their order, other objects by their text. */
  @SuppressWarnings({"unchecked", "rawtypes"})
  public static int compare(Object a, Object b)
  {
    if (a == b) return 0;
    if (a == null) return -1;
    if (b == null) return 1;
    if (a instanceof Comparable && a.getClass() == b.getClass()) return ((Comparable) a).compareTo(b);
    return a.toString().compareTo(b.toString());
  }
}
