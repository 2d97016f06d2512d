// Stand-in for the host framework's API: FilePath, the body of a file: ord (^ station home, ~ user home, ! system home, / disk)
package javax.baja.file;

import java.io.File;
import javax.baja.naming.OrdQuery;
import javax.baja.sys.Sys;

public class FilePath
  implements OrdQuery
{
  public FilePath(String body)
  {
    this.body = body == null ? "" : body;
  }

  public String getBody() { return body; }

  public String getScheme() { return "file"; }

  /** This path joined with a relative name; an absolute or home-rooted argument stands alone. */
  public FilePath merge(String name)
  {
    if (name.startsWith("^") || name.startsWith("~") || name.startsWith("!") || name.startsWith("/")) return new FilePath(name);
    if (body.isEmpty() || body.endsWith("/") || body.equals("^") || body.equals("~") || body.equals("!")) return new FilePath(body + name);
    return new FilePath(body + "/" + name);
  }

  public FilePath merge(FilePath path)
  {
    return merge(path.body);
  }

  /** The enclosing folder's path, or null for a home itself. */
  public FilePath getParent()
  {
    String b = body.endsWith("/") && body.length() > 1 ? body.substring(0, body.length() - 1) : body;
    int i = Math.max(b.lastIndexOf('/'), b.lastIndexOf('\\'));
    if (i < 0)
    {
      if (b.length() > 1 && "^~!".indexOf(b.charAt(0)) >= 0) return new FilePath(b.substring(0, 1));
      return null;
    }
    if (i == 0) return b.length() > 1 ? new FilePath("/") : null;
    if (b.startsWith("//") && i == 1) return null;
    return new FilePath(b.substring(0, i));
  }

  public FilePath getParentPath() { return getParent(); }

  /** The last name of the path. */
  public String getName()
  {
    String b = body.endsWith("/") ? body.substring(0, body.length() - 1) : body;
    int i = Math.max(b.lastIndexOf('/'), b.lastIndexOf('\\'));
    String n = b.substring(i + 1);
    return (i < 0 && n.length() > 0 && "^~!".indexOf(n.charAt(0)) >= 0) ? n.substring(1) : n;
  }

  /** The disk file the path names. */
  public File toLocalFile()
  {
    if (body.startsWith("^")) return new File(Sys.getStationHome(), strip(body.substring(1)));
    if (body.startsWith("~")) return new File(Sys.getNiagaraUserHome(), strip(body.substring(1)));
    if (body.startsWith("!")) return new File(Sys.getNiagaraHome(), strip(body.substring(1)));
    if (body.startsWith("//")) return new File(body.substring(1));
    if (body.length() > 2 && body.charAt(0) == '/' && body.charAt(2) == ':') return new File(body.substring(1));
    File f = new File(body);
    return f.isAbsolute() ? f : new File(Sys.getStationHome(), body);
  }

  private static String strip(String s)
  {
    while (s.startsWith("/")) s = s.substring(1);
    return s;
  }

  public String encodeToString() { return body; }

  public String toString() { return "file:" + body; }

  public boolean equals(Object o)
  {
    return o instanceof FilePath && ((FilePath) o).body.equals(body);
  }

  public int hashCode() { return body.hashCode(); }

  private final String body;
}
