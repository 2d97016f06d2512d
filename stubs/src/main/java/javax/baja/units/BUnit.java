// Stand-in for the host framework's API: BUnit, a unit of measure named by its symbol
package javax.baja.units;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BUnit
  extends BSimple
{
  public static final BUnit NULL = new BUnit("null");
  public static final BUnit DEFAULT = NULL;
  public static final Type TYPE = Sys.loadType(BUnit.class);
  public Type getType() { return TYPE; }

  public static BUnit make(String symbol) { return symbol == null || symbol.isEmpty() || symbol.equals("null") ? NULL : new BUnit(symbol); }

  private BUnit(String symbol) { this.symbol = symbol; }

  public String getSymbol() { return symbol; }

  public String encodeToString() { return symbol; }
  public BObject decodeFromString(String s) { return make(s.trim()); }

  private final String symbol;
}
