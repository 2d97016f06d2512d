// Stand-in for the host framework's API: reads a px file, an XML tree of widgets, bindings and their
// properties:  <px><import><module name="bajaui"/></import><content><Label name="l" text="Hi">
// <ValueBinding ord="station:|slot:/a"/></Label></content></px>.  An element's tag is its type name
// (looked up in the imported modules, or written module:Name); its attributes are property values
// (decoded by the property's type; unknown ones become string slots); child elements are children.
package javax.baja.ui.px;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.baja.file.BIFile;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BSimple;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class PxDecoder
{
  public PxDecoder(BIFile file) throws Exception { this.in = file.getInputStream(); }
  public PxDecoder(InputStream in) { this.in = in; }

  public BWidget decodeDocument() throws Exception
  {
    Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
    for (Element imp : children(root, "import"))
      for (Element m : children(imp, "module")) modules.add(m.getAttribute("name"));
    for (String m : DEFAULT_MODULES) if (!modules.contains(m)) modules.add(m);
    Element content = root;
    List<Element> c = children(root, "content");
    if (!c.isEmpty()) content = c.get(0);
    List<Element> top = children(content, null);
    if (top.isEmpty()) throw new IllegalArgumentException("px file has no content");
    return (BWidget)decode(top.get(0));
  }

  public void close() throws Exception { in.close(); }

  private BValue decode(Element e) throws Exception
  {
    BValue v = (BValue)typeOf(e.getTagName()).getInstance();
    if (v instanceof BComplex)
    {
      BComplex c = (BComplex)v;
      NamedNodeMap attrs = e.getAttributes();
      for (int i = 0; i < attrs.getLength(); i++)
      {
        String n = attrs.item(i).getNodeName(), s = attrs.item(i).getNodeValue();
        if (n.equals("name")) continue;
        Property p = c.getProperty(n);
        if (p != null && c.get(p) instanceof BSimple) c.set(p, (BValue)((BSimple)c.get(p)).decodeFromString(s));
        else if (p == null && c instanceof BComponent) ((BComponent)c).add(n, BString.make(s));
      }
      for (Element k : children(e, null))
      {
        BValue kid = decode(k);
        String name = k.getAttribute("name");
        Property p = name.isEmpty() ? null : c.getProperty(name);
        if (p != null) c.set(p, kid);
        else if (c instanceof BComponent) ((BComponent)c).add(name.isEmpty() ? kid.getType().getTypeName() + "?" : name, kid);
      }
    }
    return v;
  }

  private Type typeOf(String tag)
  {
    if (tag.indexOf(':') > 0) return Sys.getType(tag);
    for (String m : modules) if (Sys.hasType(m + ":" + tag)) return Sys.getType(m + ":" + tag);
    throw new IllegalArgumentException("unknown px type " + tag + " in modules " + modules);
  }

  static List<Element> children(Element e, String name)
  {
    List<Element> l = new ArrayList<>();
    for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
      if (n instanceof Element && (name == null || ((Element)n).getTagName().equals(name))) l.add((Element)n);
    return l;
  }

  static final String[] DEFAULT_MODULES = {"bajaui", "workbench", "kitPx", "baja"};

  private final InputStream in;
  private final List<String> modules = new ArrayList<>();
}
