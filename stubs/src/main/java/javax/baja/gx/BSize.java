// Stand-in for the host framework's API: a size width,height.
package javax.baja.gx;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BSize extends BSimple
{
  public static final BSize NULL = new BSize("null");
  public static final BSize DEFAULT = NULL;

  public static BSize make(String s) { return new BSize(s); }
  public static BSize make(double w, double h) { return new BSize(w + "," + h); }
  public double width() { return part(0); }
  public double height() { return part(1); }
  public double getWidth() { return part(0); }
  public double getHeight() { return part(1); }
  private double part(int i) { try { return Double.parseDouble(s.split(",")[i]); } catch (Exception e) { return 0; } }

  protected BSize(String s) { this.s = s; width = part(0); height = part(1); }

  public final double width, height;

  public boolean isNull() { return "null".equals(s); }
  public String encodeToString() { return s; }
  public BObject decodeFromString(String s) { return make(s); }

  public static final Type TYPE = Sys.loadType(BSize.class);
  public Type getType() { return TYPE; }

  protected final String s;
}
