// Stand-in for the host framework's API: the station's backup service (zips the station home, keeps backup records).
package javax.baja.backup;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.baja.job.BJob;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BAbstractService;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
public class BBackupService extends BAbstractService
{
  public static final Type TYPE = Sys.loadType(BBackupService.class);
  public Type getType() { return TYPE; }

  /**
   * Writes every file of the station home, except the backups folder, into a zip on the stream.
   * The stream is closed at the end when close is true.
   */
  public void zip(BJob job, OutputStream out, boolean close) throws Exception
  {
    File home = Sys.getStationHome();
    ZipOutputStream zip = new ZipOutputStream(out);
    add(zip, home, "");
    zip.finish();
    if (close) zip.close();
    else zip.flush();
  }

  private static void add(ZipOutputStream zip, File dir, String prefix) throws Exception
  {
    File[] files = dir.listFiles();
    if (files == null) return;
    java.util.Arrays.sort(files);
    for (File f : files)
    {
      String name = prefix + f.getName();
      if (f.isDirectory())
      {
        if (!name.equals("backups")) add(zip, f, name + "/");
        continue;
      }
      zip.putNextEntry(new ZipEntry(name));
      try (InputStream in = new FileInputStream(f)) { in.transferTo(zip); }
      zip.closeEntry();
    }
  }
}
