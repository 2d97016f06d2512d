// Stand-in for the host framework's API: the ordinals and tags of an enum.
package javax.baja.sys;

import java.util.ArrayList;
import java.util.List;

public final class BEnumRange extends BSimple
{
  public static final BEnumRange NULL = new BEnumRange(new int[0], new String[0], null, null);
  public static final BEnumRange DEFAULT = NULL;
  public static final Type TYPE = Sys.loadType(BEnumRange.class);
  public Type getType() { return TYPE; }

  public static BEnumRange make(int[] ordinals, String[] tags) { return new BEnumRange(ordinals.clone(), tags.clone(), null, null); }

  public static BEnumRange make(String[] tags)
  {
    int[] o = new int[tags.length];
    for (int i = 0; i < o.length; i++) o[i] = i;
    return new BEnumRange(o, tags.clone(), null, null);
  }

  public static BEnumRange make(Type frozenType) { return BFrozenEnum.rangeOf(frozenType.getJavaClass()); }

  BEnumRange(int[] ordinals, String[] tags, BEnum[] frozen, Type frozenType)
  {
    this.ordinals = ordinals; this.tags = tags; this.frozen = frozen; this.frozenType = frozenType;
  }

  public int[] getOrdinals() { return ordinals.clone(); }
  public boolean isFrozen() { return frozenType != null; }

  public String getTag(int ordinal) { int i = indexOf(ordinal); return i < 0 ? String.valueOf(ordinal) : tags[i]; }
  /**
   * Ignores the context and returns the raw tag, whereas the framework looks the display tag up in
   * a lexicon.
   */
  public String getDisplayTag(int ordinal, Context cx) { return getTag(ordinal); }

  public int getOrdinal(String tag)
  {
    for (int i = 0; i < tags.length; i++) if (tags[i].equals(tag)) return ordinals[i];
    try { return Integer.parseInt(tag); } catch (NumberFormatException e) { throw new IllegalArgumentException("No tag " + tag); }
  }

  public BEnum get(int ordinal) { return get(ordinal, true); }

  public BEnum get(int ordinal, boolean check)
  {
    int i = indexOf(ordinal);
    if (frozen != null && i >= 0) return frozen[i];
    if (i < 0 && frozen != null) throw new IllegalArgumentException("Invalid ordinal " + ordinal);
    return BDynamicEnum.make(ordinal, this);
  }

  public BEnum get(String tag) { return get(getOrdinal(tag), false); }

  private int indexOf(int o) { for (int i = 0; i < ordinals.length; i++) if (ordinals[i] == o) return i; return -1; }

  public String encodeToString()
  {
    if (frozenType != null) return "{" + frozenType + "}";
    StringBuilder sb = new StringBuilder("{");
    for (int i = 0; i < ordinals.length; i++) sb.append(i == 0 ? "" : ",").append(tags[i]).append('=').append(ordinals[i]);
    return sb.append('}').toString();
  }

  public BObject decodeFromString(String s)
  {
    s = s.trim();
    if (s.startsWith("{")) s = s.substring(1);
    if (s.endsWith("}")) s = s.substring(0, s.length() - 1);
    if (s.contains(":") && !s.contains("=")) return make(Sys.getType(s));
    List<Integer> o = new ArrayList<>();
    List<String> t = new ArrayList<>();
    for (String kv : s.split(","))
    {
      int eq = kv.indexOf('=');
      if (eq < 0) continue;
      t.add(kv.substring(0, eq).trim());
      o.add(Integer.parseInt(kv.substring(eq + 1).trim()));
    }
    int[] oa = new int[o.size()];
    for (int i = 0; i < oa.length; i++) oa[i] = o.get(i);
    return make(oa, t.toArray(new String[0]));
  }

  private final int[] ordinals;
  private final String[] tags;
  private final BEnum[] frozen;
  private final Type frozenType;
}
