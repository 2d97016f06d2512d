// Stand-in for the host framework's API: BJob, a task that the job service runs on its own thread, with state, progress and log
package javax.baja.job;

import javax.baja.naming.BOrd;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BJob
  extends BComponent
{
  public static final Property jobState = newProperty(0, BJobState.unknown);
  public static final Property progress = newProperty(0, 0);
  public static final Action cancel = newAction(0);
  public static final Type TYPE = Sys.loadType(BJob.class);
  public Type getType() { return TYPE; }

  public BJobState getJobState() { return (BJobState) get(jobState); }
  public void setJobState(BJobState v) { set(jobState, v, null); }

  public void setProgress(int v) { setInt(progress, v, null); }

  public JobLog log() { return log; }

  /** Submits this job to the station's job service and returns its ord. */
  public BOrd submit(Context cx)
  {
    return BJobService.getService().submit(this, cx);
  }

  /** The work of the job; it ends the job by complete(), success() or failed(). */
  public abstract void doRun(Context cx) throws Exception;

  public void cancel() { invoke(cancel, null, null); }

  public void doCancel(Context cx) throws Exception
  {
    if (!getJobState().isComplete()) setJobState(BJobState.canceling);
  }

  /** Runs the job: state running, then doRun; an escaping exception fails the job. */
  void runJob(Context cx)
  {
    setJobState(BJobState.running);
    try
    {
      doRun(cx);
    }
    catch (Throwable e)
    {
      failed(e);
    }
  }

  /** Ends the job in the given state; a job already ended stays as it is. */
  public void complete(BJobState state)
  {
    if (ended) return;
    ended = true;
    setJobState(state);
  }

  public void success() { complete(BJobState.success); }

  public void canceled() { complete(BJobState.canceled); }

  public void failed(Throwable cause)
  {
    log.failed("Job failed", cause);
    complete(BJobState.failed);
  }

  private volatile boolean ended;
  private final transient JobLog log = new JobLog();
}
