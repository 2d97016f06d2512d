// Stand-in for the host framework's API: BIStatus, an object with a status
package javax.baja.status;

import javax.baja.sys.BInterface;

public interface BIStatus
  extends BInterface
{
  BStatus getStatus();
}
