// Stand-in for the host framework's API: an ordered list of agents; the first is the default.
package javax.baja.agent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.baja.sys.Type;

public class AgentList implements Iterable<AgentInfo>
{
  public AgentList(List<AgentInfo> list)
  {
    this.list = new ArrayList<>(list);
    this.list.sort((a, b) -> Boolean.compare(b.isDefault(), a.isDefault()));
  }

  public int size() { return list.size(); }
  public AgentInfo get(int i) { return list.get(i); }

  public AgentInfo get(String id)
  {
    for (AgentInfo a : list) if (a.getAgentId().equals(id)) return a;
    return null;
  }

  public AgentInfo getDefault() { return list.isEmpty() ? null : list.get(0); }
  public int indexOf(String id) { for (int i = 0; i < list.size(); i++) if (list.get(i).getAgentId().equals(id)) return i; return -1; }
  public void remove(String id) { list.removeIf(a -> a.getAgentId().equals(id)); }
  public void remove(int i) { list.remove(i); }
  public void remove(AgentInfo a) { list.remove(a); }
  public void swap(int i, int j) { AgentInfo t = list.get(i); list.set(i, list.get(j)); list.set(j, t); }
  public void toTop(String id) { int i = indexOf(id); if (i > 0) list.add(0, list.remove(i)); }
  public void toBottom(String id) { int i = indexOf(id); if (i >= 0) list.add(list.remove(i)); }

  public AgentList filter(AgentFilter f)
  {
    List<AgentInfo> l = new ArrayList<>();
    for (AgentInfo a : list) if (f.include(a)) l.add(a);
    return new AgentList(l);
  }

  public AgentList filter(Type t)
  {
    List<AgentInfo> l = new ArrayList<>();
    for (AgentInfo a : list) if (a.getAgentType().is(t)) l.add(a);
    return new AgentList(l);
  }

  public Iterator<AgentInfo> iterator() { return list.iterator(); }

  private final List<AgentInfo> list;
}
