// Stand-in for the host framework's API: margins around a box: top, right, bottom, left.
package javax.baja.gx;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BInsets extends BSimple
{
  public static final BInsets NULL = new BInsets("null");
  public static final BInsets DEFAULT = NULL;

  public static BInsets make(String s) { return new BInsets(s); }
  public static BInsets make(double all) { return make(all, all, all, all); }
  public static BInsets make(double top, double right, double bottom, double left)
  {
    return new BInsets(top + " " + right + " " + bottom + " " + left);
  }
  public double top() { return part(0); }
  public double right() { return part(1); }
  public double bottom() { return part(2); }
  public double left() { return part(3); }
  private double part(int i) { try { return Double.parseDouble(s.split(" ")[i]); } catch (Exception e) { return 0; } }

  protected BInsets(String s) { this.s = s; top = part(0); right = part(1); bottom = part(2); left = part(3); }

  public final double top, right, bottom, left;

  public boolean isNull() { return "null".equals(s); }
  public String encodeToString() { return s; }
  public BObject decodeFromString(String s) { return make(s); }

  public static final Type TYPE = Sys.loadType(BInsets.class);
  public Type getType() { return TYPE; }

  protected final String s;
}
