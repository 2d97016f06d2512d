// Stand-in for the host framework's API: the BACnet worker pool; only its parent rule is used here.
package javax.baja.bacnet.util.worker;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BBacnetWorkerPool extends BComponent
{
  /** A pool may sit under a worker-pool-aware component that holds no pool yet. */
  public static boolean isLegalParent(BComponent parent)
  {
    if (!(parent instanceof IWorkerPoolAware)) return false;
    for (BComponent c : parent.getChildComponents()) if (c instanceof IWorkerPool) return false;
    return true;
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBacnetWorkerPool.class);
}
