// Stand-in for the host framework's API: FileUtil, file copy and stream helpers
package javax.baja.nre.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FileUtil
{
  /** Copies a file, or a directory with its content; missing parent folders are made. */
  public static void copy(File from, File to)
    throws IOException
  {
    if (from.isDirectory())
    {
      to.mkdirs();
      File[] kids = from.listFiles();
      if (kids != null) for (File k : kids) copy(k, new File(to, k.getName()));
      return;
    }
    copyFile(from, to);
  }

  public static void copyFile(File from, File to)
    throws IOException
  {
    File parent = to.getAbsoluteFile().getParentFile();
    if (parent != null) parent.mkdirs();
    Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
  }

  /** Copies the input to the output until the input ends; neither stream is closed. */
  public static void pipe(InputStream in, OutputStream out)
    throws IOException
  {
    in.transferTo(out);
    out.flush();
  }
}
