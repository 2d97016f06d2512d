// Stand-in for the host framework's API: a component service.
package javax.baja.sys;

public abstract class BAbstractService extends BComponent implements BIService
{
  public static final Type TYPE = Sys.loadType(BAbstractService.class);
  public Type getType() { return TYPE; }


  public Type[] getServiceTypes() { return new Type[]{getType()}; }
  public void serviceStarted() throws Exception { }
  public void serviceStopped() throws Exception { }
  public boolean isOperational() { return isRunning(); }
}
