// Stand-in for the host framework's API: display names of a component's children by slot name, kept by the component
// in its displayNames slot; getDisplayName of a child answers from it.
package javax.baja.util;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.baja.naming.SlotPath;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BNameMap extends BSimple
{
  public static final BNameMap NULL = new BNameMap(new LinkedHashMap<>());
  public static final Type TYPE = Sys.loadType(BNameMap.class);
  public Type getType() { return TYPE; }

  /** The map with the display name of a slot name set. */
  public static BNameMap make(BNameMap map, String name, BFormat displayName)
  {
    LinkedHashMap<String, BFormat> m = new LinkedHashMap<>(map.map);
    m.put(name, displayName);
    return new BNameMap(m);
  }

  private BNameMap(LinkedHashMap<String, BFormat> map) { this.map = map; }

  /** The display name of a slot name, or null. */
  public BFormat get(String name) { return map.get(name); }

  /** name=displayName pairs joined with ';' (a slot name holds neither; in a display name '$', '=' and ';' are $xx). */
  public String encodeToString()
  {
    StringBuilder sb = new StringBuilder();
    for (Map.Entry<String, BFormat> e : map.entrySet())
      sb.append(sb.length() > 0 ? ";" : "").append(e.getKey()).append('=').append(escape(e.getValue().encodeToString()));
    return sb.toString();
  }

  public BObject decodeFromString(String s)
  {
    LinkedHashMap<String, BFormat> m = new LinkedHashMap<>();
    for (String pair : s.split(";"))
      if (pair.indexOf('=') > 0)
        m.put(pair.substring(0, pair.indexOf('=')), BFormat.make(SlotPath.unescape(pair.substring(pair.indexOf('=') + 1))));
    return new BNameMap(m);
  }

  private static String escape(String s) { return s.replace("$", "$24").replace("=", "$3d").replace(";", "$3b"); }

  private final LinkedHashMap<String, BFormat> map;
}
