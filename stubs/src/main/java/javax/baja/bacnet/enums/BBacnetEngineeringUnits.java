// Stand-in for the host framework's API: the BACnet engineering units (the units property of a BACnet object)
package javax.baja.bacnet.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.units.BUnit;

public final class BBacnetEngineeringUnits extends BFrozenEnum
{
  public static final BBacnetEngineeringUnits percentRelativeHumidity = new BBacnetEngineeringUnits(29, "%RH");
  public static final BBacnetEngineeringUnits degreesCelsius = new BBacnetEngineeringUnits(62, "\u00b0C");
  public static final BBacnetEngineeringUnits degreesFahrenheit = new BBacnetEngineeringUnits(64, "\u00b0F");
  public static final BBacnetEngineeringUnits noUnits = new BBacnetEngineeringUnits(95, "");
  public static final BBacnetEngineeringUnits percent = new BBacnetEngineeringUnits(98, "%");
  public static final BBacnetEngineeringUnits DEFAULT = noUnits;

  /** The units of that BACnet code; a code not listed here has no symbol. */
  public static BBacnetEngineeringUnits make(int code)
  {
    for (BBacnetEngineeringUnits u : new BBacnetEngineeringUnits[]{percentRelativeHumidity, degreesCelsius, degreesFahrenheit, noUnits, percent})
      if (u.getOrdinal() == code) return u;
    return new BBacnetEngineeringUnits(code, "");
  }

  private BBacnetEngineeringUnits(int code, String symbol)
  {
    super(code);
    this.symbol = symbol;
  }

  /** The station's unit of the same measure (BUnit.NULL when it has no symbol). */
  public BUnit getNiagaraUnits() { return BUnit.make(symbol); }

  public static final Type TYPE = Sys.loadType(BBacnetEngineeringUnits.class);
  public Type getType() { return TYPE; }

  private final String symbol;
}
