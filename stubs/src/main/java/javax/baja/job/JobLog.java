// Stand-in for the host framework's API: JobLog, the log of a job, one line an entry
package javax.baja.job;

import java.util.ArrayList;
import java.util.List;

public class JobLog
{
  public void start(String msg) { add("start", msg); }
  public void message(String msg) { add("message", msg); }
  public void endSuccess() { add("success", "Job completed"); }
  public void failed(String msg, Throwable cause) { add("failed", cause == null ? msg : msg + ": " + cause); }

  private synchronized void add(String kind, String msg)
  {
    lines.add(kind + ": " + msg);
  }

  public synchronized String toString() { return String.join("\n", lines); }

  private final List<String> lines = new ArrayList<>();
}
