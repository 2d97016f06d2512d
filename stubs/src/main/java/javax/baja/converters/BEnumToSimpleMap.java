// Stand-in for the host framework's API: a converter mapping enum ordinals to simple values (images, colors, text).
package javax.baja.converters;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BEnumToSimpleMap extends BSimple
{
  public static final BEnumToSimpleMap DEFAULT = new BEnumToSimpleMap(new BSimple[0]);
  public static final Type TYPE = Sys.loadType(BEnumToSimpleMap.class);
  public Type getType() { return TYPE; }

  public BEnumToSimpleMap(BSimple[] values) { this.values = values.clone(); }

  /** The simple values it maps to. */
  public BSimple[] getValues() { return values.clone(); }

  public String encodeToString() { return ""; }
  public BObject decodeFromString(String s) { return DEFAULT; }

  private final BSimple[] values;
}
