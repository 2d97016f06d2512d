// Stand-in for the host framework's API: an enum whose range is fixed by its class's static instances.
package javax.baja.sys;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public abstract class BFrozenEnum extends BEnum
{
  protected BFrozenEnum(int ordinal) { this.ordinal = ordinal; }

  public int getOrdinal() { return ordinal; }

  public String getTag()
  {
    if (tag == null)
    {
      BEnumRange r = getRange();
      tag = r.getTag(ordinal);
    }
    return tag;
  }

  public BEnumRange getRange() { return rangeOf(getClass()); }

  public BObject decodeFromString(String s) { return getRange().get(s.trim()); }

  public boolean equals(Object o) { return o != null && o.getClass() == getClass() && ((BFrozenEnum)o).ordinal == ordinal; }
  public int hashCode() { return ordinal; }

  /** The range: the class's public static final instances of its own type, in declaration order. */
  static synchronized BEnumRange rangeOf(Class<?> cls)
  {
    BEnumRange r = RANGES.get(cls);
    if (r == null)
    {
      List<Integer> ords = new ArrayList<>();
      List<String> tags = new ArrayList<>();
      List<BEnum> values = new ArrayList<>();
      for (Field f : cls.getDeclaredFields())
      {
        int m = f.getModifiers();
        if (!Modifier.isStatic(m) || f.getType() != cls || f.getName().equals("DEFAULT")) continue;
        try
        {
          f.setAccessible(true);
          BFrozenEnum e = (BFrozenEnum)f.get(null);
          if (e == null || ords.contains(e.ordinal)) continue;
          ords.add(e.ordinal);
          tags.add(f.getName());
          values.add(e);
        }
        catch (Exception ignore) { }
      }
      int[] o = new int[ords.size()];
      for (int i = 0; i < o.length; i++) o[i] = ords.get(i);
      r = new BEnumRange(o, tags.toArray(new String[0]), values.toArray(new BEnum[0]), Sys.loadType(cls));
      if (!values.isEmpty()) RANGES.put(cls, r);
    }
    return r;
  }

  private static final java.util.Map<Class<?>, BEnumRange> RANGES = new java.util.HashMap<>();
  private final int ordinal;
  private String tag;
}
