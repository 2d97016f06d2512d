// Stand-in for the host framework's API: an icon: only its ord is kept, nothing is drawn.
package javax.baja.sys;

import javax.baja.naming.BOrd;

public final class BIcon extends BSimple
{
  public static final BIcon NULL = new BIcon(BOrd.NULL);
  public static final BIcon DEFAULT = NULL;
  public static final Type TYPE = Sys.loadType(BIcon.class);
  public Type getType() { return TYPE; }

  public static BIcon make(BOrd ord) { return new BIcon(ord); }
  public static BIcon make(String ord) { return new BIcon(BOrd.make(ord)); }
  public static BIcon std(String name) { return new BIcon(BOrd.make("module://icons/x16/" + name)); }
  /**
   * Returns the base unchanged and drops the overlay, whereas the framework's version layers the
   * overlay onto the base.
   */
  public static BIcon make(BIcon base, BIcon overlay) { return base; }

  private BIcon(BOrd ord) { this.ord = ord; }

  public javax.baja.naming.BOrdList getOrdList() { return javax.baja.naming.BOrdList.make(ord); }
  public boolean isNull() { return ord.isNull(); }
  public String encodeToString() { return ord.toString(); }
  public BObject decodeFromString(String s) { return make(s); }

  private final BOrd ord;
}
