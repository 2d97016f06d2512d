// Stand-in for the host framework's API: the extension that ties a point to a device.
package javax.baja.control.ext;

import javax.baja.control.BPointExtension;
import javax.baja.status.BStatusValue;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BAbstractProxyExt extends BPointExtension
{
  /** The last value read from the device, or null before the first read. */
  public BStatusValue getReadValue() { return readValue; }

  /** Takes a value read from the device and runs the point again. */
  public void readOk(BStatusValue v)
  {
    readValue = (BStatusValue)v.newCopy();
    executePoint();
  }

  private BStatusValue readValue;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAbstractProxyExt.class);
}
