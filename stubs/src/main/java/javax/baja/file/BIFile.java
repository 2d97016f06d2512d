// Stand-in for the host framework's API: BIFile, a file or folder of a file space
package javax.baja.file;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import javax.baja.naming.BOrd;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BInterface;

public interface BIFile
  extends BInterface
{
  FilePath getFilePath();
  /** The name with its extension. */
  String getFileName();
  /** The extension without the dot, or "" when the name has none. */
  String getExtension();
  boolean isDirectory();
  BAbsTime getLastModified();
  InputStream getInputStream() throws IOException;
  OutputStream getOutputStream() throws IOException;
  byte[] read() throws IOException;
  void write(byte[] content) throws IOException;
  void delete() throws IOException;
  BFileSystem getFileSpace();
  BLocalFileStore getStore();
  BOrd getNavOrd();
}
