// Stand-in for the host framework's API: the bql: ord scheme; answers a table of the components it selects below the base.
package javax.baja.naming;

import javax.baja.sys.BObject;
import javax.baja.sys.Context;

import com.tridium.bql.BqlQuery;

public class BqlScheme implements OrdScheme
{
  public BObject resolve(BObject base, String body, Context cx) throws Exception
  {
    return BqlQuery.run(base, body);
  }
}
