// Stand-in for the host framework's API: the history: ord scheme: history:/<station>/<name> is the history that a point's history extension collects under the point's name.
package javax.baja.naming;

import javax.baja.history.ext.BHistoryExt;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;

import com.tridium.history.BHistory;

public class HistoryScheme implements OrdScheme
{
  public BObject resolve(BObject base, String body, Context cx) throws Exception
  {
    String name = body.substring(body.lastIndexOf('/') + 1);
    BHistoryExt ext = find(Sys.getStation(), name);
    if (ext == null) throw new UnresolvedException("history:" + body);
    BHistory history = new BHistory();
    history.set(BHistory.source, ext.getNavOrd());
    return history;
  }

  private static BHistoryExt find(BComponent c, String name)
  {
    for (BComponent child : c.getChildComponents())
    {
      if (child instanceof BHistoryExt && c.getName().equals(name)) return (BHistoryExt)child;
      BHistoryExt ext = find(child, name);
      if (ext != null) return ext;
    }
    return null;
  }
}
