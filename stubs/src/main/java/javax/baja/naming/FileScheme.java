// Stand-in for the host framework's API: the file: ord scheme (^ station home, ~ user home, ! system home, / disk)
package javax.baja.naming;

import javax.baja.file.BFileSystem;
import javax.baja.file.BIFile;
import javax.baja.file.FilePath;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;

public class FileScheme
  implements OrdScheme
{
  /** The file or folder on disk; a missing one is unresolved. */
  public BObject resolve(BObject base, String body, Context cx)
    throws Exception
  {
    BIFile f = BFileSystem.INSTANCE.findFile(new FilePath(body));
    if (f == null && ZipScheme.installedModule(body) != null) return ZipScheme.installedModule(body);
    if (f == null) throw new UnresolvedException("file:" + body);
    return (BObject) f;
  }
}
