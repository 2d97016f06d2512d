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

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BVirtualComponent.class);
}
