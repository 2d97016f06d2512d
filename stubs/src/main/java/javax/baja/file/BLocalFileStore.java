// Stand-in for the host framework's API: BLocalFileStore, the disk file behind a BIFile
package javax.baja.file;

import java.io.File;
import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BLocalFileStore
  extends BObject
{
  public static final Type TYPE = Sys.loadType(BLocalFileStore.class);
  public Type getType() { return TYPE; }

  public BLocalFileStore(File file)
  {
    this.file = file;
  }

  public File getLocalFile() { return file; }

  private final File file;
}
