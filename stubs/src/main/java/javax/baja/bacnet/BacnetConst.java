// Stand-in for the host framework's API: constants shared by the BACnet driver.
package javax.baja.bacnet;

import javax.baja.sys.BasicContext;
import javax.baja.sys.Context;

public interface BacnetConst
{
  /** Marks a change that came from the device, so it is not written back. */
  Context noWrite = new BasicContext();
}
