// Stand-in for the host framework's API: writes HTML text into a buffer
package javax.baja.io;

public class HtmlWriter
{
  /** Writes the text of the value as it is. */
  public HtmlWriter w(Object value)
  {
    buf.append(value);
    return this;
  }

  /** Writes {@code name='value'} with the value escaped for an attribute. */
  public HtmlWriter attr(String name, Object value)
  {
    buf.append(name).append("='").append(escape(String.valueOf(value))).append('\'');
    return this;
  }

  /** Escapes the characters that end or break HTML text and attribute values. */
  public static String escape(String s)
  {
    StringBuilder sb = new StringBuilder(s.length());
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      switch (c)
      {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '\'': sb.append("&#39;"); break;
        case '"': sb.append("&quot;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  /** The HTML written so far. */
  public String toString()
  {
    return buf.toString();
  }

  private final StringBuilder buf = new StringBuilder();
}
