// Stand-in for the host framework's API: BJobService, the service that holds jobs and runs each on its own thread
package javax.baja.job;

import javax.baja.naming.BOrd;
import javax.baja.sys.BAbstractService;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BJobService
  extends BAbstractService
{
  public static final Type TYPE = Sys.loadType(BJobService.class);
  public Type getType() { return TYPE; }

  public static BJobService getService()
  {
    return (BJobService) Sys.getService(TYPE);
  }

  /**
   * Adds the job under this service (named after its type, e.g. PointFindJob1), starts it on a
   * thread of its own and returns the job's ord.
   */
  public BOrd submit(BJob job, Context cx)
  {
    String name;
    synchronized (this)
    {
      String base = job.getType().getTypeName();
      int n = 1;
      while (getSlot(base + n) != null) n++;
      name = base + n;
      add(name, job, 0, null, cx);
    }
    Thread t = new Thread(() -> job.runJob(cx), "job:" + name);
    t.setDaemon(true);
    t.start();
    return job.getNavOrd();
  }
}
