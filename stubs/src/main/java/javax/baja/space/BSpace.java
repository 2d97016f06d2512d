// Stand-in for the host framework's API: a space of navigable objects (components, files, histories).
package javax.baja.space;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BSpace extends BComponent
{
  public static final Type TYPE = Sys.loadType(BSpace.class);
  public Type getType() { return TYPE; }
}
