// Stand-in for the host framework's API: receives the events of the components it subscribes to.
package javax.baja.sys;

import java.util.ArrayList;
import java.util.List;

public class Subscriber
{
  public void subscribe(BComponent c) { subscribe(c, 0, null); }
  public void subscribe(BComponent c, int depth) { subscribe(c, depth, null); }
  public void subscribe(BComponent c, Context cx) { subscribe(c, 0, cx); }
  public synchronized void subscribe(BComponent c, int depth, Context cx)
  {
    if (c == null) return;
    c.subscribe(this);
    if (!components.contains(c)) components.add(c);
    if (depth > 0) for (BComponent k : c.getChildComponents()) subscribe(k, depth - 1, cx);
  }

  public void subscribe(BComponent[] cs) { for (BComponent c : cs) subscribe(c); }
  public void subscribe(BComponent[] cs, Context cx) { for (BComponent c : cs) subscribe(c, cx); }

  public synchronized void unsubscribe(BComponent c) { if (c != null) { c.unsubscribe(this); components.remove(c); } }
  public void unsubscribe(BComponent c, Context cx) { unsubscribe(c); }

  public synchronized void unsubscribeAll()
  {
    for (BComponent c : components) c.unsubscribe(this);
    components.clear();
  }

  public synchronized BComponent[] getComponents() { return components.toArray(new BComponent[0]); }
  public synchronized boolean isSubscribed(BComponent c) { return components.contains(c); }

  public void event(BComponentEvent event) { }

  private final List<BComponent> components = new ArrayList<>();
}
