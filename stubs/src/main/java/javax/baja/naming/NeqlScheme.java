// Stand-in for the host framework's API: the neql: ord scheme; answers a table of the components whose tags match.
package javax.baja.naming;

import javax.baja.sys.BObject;
import javax.baja.sys.Context;

import com.tridium.bql.NeqlQuery;

public class NeqlScheme implements OrdScheme
{
  public BObject resolve(BObject base, String body, Context cx) throws Exception
  {
    return NeqlQuery.run(base, body);
  }
}
