// Stand-in for the host framework's API: a workbench service: started with the workbench (here: with
// the start's station) and stopped with it. One instance of each service type lives in the process.
package javax.baja.workbench.tool;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

public class BWbService extends BWbTool
{
  public static final Type TYPE = Sys.loadType(BWbService.class);
  public Type getType() { return TYPE; }

  public void serviceStarted() throws Exception {}
  public void serviceStopped() throws Exception {}

  /** Starts every workbench service of the parts, then lets their threads look at the station. */
  public static synchronized void startServices()
  {
    javax.baja.workbench.BWbShell.getDefault().setActiveView(null, null);
    if (services == null)
    {
      services = new ArrayList<>();
      for (String spec : Sys.classIndex().keySet())
      {
        if (!spec.endsWith("Service")) continue;
        try
        {
          Type t = Sys.getType(spec);
          if (t.is(TYPE) && t != TYPE && !t.isAbstract()) services.add((BWbService)t.getInstance());
        }
        catch (Throwable ignore) {}
      }
    }
    java.util.Set<Thread> before = Thread.getAllStackTraces().keySet();
    for (BWbService s : services)
    {
      try { s.serviceStarted(); }
      catch (Exception e) { LOG.log(Level.WARNING, "cannot start " + s.getType(), e); }
    }
    for (Thread t : Thread.getAllStackTraces().keySet()) if (!before.contains(t)) BWidget.getApplication().watch(t);
    BWidget.getApplication().settle(2000);
  }

  public static synchronized void stopServices()
  {
    if (services == null) return;
    for (BWbService s : services)
    {
      try { s.serviceStopped(); }
      catch (Exception e) { LOG.log(Level.WARNING, "cannot stop " + s.getType(), e); }
    }
  }

  private static List<BWbService> services;
  private static final Logger LOG = Logger.getLogger("workbench");
}
