// Stand-in for the host framework's API: an exception of the host.
package javax.baja.sys;

public class ModuleNotFoundException extends BajaRuntimeException
{
  public ModuleNotFoundException() { super(); }
  public ModuleNotFoundException(String msg) { super(msg); }
  public ModuleNotFoundException(String msg, Throwable cause) { super(msg, cause); }
  public ModuleNotFoundException(Throwable cause) { super(cause); }
}
