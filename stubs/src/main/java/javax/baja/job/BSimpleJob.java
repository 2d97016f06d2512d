// Stand-in for the host framework's API: BSimpleJob, a job whose run(Context) succeeds by returning and fails by throwing
package javax.baja.job;

import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BSimpleJob
  extends BJob
{
  public static final Type TYPE = Sys.loadType(BSimpleJob.class);
  public Type getType() { return TYPE; }

  public abstract void run(Context cx) throws Exception;

  public void doRun(Context cx)
    throws Exception
  {
    run(cx);
    success();
  }
}
