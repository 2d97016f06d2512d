// Stand-in for the host framework's API: the base of px views added to components.
package javax.baja.agent;

import javax.baja.naming.BOrd;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BAbstractPxView extends BComponent
{
  public static final Type TYPE = Sys.loadType(BAbstractPxView.class);
  public Type getType() { return TYPE; }

  public abstract BOrd getPxFile();
}
