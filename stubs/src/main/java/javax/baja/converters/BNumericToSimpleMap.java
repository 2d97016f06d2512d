// Stand-in for the host framework's API: a converter mapping numeric ranges to simple values (images, colors, text).
package javax.baja.converters;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BNumericToSimpleMap extends BSimple
{
  public static final BNumericToSimpleMap DEFAULT = new BNumericToSimpleMap(new BSimple[0]);
  public static final Type TYPE = Sys.loadType(BNumericToSimpleMap.class);
  public Type getType() { return TYPE; }

  public BNumericToSimpleMap(BSimple[] values) { this.values = values.clone(); }

  /** The simple values it maps to. */
  public BSimple[] getValues() { return values.clone(); }

  public String encodeToString() { return ""; }
  public BObject decodeFromString(String s) { return DEFAULT; }

  private final BSimple[] values;
}
