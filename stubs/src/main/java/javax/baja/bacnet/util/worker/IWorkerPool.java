// Stand-in for the host framework's API: a pool of worker threads that runs posted work.
package javax.baja.bacnet.util.worker;

import javax.baja.util.IFuture;

public interface IWorkerPool
{
  IFuture post(Runnable job);
}
