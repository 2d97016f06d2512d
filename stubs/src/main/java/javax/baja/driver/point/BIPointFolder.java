// Stand-in for the host framework's API: a container of proxy points.
package javax.baja.driver.point;

import javax.baja.sys.BInterface;

public interface BIPointFolder extends BInterface
{
  /** The point device ext the folder sits in. */
  default BPointDeviceExt getDeviceExt() { return null; }
}
