// Stand-in for the host framework's API: the space of virtual components below a gateway.
package javax.baja.virtual;

import javax.baja.sys.BComponent;

public class BVirtualSpace
{
  BVirtualSpace(BVirtualGateway gateway)
  {
    root = new BVirtualComponent();
    root.gateway = gateway;
  }

  public BComponent getRootComponent() { return root; }

  private final BVirtualComponent root;
}
