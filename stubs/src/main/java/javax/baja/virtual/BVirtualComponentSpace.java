// Stand-in for the host framework's API: a virtual space of components.
package javax.baja.virtual;

public class BVirtualComponentSpace extends BVirtualSpace
{
  BVirtualComponentSpace(BVirtualGateway gateway) { super(gateway); }
}
