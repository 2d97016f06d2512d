// Stand-in for the host framework's API: writes a value tree (types, slot names, flags, simple values) as an XML document
package javax.baja.io;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

import javax.baja.sys.BComplex;
import javax.baja.sys.BSimple;
import javax.baja.sys.BValue;
import javax.baja.sys.Property;

/**
 * Unlike the framework's encoder, this stub writes no module prefix (m) or component handle (h)
 * attributes, and it writes flags as a decimal number rather than as flag letters.
 */
public class ValueDocEncoder
{
  public ValueDocEncoder(OutputStream out)
  {
    this.out = new OutputStreamWriter(out, StandardCharsets.UTF_8);
  }

  public void encodeDocument(BValue value) throws IOException
  {
    out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<bajaObjectGraph version=\"1.0\">\n");
    encode(null, 0, value, "  ");
    out.write("</bajaObjectGraph>\n");
  }

  private void encode(String name, int flags, BValue v, String indent) throws IOException
  {
    out.write(indent + "<p");
    if (name != null) out.write(" n=\"" + escape(name) + "\"");
    if (flags != 0) out.write(" f=\"" + flags + "\"");
    out.write(" t=\"" + v.getType() + "\"");
    if (v instanceof BSimple)
    {
      out.write(" v=\"" + escape(((BSimple)v).encodeToString()) + "\"/>\n");
      return;
    }
    out.write(">\n");
    BComplex c = (BComplex)v;
    for (Property p : c.getPropertiesArray()) encode(p.getName(), c.getFlags(p), c.get(p), indent + "  ");
    out.write(indent + "</p>\n");
  }

  private static String escape(String s)
  {
    return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("\n", "&#10;");
  }

  public void flush() throws IOException { out.flush(); }

  public void close() throws IOException { out.close(); }

  private final Writer out;
}
