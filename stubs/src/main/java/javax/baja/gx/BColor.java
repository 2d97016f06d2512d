// Stand-in for the host framework's API: a color, held as its text (name or #rrggbb).
package javax.baja.gx;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BColor extends BSimple
{
  public static final BColor NULL = new BColor("null");
  public static final BColor DEFAULT = NULL;

  public static final BColor black = new BColor("black");
  public static final BColor white = new BColor("white");
  public static final BColor red = new BColor("red");
  public static final BColor ivory = new BColor("ivory");
  public static final BColor lightGray = new BColor("lightGray");
  public static final BColor lightGrey = lightGray;
  public static final BColor transparent = new BColor("transparent");
  public static BColor make(String s) { return new BColor(s); }
  public static BColor make(int r, int g, int b) { return new BColor(String.format("#%02x%02x%02x", r, g, b)); }
  public static BColor make(int r, int g, int b, int a) { return new BColor(String.format("#%02x%02x%02x%02x", a, r, g, b)); }
  public static BColor make(int rgb) { return new BColor(String.format("#%06x", rgb & 0xffffff)); }
  public BBrush toBrush() { return BBrush.make(this); }

  protected BColor(String s) { this.s = s; }

  public boolean isNull() { return "null".equals(s); }
  public String encodeToString() { return s; }
  public BObject decodeFromString(String s) { return make(s); }

  public static final Type TYPE = Sys.loadType(BColor.class);
  public Type getType() { return TYPE; }

  protected final String s;
}
