// Stand-in for the host framework's API: a gateway into a virtual space; virtual: ords below it name its components.
package javax.baja.virtual;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BVirtualGateway extends BComponent
{
  public synchronized BVirtualSpace getVirtualSpace()
  {
    if (space == null) space = new BVirtualComponentSpace(this);
    return space;
  }

  /** Fills the children of a virtual component; subclasses know what lies below it. */
  public void loadVirtualSlots(BVirtualComponent parent) { }

  /** Drops the virtual components made so far. */
  public synchronized void removeAll() { space = null; }

  private BVirtualSpace space;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BVirtualGateway.class);
}
