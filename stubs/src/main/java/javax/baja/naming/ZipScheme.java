// Stand-in for the host framework's API: the zip: ord scheme: a file or folder inside a zip or jar file. An archive on disk is
// unpacked into the user home's zip folder; a module's jar in the system home's modules folder stands for the module's shipped resources.
package javax.baja.naming;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.baja.file.BAbstractFile;
import javax.baja.file.BFileSystem;
import javax.baja.file.FilePath;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;

public class ZipScheme
  implements OrdScheme
{
  public BObject resolve(BObject base, String body, Context cx)
    throws Exception
  {
    File archive = ((BAbstractFile)base).getLocalFile();
    File root = archive.isDirectory() ? archive : unpack(archive);
    File f = new File(root, body.replaceFirst("^/+", ""));
    if (!f.exists()) throw new UnresolvedException("zip:" + body);
    return file(f);
  }

  /** The shipped resources of the module whose jar the body (!modules/<module>-<profile>.jar) names, or null. */
  static BObject installedModule(String body)
    throws Exception
  {
    if (!body.matches("!modules/[^/-]+(-[^/]*)?\\.jar")) return null;
    String module = body.substring("!modules/".length()).replaceFirst("(-[^/]*)?\\.jar$", "");
    URL url = ZipScheme.class.getClassLoader().getResource(module + "/");
    return url == null || !"file".equals(url.getProtocol()) ? null : file(new File(url.toURI()));
  }

  private static File unpack(File archive)
    throws Exception
  {
    File dir = new File(Sys.getNiagaraUserHome(), "zip/" + archive.getName());
    try (ZipInputStream in = new ZipInputStream(Files.newInputStream(archive.toPath())))
    {
      for (ZipEntry e = in.getNextEntry(); e != null; e = in.getNextEntry())
      {
        File f = new File(dir, e.getName());
        if (!f.getCanonicalPath().startsWith(dir.getCanonicalPath())) continue;
        if (e.isDirectory()) { f.mkdirs(); continue; }
        f.getParentFile().mkdirs();
        Files.copy((InputStream)in, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
      }
    }
    return dir;
  }

  private static BObject file(File f)
  {
    String p = f.getAbsolutePath().replace('\\', '/');
    return (BObject)BFileSystem.INSTANCE.findFile(new FilePath(p.startsWith("/") ? p : "/" + p));
  }
}
