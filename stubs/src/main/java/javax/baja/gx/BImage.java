// Stand-in for the host framework's API: an image named by ord(s); no pixels are loaded
// (missing art is a blank placeholder).
package javax.baja.gx;

import java.util.ArrayList;
import java.util.List;

import javax.baja.naming.BOrd;
import javax.baja.sys.BIcon;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BImage extends BSimple
{
  public static final BImage NULL = new BImage("");
  public static final BImage DEFAULT = NULL;

  public static BImage make(String s) { return s == null || s.isEmpty() ? NULL : new BImage(s); }
  public static BImage make(BOrd ord) { return ord == null || ord.isNull() ? NULL : new BImage(ord.toString()); }
  public static BImage make(BIcon icon) { return icon == null ? NULL : make(icon.encodeToString()); }

  protected BImage(String s) { this.s = s; }

  public boolean isNull() { return s.isEmpty(); }
  public javax.baja.naming.BOrdList getOrdList()
  {
    List<BOrd> list = new ArrayList<>();
    for (String p : s.split("\n")) if (!p.isEmpty()) list.add(BOrd.make(p));
    return javax.baja.naming.BOrdList.make(list.toArray(new BOrd[0]));
  }
  /** The image's ords as a list (they are absolute already). */
  public javax.baja.naming.BOrdList getAbsoluteOrdList() { return getOrdList(); }
  public double getWidth() { return 0; }
  public double getHeight() { return 0; }
  public boolean isLoaded() { return true; }

  public String encodeToString() { return s; }
  public BObject decodeFromString(String s) { return make(s); }

  public static final Type TYPE = Sys.loadType(BImage.class);
  public Type getType() { return TYPE; }

  protected final String s;
}
