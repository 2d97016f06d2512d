// Stand-in for the host framework's API: BAbstractFile, a file of the file space backed by a disk file
package javax.baja.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import javax.baja.nav.BINavNode;
import javax.baja.naming.BOrd;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BAbstractFile
  extends BObject
  implements BIFile, BINavNode
{
  public static final Type TYPE = Sys.loadType(BAbstractFile.class);
  public Type getType() { return TYPE; }

  /** Files are made by BFileSystem, which attaches the path. */
  public BAbstractFile()
  {
  }

  void attach(FilePath path, File file)
  {
    this.path = path;
    this.file = file;
  }

  public File getLocalFile() { return file; }

  public FilePath getFilePath() { return path; }

  public String getFileName() { return file.getName(); }

  public String getExtension()
  {
    String n = getFileName();
    int i = n.lastIndexOf('.');
    return i < 0 ? "" : n.substring(i + 1);
  }

  public boolean isDirectory() { return file.isDirectory(); }

  public BAbsTime getLastModified() { return BAbsTime.make(file.lastModified()); }

  public InputStream getInputStream()
    throws IOException
  {
    return new FileInputStream(file);
  }

  public OutputStream getOutputStream()
    throws IOException
  {
    File parent = file.getParentFile();
    if (parent != null) parent.mkdirs();
    return new FileOutputStream(file);
  }

  public byte[] read()
    throws IOException
  {
    return Files.readAllBytes(file.toPath());
  }

  public void write(byte[] content)
    throws IOException
  {
    try (OutputStream out = getOutputStream()) { out.write(content); }
  }

  public void delete()
    throws IOException
  {
    BFileSystem.deleteTree(file);
  }

  public BFileSystem getFileSpace() { return BFileSystem.INSTANCE; }

  public BLocalFileStore getStore() { return new BLocalFileStore(file); }

  public BOrd getNavOrd() { return BOrd.make("local:|" + path); }

  public BOrd getAbsoluteOrd() { return getNavOrd(); }

  public String getNavName() { return getFileName(); }

  public BINavNode getNavParent()
  {
    FilePath p = path.getParent();
    return p == null ? null : (BINavNode) BFileSystem.INSTANCE.findFile(p);
  }

  /**
   * Gives false even when isDirectory() is true, and getNavChild and getNavChildren below give
   * null and an empty array, so a directory shows no files in this stub, unlike the framework's
   * file space, where a directory's nav children are its files.
   */
  public boolean hasNavChildren() { return false; }

  public BINavNode getNavChild(String name) { return null; }

  public BINavNode[] getNavChildren() { return new BINavNode[0]; }

  public String toString() { return path.toString(); }

  public boolean equals(Object o)
  {
    return o instanceof BAbstractFile && o.getClass() == getClass() && ((BAbstractFile) o).file.equals(file);
  }

  public int hashCode() { return file.hashCode(); }

  private FilePath path;
  private File file;
}
