// Stand-in for the host framework's API: a component of a virtual space, made on demand by its gateway.
package javax.baja.virtual;

import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BVirtualComponent extends BComponent
{
  /** The gateway whose virtual space holds this component. */
  public BVirtualGateway getVirtualGateway()
  {
    BComplex c = this;
    while (c.getParent() != null) c = c.getParent();
    return c instanceof BVirtualComponent ? ((BVirtualComponent)c).gateway : null;
  }

  BVirtualGateway gateway;

  /** Loads the virtual slots below this component from its gateway. */
  public void loadSlots()
  {
    BVirtualGateway gw = getVirtualGateway();
    if (gw != null) gw.loadVirtualSlots(this);
  }

  /** The gateway's ord with a virtual: query for the path of names below the space's root. */
  public javax.baja.naming.BOrd getNavOrd()
  {
    BVirtualGateway gw = getVirtualGateway();
    if (gw == null) return javax.baja.naming.BOrd.NULL;
    StringBuilder path = new StringBuilder();
    for (BComplex c = this; c.getParent() != null; c = c.getParent()) path.insert(0, "/" + c.getName());
    return javax.baja.naming.BOrd.make(gw.getNavOrd() + "|virtual:" + (path.length() == 0 ? "/" : path.toString()));
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BVirtualComponent.class);
}
