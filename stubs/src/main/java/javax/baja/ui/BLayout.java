// Stand-in for the host framework's API: where a widget sits in a canvas (x, y, width, height),
// held as its text.
package javax.baja.ui;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BLayout extends BSimple
{
  public static final BLayout DEFAULT = new BLayout("");

  public static BLayout make(String s) { return new BLayout(s); }
  public static BLayout make(double x, double y, double w, double h) { return makeAbs(x, y, w, h); }
  public static BLayout make(double x, int xu, double y, int yu, double w, int wu, double h, int hu) { return makeAbs(x, y, w, h); }
  public static BLayout makeAbs(double x, double y, double w, double h) { return new BLayout(x + "," + y + "," + w + "," + h); }

  private BLayout(String s) { this.s = s; }

  /** The x and y of the layout (0 when it has none). */
  public double getX() { return part(0); }
  public double getY() { return part(1); }
  private double part(int i) { String[] p = s.split(","); return p.length == 4 ? Double.parseDouble(p[i].trim()) : 0; }
  public String encodeToString() { return s; }
  public BObject decodeFromString(String s) { return make(s); }

  public static final Type TYPE = Sys.loadType(BLayout.class);
  public Type getType() { return TYPE; }

  private final String s;
}
