// Stand-in for the host framework's API: the proxy extension of a string BACnet point.
package javax.baja.bacnet.point;

import javax.baja.status.BStatusString;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BValue;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BBacnetStringProxyExt extends BBacnetProxyExt
{
  protected BStatusValue toStatusValue(BValue v) { return new BStatusString(v.toString()); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBacnetStringProxyExt.class);
}
