// Stand-in for the host framework's API: a module's built (bundled) JavaScript files
package javax.baja.web.js;

import javax.baja.naming.BOrd;
import javax.baja.sys.BSingleton;

public abstract class BJsBuild extends BSingleton
{
  protected BJsBuild(String id, BOrd[] files)
  {
    this.id = id;
    this.files = files;
  }

  /** The build's id (the module name). */
  public String getId() { return id; }

  /** The ords of the built files. */
  public BOrd[] getFiles() { return files.clone(); }

  private final String id;
  private final BOrd[] files;
}
