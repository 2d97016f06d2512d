// Stand-in for the host framework's API: the module:// ord scheme: module://M/P is the class path resource M/P, as a file or folder
package javax.baja.naming;

import java.io.File;
import java.net.URL;
import javax.baja.file.BFileSystem;
import javax.baja.file.FilePath;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;

public class ModuleScheme
  implements OrdScheme
{
  public BObject resolve(BObject base, String body, Context cx)
    throws Exception
  {
    String path = body;
    while (path.startsWith("/")) path = path.substring(1);
    URL url = ModuleScheme.class.getClassLoader().getResource(path);
    if (url == null || !"file".equals(url.getProtocol())) throw new UnresolvedException("module:" + body);
    File f = new File(url.toURI());
    return (BObject) BFileSystem.make(new FilePath("/" + f.getAbsolutePath().replace('\\', '/')), f);
  }
}
