// Stand-in for the host framework's API: the virtual: ord scheme: a path of names below a virtual gateway.
package javax.baja.naming;

import javax.baja.sys.BObject;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.virtual.BVirtualComponent;
import javax.baja.virtual.BVirtualGateway;

public class VirtualScheme implements OrdScheme
{
  public BObject resolve(BObject base, String body, Context cx) throws Exception
  {
    if (!(base instanceof BVirtualGateway)) throw new UnresolvedException("virtual: needs a virtual gateway");
    BVirtualGateway gw = (BVirtualGateway)base;
    BVirtualComponent cur = (BVirtualComponent)gw.getVirtualSpace().getRootComponent();
    String[] names = body.split("/");
    for (int i = 0; i < names.length; i++)
    {
      String name = names[i];
      if (name.isEmpty()) continue;
      if (cur.get(name) == null) gw.loadVirtualSlots(cur);
      BValue v = cur.get(name);
      // the last name may be a slot of a virtual component (a property's value)
      if (v != null && !(v instanceof BVirtualComponent) && i == names.length - 1) return v;
      if (!(v instanceof BVirtualComponent)) throw new UnresolvedException("virtual:" + body);
      cur = (BVirtualComponent)v;
    }
    return cur;
  }
}
