// Stand-in for the host framework's API: the boolean simple.
package javax.baja.sys;

public final class BBoolean extends BEnum implements BIBoolean
{
  public static final BBoolean TRUE = new BBoolean(true);
  public static final BBoolean FALSE = new BBoolean(false);
  public static final BBoolean DEFAULT = FALSE;
  public static final Type TYPE = Sys.loadType(BBoolean.class);
  public Type getType() { return TYPE; }

  public static BBoolean make(boolean b) { return b ? TRUE : FALSE; }
  public static BBoolean make(String s) { return make(Boolean.parseBoolean(s.trim())); }
  private BBoolean(boolean b) { this.b = b; }

  public boolean getBoolean() { return b; }
  public String encodeToString() { return String.valueOf(b); }
  public int getOrdinal() { return b ? 1 : 0; }
  public String getTag() { return String.valueOf(b); }
  public BEnumRange getRange() { return RANGE; }
  private static final BEnumRange RANGE = BEnumRange.make(new String[] { "false", "true" });
  public BObject decodeFromString(String s) { return make(s); }

  public String toString(Context cx)
  {
    BFacets f = cx == null ? null : cx.getFacets();
    BObject text = f == null ? null : f.get(b ? BFacets.TRUE_TEXT : BFacets.FALSE_TEXT);
    return text == null ? String.valueOf(b) : text.toString();
  }

  private final boolean b;

  /**
   * Ignores the context here, unlike the instance toString above and the framework's own, which
   * apply the trueText and falseText facets.
   */
  public static String toString(boolean b, Context cx) { return String.valueOf(b); }
}
