// Stand-in for the host framework's API: a mark on files or folders (the copy/cut side of copy and paste) that copies or moves them into a folder
package javax.baja.space;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import javax.baja.file.BAbstractFile;
import javax.baja.file.BDirectory;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;

public class Mark
{
  public Mark(BObject obj) { this.obj = obj; }

  /** Copies the marked file or folder (with its content) into the folder, under its own name. */
  public void copyTo(BDirectory target, Context cx) throws Exception
  {
    Path src = source().toPath();
    Path dst = new File(target.getLocalFile(), source().getName()).toPath();
    try (Stream<Path> all = Files.walk(src))
    {
      for (Path p : (Iterable<Path>)all::iterator)
      {
        Path to = dst.resolve(src.relativize(p).toString());
        if (Files.isDirectory(p)) Files.createDirectories(to);
        else Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  /** Moves the marked file or folder into the folder, under its own name. */
  public void moveTo(BDirectory target, Context cx) throws Exception
  {
    Files.move(source().toPath(), new File(target.getLocalFile(), source().getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
  }

  private File source() throws IOException
  {
    if (!(obj instanceof BAbstractFile)) throw new IOException("Not a file: " + obj);
    return ((BAbstractFile)obj).getLocalFile();
  }

  private final BObject obj;
}
