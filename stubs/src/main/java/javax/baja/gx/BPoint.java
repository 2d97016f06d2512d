// Stand-in for the host framework's API: a point x,y.
package javax.baja.gx;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BPoint extends BSimple
{
  public static final BPoint NULL = new BPoint("null");
  public static final BPoint DEFAULT = NULL;

  public static BPoint make(String s) { return new BPoint(s); }
  public static BPoint make(double x, double y) { return new BPoint(x + "," + y); }
  public double x() { return part(0); }
  public double y() { return part(1); }
  private double part(int i) { try { return Double.parseDouble(s.split(",")[i]); } catch (Exception e) { return 0; } }

  protected BPoint(String s) { this.s = s; }

  public boolean isNull() { return "null".equals(s); }
  public String encodeToString() { return s; }
  public BObject decodeFromString(String s) { return make(s); }

  public static final Type TYPE = Sys.loadType(BPoint.class);
  public Type getType() { return TYPE; }

  protected final String s;
}
