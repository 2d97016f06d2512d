// Stand-in for the host framework's API: the local host: the start's own machine.
package javax.baja.naming;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BLocalHost extends BComponent
{
  public static final BLocalHost INSTANCE = new BLocalHost();
  public static final Type TYPE = Sys.loadType(BLocalHost.class);
  public Type getType() { return TYPE; }

  public BOrd getAbsoluteOrd() { return BOrd.make("local:"); }
  public BOrd getNavOrd() { return BOrd.make("local:"); }
  public String getHostName() { return "localhost"; }
}
