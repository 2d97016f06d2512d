// Stand-in for the host framework's API: a list of ords.
package javax.baja.naming;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BOrdList extends BSimple
{
  public static final BOrdList NULL = new BOrdList(new BOrd[0]);
  public static final BOrdList DEFAULT = NULL;
  public static final Type TYPE = Sys.loadType(BOrdList.class);
  public Type getType() { return TYPE; }

  public static BOrdList make(BOrd[] ords) { return new BOrdList(ords.clone()); }
  public static BOrdList make(BOrd ord) { return new BOrdList(new BOrd[]{ord}); }
  private BOrdList(BOrd[] ords) { this.ords = ords; }

  public int size() { return ords.length; }
  public BOrd get(int i) { return ords[i]; }
  public BOrd[] toArray() { return ords.clone(); }
  public java.util.Iterator<BOrd> iterator() { return java.util.Arrays.asList(ords).iterator(); }
  public boolean isNull() { return ords.length == 0; }

  public String encodeToString()
  {
    StringBuilder sb = new StringBuilder();
    for (BOrd o : ords) sb.append(sb.length() == 0 ? "" : "\n").append(o);
    return sb.toString();
  }

  public BObject decodeFromString(String s)
  {
    if (s.trim().isEmpty()) return NULL;
    String[] p = s.split("\n");
    BOrd[] o = new BOrd[p.length];
    for (int i = 0; i < p.length; i++) o[i] = BOrd.make(p[i]);
    return make(o);
  }

  private final BOrd[] ords;
}
