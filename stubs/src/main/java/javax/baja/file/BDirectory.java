// Stand-in for the host framework's API: BDirectory, a folder of the file space backed by a disk folder
package javax.baja.file;

import java.io.File;
import java.util.Arrays;
import javax.baja.nav.BINavNode;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BDirectory
  extends BAbstractFile
  implements BIDirectory
{
  public static final Type TYPE = Sys.loadType(BDirectory.class);
  public Type getType() { return TYPE; }

  /** The files and folders in this folder, by name. */
  public BIFile[] listFiles()
  {
    String[] names = getLocalFile().list();
    if (names == null) return new BIFile[0];
    Arrays.sort(names);
    BIFile[] files = new BIFile[names.length];
    for (int i = 0; i < names.length; i++)
      files[i] = BFileSystem.make(getFilePath().merge(names[i]), new File(getLocalFile(), names[i]));
    return files;
  }

  public boolean hasNavChildren() { return listFiles().length > 0; }

  /** The named file or folder in this folder, or null. */
  public BINavNode getNavChild(String name)
  {
    File f = new File(getLocalFile(), name);
    return f.exists() ? (BINavNode) BFileSystem.make(getFilePath().merge(name), f) : null;
  }

  public BINavNode[] getNavChildren()
  {
    BIFile[] files = listFiles();
    BINavNode[] nodes = new BINavNode[files.length];
    for (int i = 0; i < files.length; i++) nodes[i] = (BINavNode) files[i];
    return nodes;
  }
}
