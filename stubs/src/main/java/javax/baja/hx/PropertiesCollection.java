// Stand-in for the host framework's API: a set of properties, styles or event handlers an Hx op writes onto its element
package javax.baja.hx;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.baja.io.HtmlWriter;

/**
 * write(op) writes one script statement per entry, setting it on the element whose id is the
 * op's path.
 */
public abstract class PropertiesCollection
{
  /** Adds a value, HTML-escaped. */
  public void add(String name, String value)
  {
    entries.put(name, HtmlWriter.escape(value));
  }

  /** Adds a value as it is. */
  public void addUnsafe(String name, String value)
  {
    entries.put(name, value);
  }

  public void write(HxOp op)
  {
    String elem = "document.getElementById('" + HxUtil.escapeJsStringLiteral(op.getPath()) + "')";
    for (Map.Entry<String, String> e : entries.entrySet())
      op.getHtmlWriter().w(statement(elem, e.getKey(), e.getValue()));
  }

  abstract String statement(String elem, String name, String value);

  private final Map<String, String> entries = new LinkedHashMap<>();

  /** Element properties, e.g. title. */
  public static class Properties extends PropertiesCollection
  {
    String statement(String elem, String name, String value)
    {
      return elem + "." + name + "='" + HxUtil.escapeJsStringLiteral(value) + "';";
    }
  }

  /** Style properties, e.g. cursor. */
  public static class Styles extends PropertiesCollection
  {
    String statement(String elem, String name, String value)
    {
      return elem + ".style." + name + "='" + HxUtil.escapeJsStringLiteral(value) + "';";
    }
  }

  /** Event handlers: the value is the handler's script. */
  public static class Events extends PropertiesCollection
  {
    public void add(String name, String value)
    {
      addUnsafe(name, value);
    }

    String statement(String elem, String name, String value)
    {
      return elem + "." + name + "=function(event){" + value + "};";
    }
  }
}
