// Stand-in for the host framework's API: BINavNode, a node of the navigation tree (files, folders, components)
package javax.baja.nav;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import javax.baja.naming.BOrd;
import javax.baja.sys.BInterface;

public interface BINavNode
  extends BInterface
{
  String getNavName();
  BINavNode getNavParent();
  boolean hasNavChildren();
  BINavNode getNavChild(String name);
  BINavNode[] getNavChildren();
  BOrd getNavOrd();

  /** This node's descendants, depth first, parents before their children. */
  default Iterator<BINavNode> iterateNavDescendants()
  {
    List<BINavNode> out = new ArrayList<>();
    Deque<BINavNode> todo = new ArrayDeque<>();
    BINavNode[] kids = getNavChildren();
    for (int i = kids.length - 1; i >= 0; i--) todo.push(kids[i]);
    while (!todo.isEmpty())
    {
      BINavNode n = todo.pop();
      out.add(n);
      BINavNode[] k = n.getNavChildren();
      for (int i = k.length - 1; i >= 0; i--) todo.push(k[i]);
    }
    return out.iterator();
  }
}
