// Stand-in for the host framework's API: XParser, an XML parser (whole tree or element by element) over the JDK's parsers
package javax.baja.xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.Deque;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XParser
{
  public static final int EOF = -1;
  public static final int ELEM_START = 1;
  public static final int ELEM_END = 2;
  public static final int TEXT = 3;

  /** The stream is read when parsing starts, so an empty stream fails only then. */
  public static XParser make(InputStream in)
    throws IOException
  {
    return new XParser(in);
  }

  private XParser(InputStream in)
  {
    this.in = in;
  }

  public XElem parse()
    throws IOException, SAXException, ParserConfigurationException
  {
    return parse(true);
  }

  /** Parses the whole document and returns its root element. */
  public XElem parse(boolean close)
    throws IOException, SAXException, ParserConfigurationException
  {
    try
    {
      DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
      f.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      DocumentBuilder b = f.newDocumentBuilder();
      return toElem(b.parse(new ByteArrayInputStream(bytes())).getDocumentElement());
    }
    finally
    {
      if (close) close();
    }
  }

  private static XElem toElem(Element e)
  {
    XElem x = new XElem(e.getTagName());
    NamedNodeMap attrs = e.getAttributes();
    for (int i = 0; i < attrs.getLength(); i++)
      x.addAttr(attrs.item(i).getNodeName(), attrs.item(i).getNodeValue());
    NodeList kids = e.getChildNodes();
    for (int i = 0; i < kids.getLength(); i++)
    {
      Node n = kids.item(i);
      if (n.getNodeType() == Node.ELEMENT_NODE) x.addContent(toElem((Element) n));
      else if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE)
      {
        String s = n.getNodeValue();
        if (!s.trim().isEmpty()) x.addText(s);
      }
    }
    return x;
  }

  /**
   * Steps to the next element start, element end or text; returns its kind, or EOF (-1) at the
   * end of the document. elem() is the element started, ended or holding the text.
   */
  public int next()
    throws IOException
  {
    try
    {
      if (reader == null)
      {
        XMLInputFactory f = XMLInputFactory.newInstance();
        f.setProperty(XMLInputFactory.SUPPORT_DTD, false);
        reader = f.createXMLStreamReader(new ByteArrayInputStream(bytes()));
      }
      if (ended != null) { stack.pop(); ended = null; }
      while (reader.hasNext())
      {
        int ev = reader.next();
        if (ev == XMLStreamConstants.START_ELEMENT)
        {
          XElem x = new XElem(reader.getLocalName());
          for (int i = 0; i < reader.getAttributeCount(); i++)
            x.addAttr(reader.getAttributeLocalName(i), reader.getAttributeValue(i));
          if (!stack.isEmpty()) stack.peek().addContent(x);
          stack.push(x);
          return ELEM_START;
        }
        if (ev == XMLStreamConstants.END_ELEMENT)
        {
          ended = stack.peek();
          return ELEM_END;
        }
        if ((ev == XMLStreamConstants.CHARACTERS || ev == XMLStreamConstants.CDATA) && !stack.isEmpty() && !reader.isWhiteSpace())
        {
          stack.peek().addText(reader.getText());
          return TEXT;
        }
      }
      return EOF;
    }
    catch (XMLStreamException e)
    {
      throw new IOException(e.getMessage(), e);
    }
  }

  /** The current element of next(). */
  public XElem elem()
  {
    return stack.peek();
  }

  public void close()
  {
    try
    {
      if (reader != null) reader.close();
      in.close();
    }
    catch (Exception e)
    {
      // nothing left to release
    }
  }

  private byte[] bytes()
    throws IOException
  {
    if (bytes == null) bytes = in.readAllBytes();
    return bytes;
  }

  private final InputStream in;
  private byte[] bytes;
  private XMLStreamReader reader;
  private final Deque<XElem> stack = new ArrayDeque<>();
  private XElem ended;
}
