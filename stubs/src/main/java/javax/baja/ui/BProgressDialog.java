// Stand-in for the host framework's API: runs a worker while showing a message; here the worker runs
// at once on the caller's thread.
package javax.baja.ui;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BProgressDialog extends BDialog
{
  public static final Type TYPE = Sys.loadType(BProgressDialog.class);
  public Type getType() { return TYPE; }

  public static void open(BWidget owner, String title, Worker worker)
  {
    UiConsole.println("progress " + quote(title));
    try { worker.doRun(); }
    catch (Exception e) { UiConsole.println("progress failed: " + e); }
  }

  /** Work done under a progress dialog. */
  public static abstract class Worker
  {
    public abstract void doRun() throws Exception;
    public void setProgress(int percent) {}
    public void updateProgress(int percent) {}
  }
}
