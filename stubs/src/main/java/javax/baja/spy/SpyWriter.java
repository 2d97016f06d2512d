// Stand-in for the host framework's API: writes a spy page's HTML into a buffer
package javax.baja.spy;

public class SpyWriter
{
  /** The name of a link that carries the session's token. */
  public static String addCsrfToken(String name) { return name + "?csrfToken=" + TOKEN; }

  /** True when the name is the given name with the session's token. */
  public static boolean verifyNameAndCsrfToken(String name, String expected) { return addCsrfToken(expected).equals(name); }

  public SpyWriter w(Object s) { buf.append(s); return this; }
  public SpyWriter a(String href, String text) { return w("<a href='").w(href).w("'>").w(text).w("</a>"); }
  public SpyWriter startTable(boolean border) { return w(border ? "<table border='1'>" : "<table>"); }
  public SpyWriter endTable() { return w("</table>"); }
  public SpyWriter trTitle(Object title, int span) { return w("<tr><th colspan='" + span + "'>").w(title).w("</th></tr>"); }
  public SpyWriter tr() { return w("<tr>"); }
  public SpyWriter endTr() { return w("</tr>"); }
  public SpyWriter th() { return w("<th>"); }
  public SpyWriter endTh() { return w("</th>"); }

  /** A row of cells. */
  public SpyWriter tr(Object... cells)
  {
    tr();
    for (Object c : cells) w("<td>").w(c).w("</td>");
    return endTr();
  }

  public SpyWriter startProps() { return startTable(true); }
  public SpyWriter startProps(String title) { return startProps().trTitle(title, 2); }
  public SpyWriter endProps() { return endTable(); }
  public SpyWriter prop(Object name, Object value) { return tr(name, value); }

  public String toString() { return buf.toString(); }

  private static final String TOKEN = Long.toHexString(new java.security.SecureRandom().nextLong());
  private final StringBuilder buf = new StringBuilder();
}
