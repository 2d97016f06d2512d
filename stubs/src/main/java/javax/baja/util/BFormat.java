// Stand-in for the host framework's API: a text pattern with %path% fields.
package javax.baja.util;

import javax.baja.sys.BComplex;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BFormat extends BSimple
{
  public static final BFormat DEFAULT = new BFormat("");
  public static final Type TYPE = Sys.loadType(BFormat.class);
  public Type getType() { return TYPE; }

  public static BFormat make(String pattern) { return new BFormat(pattern == null ? "" : pattern); }
  private BFormat(String pattern) { this.pattern = pattern; }

  /** Replaces each %a.b% with the value reached from obj through the dotted path (parent, displayName, name or slots). */
  public String format(Object obj) { return format(obj, null); }

  public String format(Object obj, Context cx)
  {
    StringBuilder sb = new StringBuilder();
    String[] parts = pattern.split("%", -1);
    for (int i = 0; i < parts.length; i++)
    {
      if (i % 2 == 0) { sb.append(parts[i]); continue; }
      if (i == parts.length - 1) { sb.append('%').append(parts[i]); continue; }
      Object o = obj;
      for (String n : parts[i].split("\\."))
      {
        if (!(o instanceof BComplex)) { o = null; break; }
        BComplex c = (BComplex)o;
        if (n.equals("parent")) o = c.getParent();
        else if (n.equals("displayName")) o = c.getDisplayName(cx);
        else if (n.equals("name")) o = c.getName();
        else { BValue v = c.get(n); o = v; }
      }
      sb.append(o == null ? "" : o instanceof BObject ? ((BObject)o).toString(cx) : o.toString());
    }
    return sb.toString();
  }

  public String encodeToString() { return pattern; }
  public BObject decodeFromString(String s) { return make(s); }

  private final String pattern;

  /** Formats pattern against obj (the %slot% scripts of a format). */
  public static String format(String pattern, Object obj, Context cx) { return make(pattern).format(obj, cx); }
}
