// Stand-in for the host framework's API: a font: name, size and style.
package javax.baja.gx;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BFont extends BSimple
{
  public static final BFont NULL = new BFont("null");
  public static final BFont DEFAULT = NULL;

  public static final int PLAIN = 0;
  public static final int BOLD = 1;
  public static final int ITALIC = 2;
  public static BFont make(String s) { return new BFont(s); }
  public static BFont make(String name, double size) { return new BFont(name + " " + size); }
  /**
   * This stub keeps only BOLD; ITALIC is dropped, unlike the real class.
   */
  public static BFont make(String name, double size, int style) { return new BFont(((style & BOLD) != 0 ? "bold " : "") + name + " " + size); }
  public static BFont make(BFont font, double size) { return new BFont(font.getName() + " " + size); }
  public static BFont make(BFont font, int style) { return make(font.getName(), font.getSize(), style); }
  public String getName()
  {
    String[] p = s.split(" ");
    return p.length > 1 ? p[p.length - 2] : "sans-serif";
  }
  public double getSize()
  {
    String[] p = s.split(" ");
    try { return Double.parseDouble(p[p.length - 1]); } catch (Exception e) { return 12; }
  }
  /**
   * Metrics are guessed from size (12 gives height 14.4), not measured as in the real class.
   */
  public double getAscent() { return getSize(); }
  public double getDescent() { return getSize() * 0.2; }
  public double getHeight() { return getSize() * 1.2; }
  public double width(String text) { return text == null ? 0 : text.length() * getSize() * 0.6; }

  protected BFont(String s) { this.s = s; }

  public boolean isNull() { return "null".equals(s); }
  public String encodeToString() { return s; }
  public BObject decodeFromString(String s) { return make(s); }

  public static final Type TYPE = Sys.loadType(BFont.class);
  public Type getType() { return TYPE; }

  protected final String s;
}
