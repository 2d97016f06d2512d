// Stand-in for the host framework's API: helpers of Hx views
package javax.baja.hx;

public final class HxUtil
{
  private HxUtil() {}

  /** Adds the brush (else the default brush) as the background style; a null brush adds nothing. */
  public static void makeBackground(javax.baja.gx.BBrush brush, javax.baja.gx.BBrush def, PropertiesCollection css, HxOp op)
  {
    javax.baja.gx.BBrush b = brush == null || brush.isNull() ? def : brush;
    if (b != null && !b.isNull()) css.add("background", b.encodeToString());
  }

  /** Escapes a text for use inside a quoted JavaScript string literal. */
  public static String escapeJsStringLiteral(String s)
  {
    if (s == null) return "";
    StringBuilder sb = new StringBuilder(s.length());
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      switch (c)
      {
        case '\\': sb.append("\\\\"); break;
        case '\'': sb.append("\\'"); break;
        case '"': sb.append("\\\""); break;
        case '\n': sb.append("\\n"); break;
        case '\r': sb.append("\\r"); break;
        case '\t': sb.append("\\t"); break;
        case '<': sb.append("\\x3C"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }
}
