// Stand-in for the host framework's API: a workbench service: started with the workbench (here: with
// the start's station) and stopped with it.
package javax.baja.workbench.tool;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BWbService extends BWbTool
{
  public static final Type TYPE = Sys.loadType(BWbService.class);
  public Type getType() { return TYPE; }

  public void serviceStarted() throws Exception {}
  public void serviceStopped() throws Exception {}
}
