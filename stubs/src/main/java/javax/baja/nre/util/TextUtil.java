// Stand-in for the host framework's API: TextUtil, string helpers
package javax.baja.nre.util;

import java.util.ArrayList;
import java.util.List;

public class TextUtil
{
  /** Replaces every occurrence of from with to. */
  public static String replace(String s, String from, String to)
  {
    if (s == null || from == null || from.isEmpty()) return s;
    return s.replace(from, to);
  }

  /** Splits at each delimiter; empty fields are kept. */
  public static String[] split(String s, char delim)
  {
    List<String> parts = new ArrayList<>();
    int start = 0;
    for (int i = 0; i < s.length(); i++)
    {
      if (s.charAt(i) == delim)
      {
        parts.add(s.substring(start, i));
        start = i + 1;
      }
    }
    parts.add(s.substring(start));
    return parts.toArray(new String[0]);
  }

  /** The class name without its package. */
  public static String getClassName(Class<?> cls)
  {
    String n = cls.getName();
    return n.substring(n.lastIndexOf('.') + 1);
  }
}
