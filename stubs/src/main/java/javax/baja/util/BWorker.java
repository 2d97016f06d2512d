// Stand-in for the host framework's API: a component that owns a worker thread.
package javax.baja.util;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BWorker extends BComponent
{
  public static final Type TYPE = Sys.loadType(BWorker.class);
  public Type getType() { return TYPE; }

  public abstract Worker getWorker();

  public IFuture post(Runnable r) { throw new UnsupportedOperationException(); }

  /** Starts the worker's thread (nothing happens when it runs already). */
  public void start() { getWorker().start(getName() == null ? getType().toString() : getName()); }

  public void started() throws Exception { getWorker().start(getName() == null ? getType().toString() : getName()); }
  public void stopped() throws Exception { getWorker().stop(); }
}
