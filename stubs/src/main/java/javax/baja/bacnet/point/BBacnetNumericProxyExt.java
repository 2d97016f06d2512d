// Stand-in for the host framework's API: the proxy extension of a numeric BACnet point.
package javax.baja.bacnet.point;

import javax.baja.bacnet.datatypes.BBacnetUnsigned;
import javax.baja.status.BStatusNumeric;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BEnum;
import javax.baja.sys.BNumber;
import javax.baja.sys.BValue;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BBacnetNumericProxyExt extends BBacnetProxyExt
{
  protected BStatusValue toStatusValue(BValue v)
  {
    double d = v instanceof BNumber ? ((BNumber)v).getDouble()
      : v instanceof BBacnetUnsigned ? ((BBacnetUnsigned)v).getUnsigned()
      : v instanceof BEnum ? ((BEnum)v).getOrdinal()
      : v instanceof BBoolean ? (((BBoolean)v).getBoolean() ? 1 : 0)
      : Double.parseDouble(v.toString());
    return new BStatusNumeric(d);
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBacnetNumericProxyExt.class);
}
