// Stand-in for the host framework's API: the proxy extension of a boolean BACnet point.
package javax.baja.bacnet.point;

import javax.baja.status.BStatusBoolean;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BEnum;
import javax.baja.sys.BValue;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BBacnetBooleanProxyExt extends BBacnetProxyExt
{
  protected BStatusValue toStatusValue(BValue v)
  {
    boolean b = v instanceof BBoolean ? ((BBoolean)v).getBoolean()
      : v instanceof BEnum ? ((BEnum)v).getOrdinal() != 0
      : !"0".equals(v.toString()) && !"false".equals(v.toString());
    return new BStatusBoolean(b);
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBacnetBooleanProxyExt.class);
}
