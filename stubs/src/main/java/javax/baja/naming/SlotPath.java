// Stand-in for the host framework's API: a slot: path through the component tree.
package javax.baja.naming;

import java.util.ArrayList;
import java.util.List;

public class SlotPath extends BasicQuery
{
  public SlotPath(String body) { super("slot", body.startsWith("slot:") ? body.substring(5) : body); }
  public SlotPath(String scheme, String body) { super(scheme, body); }

  public boolean isAbsolute() { return getBody().startsWith("/"); }

  public String[] getNames()
  {
    List<String> l = new ArrayList<>();
    for (String s : getBody().split("/")) if (!s.isEmpty()) l.add(s);
    return l.toArray(new String[0]);
  }

  public int depth() { return getNames().length; }
  public String getName(int i) { return getNames()[i]; }

  public SlotPath getParentPath()
  {
    String b = getBody();
    int i = b.lastIndexOf('/');
    return i <= 0 ? new SlotPath(getScheme(), isAbsolute() ? "/" : "") : new SlotPath(getScheme(), b.substring(0, i));
  }

  public SlotPath merge(SlotPath child)
  {
    if (child.isAbsolute()) return child;
    String b = getBody();
    return new SlotPath(getScheme(), (b.endsWith("/") ? b : b + "/") + child.getBody());
  }

  public BOrd toOrd() { return BOrd.make(toString()); }

  public boolean equals(Object o) { return o instanceof SlotPath && o.toString().equals(toString()); }
  public int hashCode() { return toString().hashCode(); }

  /** Escapes a display name into a slot name: characters other than letters, digits and '_' become $xx. */
  public static String escape(String s)
  {
    if (s == null) return null;
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      if (Character.isLetterOrDigit(c) && c < 128 && !(i == 0 && Character.isDigit(c)) || c == '_') sb.append(c);
      else if (c < 256) sb.append('$').append(String.format("%02x", (int)c));
      else sb.append("$u").append(String.format("%04x", (int)c));
    }
    return sb.toString();
  }

  public static String unescape(String s)
  {
    if (s == null) return null;
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      try
      {
        if (c == '$' && i + 5 < s.length() + 1 && i + 1 < s.length() && s.charAt(i + 1) == 'u' && i + 6 <= s.length()) { sb.append((char)Integer.parseInt(s.substring(i + 2, i + 6), 16)); i += 5; continue; }
        if (c == '$' && i + 3 <= s.length()) { sb.append((char)Integer.parseInt(s.substring(i + 1, i + 3), 16)); i += 2; continue; }
      }
      catch (NumberFormatException ignore) { }
      sb.append(c);
    }
    return sb.toString();
  }

  public static boolean isValidName(String s)
  {
    if (s == null || s.isEmpty()) return false;
    return s.equals(escape(unescape(s))) && !Character.isDigit(s.charAt(0));
  }

}
