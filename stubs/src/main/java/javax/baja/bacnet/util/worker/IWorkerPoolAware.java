// Stand-in for the host framework's API: a component with a work queue whose worker a pool may take over.
package javax.baja.bacnet.util.worker;

import javax.baja.util.Queue;

public interface IWorkerPoolAware
{
  Queue getQueue();
  String getWorkerThreadName();
  void stopWorker();
}
