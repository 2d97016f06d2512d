// Stand-in for the host framework's API: the view:type?params part of an ord.
package javax.baja.naming;

import javax.baja.sys.BFacets;

public class ViewQuery extends BasicQuery
{
  public ViewQuery(String body) { super("view", body); }

  /** The view parameter's value, or def. */
  public String getParameter(String name, String def)
  {
    Object v = getParameters().get(name);
    return v == null ? def : v.toString();
  }

  public BFacets getParameters()
  {
    String b = getBody();
    int q = b.indexOf('?');
    try { return q < 0 ? BFacets.NULL : BFacets.make(b.substring(q + 1).replace(';', ',')); }
    catch (java.io.IOException e) { return BFacets.NULL; }
  }
}
