// Stand-in for the host framework's API: a 2D transform, held as its text.
package javax.baja.gx;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BTransform extends BSimple
{
  public static final BTransform NULL = new BTransform("");
  public static final BTransform DEFAULT = NULL;

  public static BTransform make(String s) { return new BTransform(s); }
  public static BTransform make(Scale s) { return new BTransform("scale(" + s.sx + "," + s.sy + ")"); }

  protected BTransform(String s) { this.s = s; }

  public String encodeToString() { return s; }
  public BObject decodeFromString(String s) { return make(s); }

  public static final Type TYPE = Sys.loadType(BTransform.class);
  public Type getType() { return TYPE; }

  /** A scale step of a transform. */
  public static class Scale
  {
    public Scale(double sx, double sy) { this.sx = sx; this.sy = sy; }
    public double getX() { return sx; }
    public double getY() { return sy; }
    public double sx;
    public double sy;
  }

  protected final String s;
}
