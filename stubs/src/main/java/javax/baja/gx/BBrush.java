// Stand-in for the host framework's API: a paint brush (solid color or other paint), held as its text.
package javax.baja.gx;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BBrush extends BSimple
{
  public static final BBrush NULL = new BBrush("null");
  public static final BBrush DEFAULT = NULL;

  public static BBrush make(String s) { return new BBrush(s); }
  public static BBrush make(BColor c) { return new BBrush(c.encodeToString()); }
  public static BBrush makeSolid(BColor c) { return new BBrush(c.encodeToString()); }

  protected BBrush(String s) { this.s = s; }

  public boolean isNull() { return "null".equals(s); }
  public String encodeToString() { return s; }
  public BObject decodeFromString(String s) { return make(s); }

  public static final Type TYPE = Sys.loadType(BBrush.class);
  public Type getType() { return TYPE; }

  protected final String s;
}
