// Stand-in for the host framework's API: a station service.
package javax.baja.sys;

public interface BIService extends BInterface
{
  Type TYPE = Sys.loadType(BIService.class);

  Type[] getServiceTypes();
  void serviceStarted() throws Exception;
  void serviceStopped() throws Exception;
}
