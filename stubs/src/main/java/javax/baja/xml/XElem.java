// Stand-in for the host framework's API: XElem, an XML element with attributes, child elements and text
package javax.baja.xml;

import java.util.ArrayList;
import java.util.List;

public class XElem
{
  public XElem(String name)
  {
    this.name = name;
  }

  public String name() { return name; }

  /** Attribute value, or null when the attribute is absent. */
  public String get(String attr)
  {
    int i = attrIndex(attr);
    // An absent attribute gives null in this stub, unlike the framework's XElem, where get without
    // a default throws an exception for a missing attribute.
    return i < 0 ? null : attrValues.get(i);
  }

  public String get(String attr, String def)
  {
    int i = attrIndex(attr);
    return i < 0 ? def : attrValues.get(i);
  }

  public int geti(String attr, int def)
  {
    String v = get(attr);
    if (v == null) return def;
    try { return Integer.parseInt(v.trim()); }
    catch (NumberFormatException e) { return def; }
  }

  public int attrIndex(String attr) { return attrNames.indexOf(attr); }

  public String attrValue(int index) { return attrValues.get(index); }

  /** Adds the attribute; an attribute of the same name takes the new value. */
  public XElem addAttr(String attr, String value)
  {
    int i = attrIndex(attr);
    if (i < 0) { attrNames.add(attr); attrValues.add(value); }
    else attrValues.set(i, value);
    return this;
  }

  public XElem addContent(XElem child)
  {
    children.add(child);
    return this;
  }

  public XElem addText(String s)
  {
    text.append(s);
    return this;
  }

  /** The element's own text. */
  public String text() { return text.toString(); }

  public XElem[] elems() { return children.toArray(new XElem[0]); }

  public XElem[] elems(String name)
  {
    List<XElem> list = new ArrayList<>();
    for (XElem e : children) if (e.name.equals(name)) list.add(e);
    return list.toArray(new XElem[0]);
  }

  public void write(XWriter out)
  {
    write(out, 0);
  }

  private void write(XWriter out, int indent)
  {
    for (int i = 0; i < indent; i++) out.write("  ");
    out.write("<" + name);
    for (int i = 0; i < attrNames.size(); i++)
      out.write(" " + attrNames.get(i) + "=\"" + XWriter.escape(attrValues.get(i)) + "\"");
    if (children.isEmpty() && text.length() == 0) { out.write("/>\n"); return; }
    out.write(">");
    out.write(XWriter.escape(text.toString()));
    if (!children.isEmpty())
    {
      out.write("\n");
      for (XElem c : children) c.write(out, indent + 1);
      for (int i = 0; i < indent; i++) out.write("  ");
    }
    out.write("</" + name + ">\n");
  }

  private final String name;
  private final List<String> attrNames = new ArrayList<>();
  private final List<String> attrValues = new ArrayList<>();
  private final List<XElem> children = new ArrayList<>();
  private final StringBuilder text = new StringBuilder();
}
