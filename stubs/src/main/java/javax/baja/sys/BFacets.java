// Stand-in for the host framework's API: a name/value map of slot metadata.
package javax.baja.sys;

import java.util.LinkedHashMap;
import java.util.Map;

public final class BFacets extends BSimple implements Context
{
  public static final String MULTI_LINE = "multiLine";
  public static final String FIELD_EDITOR = "fieldEditor";
  public static final String UX_FIELD_EDITOR = "uxFieldEditor";
  public static final String TRUE_TEXT = "trueText";
  public static final String FALSE_TEXT = "falseText";
  public static final String RANGE = "range";
  public static final String UNITS = "units";
  public static final String PRECISION = "precision";
  public static final String MIN = "min";
  public static final String MAX = "max";
  public static final String TIME_ZONE = "TimeZone";
  public static final String SHOW_SECONDS = "showSeconds";
  public static final String SHOW_MILLISECONDS = "showMilliseconds";

  public static final BFacets NULL = new BFacets(new LinkedHashMap<>());
  public static final BFacets DEFAULT = NULL;
  public static final Type TYPE = Sys.loadType(BFacets.class);
  public Type getType() { return TYPE; }

  private BFacets(Map<String, BObject> map) { this.map = map; }

  public static BFacets make(String key, BObject value) { Map<String, BObject> m = new LinkedHashMap<>(); m.put(key, value); return new BFacets(m); }
  public static BFacets make(String key, String value) { return make(key, BString.make(value)); }
  public static BFacets make(String key, boolean value) { return make(key, BBoolean.make(value)); }
  public static BFacets make(String key, int value) { return make(key, BInteger.make(value)); }
  public static BFacets make(String key, double value) { return make(key, BDouble.make(value)); }

  public static BFacets make(String[] keys, BObject[] values)
  {
    Map<String, BObject> m = new LinkedHashMap<>();
    for (int i = 0; i < keys.length; i++) m.put(keys[i], values[i]);
    return new BFacets(m);
  }

  public static BFacets make(BFacets a, BFacets b)
  {
    Map<String, BObject> m = new LinkedHashMap<>();
    if (a != null) m.putAll(a.map);
    if (b != null) m.putAll(b.map);
    return new BFacets(m);
  }

  public static BFacets make(BFacets a, String key, BObject value) { return make(a, make(key, value)); }

  public static BFacets make(Map<String, BObject> map) { return new BFacets(new LinkedHashMap<>(map)); }

  /** Decodes "key=value,key=value" (b:, i:, d:, s: prefixes allowed). */
  public static BFacets make(String spec) throws java.io.IOException
  {
    Map<String, BObject> m = new LinkedHashMap<>();
    if (spec != null && !spec.trim().isEmpty())
    {
      for (String kv : spec.split(","))
      {
        int eq = kv.indexOf('=');
        if (eq < 0) continue;
        m.put(kv.substring(0, eq).trim(), decodeValue(kv.substring(eq + 1)));
      }
    }
    return new BFacets(m);
  }

  private static BObject decodeValue(String v)
  {
    if (v.startsWith("b:")) return BBoolean.make(v.substring(2));
    if (v.startsWith("i:")) return BInteger.make(v.substring(2));
    if (v.startsWith("d:")) return BDouble.make(v.substring(2));
    if (v.startsWith("s:")) return BString.make(v.substring(2));
    return BString.make(v);
  }

  public static BFacets makeRemove(BFacets f, String key)
  {
    Map<String, BObject> m = new LinkedHashMap<>(f == null ? NULL.map : f.map);
    m.remove(key);
    return new BFacets(m);
  }

  public static BFacets makeBoolean(String trueText, String falseText)
  {
    return make(new String[]{TRUE_TEXT, FALSE_TEXT}, new BObject[]{BString.make(trueText), BString.make(falseText)});
  }

  public static BFacets makeEnum(BEnumRange range) { return make(RANGE, range); }

  /** Facets carrying an object along (a manager's type choice). */
  public static BFacets makePickle(BFacets f, Object pickle) { BFacets r = new BFacets(new LinkedHashMap<>(f.map)); r.pickle = pickle; return r; }
  public Object getPickle() { return pickle; }

  public BObject get(String key) { return map.get(key); }
  public boolean isEmpty() { return map.isEmpty(); }
  public BObject get(String key, BObject def) { BObject v = map.get(key); return v == null ? def : v; }
  public BObject getFacet(String key) { return map.get(key); }
  /** Facets serve as a context carrying themselves. */
  public javax.baja.user.BUser getUser() { return null; }
  public BFacets getFacets() { return this; }
  public String getLanguage() { return "en"; }
  public Context getBase() { return null; }
  public String gets(String key, String def) { BObject v = map.get(key); return v == null ? def : v.toString(); }
  public boolean getb(String key, boolean def) { BObject v = map.get(key); return v instanceof BIBoolean ? ((BIBoolean)v).getBoolean() : def; }
  public int geti(String key, int def) { BObject v = map.get(key); return v instanceof BNumber ? ((BNumber)v).getInt() : def; }
  public String[] list() { return map.keySet().toArray(new String[0]); }
  public boolean isNull() { return map.isEmpty(); }
  public int size() { return map.size(); }

  public String encodeToString()
  {
    StringBuilder sb = new StringBuilder();
    for (Map.Entry<String, BObject> e : map.entrySet())
    {
      if (sb.length() > 0) sb.append(',');
      BObject v = e.getValue();
      String p = v instanceof BBoolean ? "b:" : v instanceof BInteger ? "i:" : v instanceof BDouble ? "d:" : v instanceof BString ? "s:" : "";
      sb.append(e.getKey()).append('=').append(p).append(v);
    }
    return sb.toString();
  }

  public BObject decodeFromString(String s) throws java.io.IOException { return make(s); }

  private final Map<String, BObject> map;
  private Object pickle;
}
