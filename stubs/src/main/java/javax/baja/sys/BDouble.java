// Stand-in for the host framework's API: the double simple.
package javax.baja.sys;

public final class BDouble extends BNumber
{
  public static final BDouble DEFAULT = new BDouble(0d);
  public static final Type TYPE = Sys.loadType(BDouble.class);
  public Type getType() { return TYPE; }

  public static BDouble make(double v) { return new BDouble(v); }
  public static final BDouble NaN = new BDouble(Double.NaN);
  public static final BDouble POSITIVE_INFINITY = new BDouble(Double.POSITIVE_INFINITY);
  public static final BDouble NEGATIVE_INFINITY = new BDouble(Double.NEGATIVE_INFINITY);
  /**
   * Ignores the context, whereas the framework's formatter applies context facets such as
   * precision and units.
   */
  public static String toString(double v, Context cx) { return String.valueOf(v); }
  public static BDouble make(String s) { return new BDouble(Double.parseDouble(s.trim())); }
  private BDouble(double v) { this.v = v; }

  public double getDouble() { return v; }
  public String encodeToString() { return String.valueOf(v); }
  public BObject decodeFromString(String s) { return make(s); }
  public String toString(Context cx) { return String.valueOf(v); }

  private final double v;
}
