// Stand-in for the host framework's API: the proxy extension of an enum BACnet point.
package javax.baja.bacnet.point;

import javax.baja.bacnet.datatypes.BBacnetUnsigned;
import javax.baja.status.BStatusEnum;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnum;
import javax.baja.sys.BValue;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BBacnetEnumProxyExt extends BBacnetProxyExt
{
  protected BStatusValue toStatusValue(BValue v)
  {
    int o = v instanceof BEnum ? ((BEnum)v).getOrdinal()
      : v instanceof BBacnetUnsigned ? ((BBacnetUnsigned)v).getInt()
      : (int)Double.parseDouble(v.toString());
    return new BStatusEnum(BDynamicEnum.make(o));
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBacnetEnumProxyExt.class);
}
