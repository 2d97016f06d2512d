// Stand-in for the host framework's API: a plain scheme:body query.
package javax.baja.naming;

public class BasicQuery implements OrdQuery
{
  public BasicQuery(String scheme, String body) { this.scheme = scheme; this.body = body; }
  public String getScheme() { return scheme; }
  public String getBody() { return body; }
  public boolean isHost() { return scheme.equals("local") || scheme.equals("ip") || scheme.equals("fox") || scheme.equals("foxs"); }
  public boolean isSession() { return scheme.equals("fox") || scheme.equals("foxs"); }
  public String toString() { return scheme + ":" + body; }

  private final String scheme;
  private final String body;
}
