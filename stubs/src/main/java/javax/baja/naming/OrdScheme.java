// Stand-in for the host framework's API: resolves one ord scheme; BOrd loads javax.baja.naming.<Scheme>Scheme by name.
package javax.baja.naming;

import javax.baja.sys.BObject;
import javax.baja.sys.Context;

public interface OrdScheme
{
  /** Resolves body against the object reached so far (null at the start). */
  BObject resolve(BObject base, String body, Context cx) throws Exception;
}
