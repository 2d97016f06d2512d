// Stand-in for the host framework's API: a border around a box, held as its text.
package javax.baja.ui;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BBorder extends BSimple
{
  public static final BBorder none = new BBorder("none");
  public static final BBorder groove = new BBorder("groove");
  public static final BBorder DEFAULT = none;

  public static BBorder make(String s) { return new BBorder(s); }
  public static BBorder make(Object... parts)
  {
    StringBuilder sb = new StringBuilder();
    for (Object p : parts) sb.append(sb.length() == 0 ? "" : " ").append(p);
    return new BBorder(sb.toString());
  }

  private BBorder(String s) { this.s = s; }

  public String encodeToString() { return s; }
  public BObject decodeFromString(String s) { return make(s); }

  public static final Type TYPE = Sys.loadType(BBorder.class);
  public Type getType() { return TYPE; }

  private final String s;
}
