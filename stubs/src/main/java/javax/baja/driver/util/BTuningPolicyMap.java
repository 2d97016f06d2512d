// Stand-in for the host framework's API: the tuning policies of a network by name; "defaultPolicy" when a name is absent.
package javax.baja.driver.util;

import javax.baja.sys.BComponent;
import javax.baja.sys.BValue;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BTuningPolicyMap extends BComponent
{
  public BTuningPolicy getPolicy(String name)
  {
    BValue v = name == null ? null : get(name);
    if (v instanceof BTuningPolicy) return (BTuningPolicy)v;
    v = get("defaultPolicy");
    return v instanceof BTuningPolicy ? (BTuningPolicy)v : null;
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTuningPolicyMap.class);
}
