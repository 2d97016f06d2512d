// Stand-in for the host framework's API: writes a widget tree as a px file (the form PxDecoder reads).
package javax.baja.ui.px;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.baja.sys.BComplex;
import javax.baja.sys.BSimple;
import javax.baja.sys.BValue;
import javax.baja.sys.Property;
import javax.baja.ui.BWidget;

public class PxEncoder
{
  public PxEncoder(OutputStream out) { this.out = new PrintWriter(new OutputStreamWriter(out, StandardCharsets.UTF_8)); }

  public void encodeDocument(BWidget root) throws Exception
  {
    StringBuilder body = new StringBuilder();
    encode(body, root, null, "  ");
    out.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
    out.println("<px version=\"1.0\">");
    out.println("<import>");
    for (String m : modules) out.println("  <module name=\"" + esc(m) + "\"/>");
    out.println("</import>");
    out.println("<content>");
    out.print(body);
    out.println("</content>");
    out.println("</px>");
    out.flush();
  }

  public void close() { out.close(); }

  private void encode(StringBuilder sb, BValue v, String name, String indent) throws Exception
  {
    modules.add(v.getType().getModuleName());
    sb.append(indent).append('<').append(v.getType().getTypeName());
    if (name != null) sb.append(" name=\"").append(esc(name)).append('"');
    StringBuilder kids = new StringBuilder();
    if (v instanceof BComplex)
    {
      BComplex c = (BComplex)v;
      for (Property p : c.getPropertiesArray())
      {
        BValue pv = c.get(p);
        if (pv instanceof BSimple)
        {
          if (!p.isDynamic() && pv.equals(p.getDefaultValue())) continue;
          sb.append(' ').append(p.getName()).append("=\"").append(esc(((BSimple)pv).encodeToString())).append('"');
        }
        else if (pv instanceof BComplex && !(pv instanceof javax.baja.ui.BNullWidget))
          encode(kids, pv, p.getName(), indent + "  ");
      }
    }
    if (kids.length() == 0) sb.append("/>\n");
    else sb.append(">\n").append(kids).append(indent).append("</").append(v.getType().getTypeName()).append(">\n");
  }

  private static String esc(String s)
  {
    return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
  }

  private final PrintWriter out;
  private final Set<String> modules = new LinkedHashSet<>();
}
