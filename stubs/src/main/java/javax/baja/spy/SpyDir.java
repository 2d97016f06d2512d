// Stand-in for the host framework's API: a spy page holding named child pages
package javax.baja.spy;

import java.util.LinkedHashMap;
import java.util.Map;

public class SpyDir extends Spy
{
  public void add(String name, Spy child) { children.put(name, child); }

  public Spy find(String name) { return children.get(name); }

  /** Lists the children. */
  public void write(SpyWriter out) throws Exception
  {
    for (String name : children.keySet()) out.a(name, name).w("<br/>");
  }

  private final Map<String, Spy> children = new LinkedHashMap<>();
}
