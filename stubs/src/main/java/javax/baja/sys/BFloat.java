// Stand-in for the host framework's API: the float simple.
package javax.baja.sys;

public final class BFloat extends BNumber
{
  public static final BFloat DEFAULT = new BFloat(0f);
  public static final Type TYPE = Sys.loadType(BFloat.class);
  public Type getType() { return TYPE; }

  public static BFloat make(float v) { return new BFloat(v); }
  public static final BFloat NaN = new BFloat(Float.NaN);
  /**
   * Ignores the context, whereas the framework's formatter applies context facets such as
   * precision.
   */
  public static String toString(float v, Context cx) { return String.valueOf(v); }
  public static BFloat make(String s) { return new BFloat(Float.parseFloat(s.trim())); }
  private BFloat(float v) { this.v = v; }

  public float getFloat() { return v; }
  public double getDouble() { return v; }
  public String encodeToString() { return String.valueOf(v); }
  public BObject decodeFromString(String s) { return make(s); }
  public String toString(Context cx) { return String.valueOf(v); }

  private final float v;
}
