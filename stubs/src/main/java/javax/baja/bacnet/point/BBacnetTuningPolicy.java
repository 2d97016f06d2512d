// Stand-in for the host framework's API: a BACnet tuning policy.
package javax.baja.bacnet.point;

import javax.baja.driver.util.BTuningPolicy;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BBacnetTuningPolicy extends BTuningPolicy
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBacnetTuningPolicy.class);
}
