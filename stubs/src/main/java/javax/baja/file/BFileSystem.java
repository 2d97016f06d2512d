// Stand-in for the host framework's API: BFileSystem, the station's file space over the disk
package javax.baja.file;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import javax.baja.nre.annotations.FileExt;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BFileSystem
  extends BObject
{
  public static final BFileSystem INSTANCE = new BFileSystem();
  public static final Type TYPE = Sys.loadType(BFileSystem.class);
  public Type getType() { return TYPE; }

  /** The file or folder at the path, or null when there is none. */
  public BIFile findFile(FilePath path)
  {
    File f = path.toLocalFile();
    return f.exists() ? make(path, f) : null;
  }

  /** The file at the path, made empty (with its folders) when it does not exist yet. */
  public BIFile makeFile(FilePath path)
    throws IOException
  {
    File f = path.toLocalFile();
    if (!f.exists())
    {
      File parent = f.getAbsoluteFile().getParentFile();
      if (parent != null) parent.mkdirs();
      if (!f.createNewFile() && !f.exists()) throw new IOException("Cannot make file " + path);
    }
    return make(path, f);
  }

  public BIFile makeFile(FilePath path, Context cx)
    throws IOException
  {
    return makeFile(path);
  }

  /** The folder at the path, made (with its parents) when it does not exist yet. */
  public BDirectory makeDir(FilePath path)
    throws IOException
  {
    File f = path.toLocalFile();
    if (!f.isDirectory() && !f.mkdirs()) throw new IOException("Cannot make folder " + path);
    return (BDirectory) make(path, f);
  }

  /** Deletes the file, or the folder with its content. */
  public void delete(FilePath path)
    throws IOException
  {
    deleteTree(path.toLocalFile());
  }

  static void deleteTree(File f)
    throws IOException
  {
    File[] kids = f.listFiles();
    if (kids != null) for (File k : kids) deleteTree(k);
    if (f.exists() && !f.delete()) throw new IOException("Cannot delete " + f);
  }

  /** A file object of the type its extension names (a folder is a BDirectory). */
  public static BIFile make(FilePath path, File file)
  {
    Class<?> cls = file.isDirectory() ? BDirectory.class : fileClass(path.getName());
    BAbstractFile f;
    try
    {
      f = (BAbstractFile) cls.getDeclaredConstructor().newInstance();
    }
    catch (ReflectiveOperationException e)
    {
      f = new BDataFile();
    }
    f.attach(path, file);
    return f;
  }

  private static Class<?> fileClass(String name)
  {
    int i = name.lastIndexOf('.');
    if (i < 0) return BDataFile.class;
    Class<?> cls = extensions().get(name.substring(i + 1).toLowerCase());
    return cls == null ? BDataFile.class : cls;
  }

  /** File types by extension, from the @NiagaraType ext of the B...File classes on the class path. */
  private static synchronized Map<String, Class<?>> extensions()
  {
    if (extensions == null)
    {
      extensions = new HashMap<>();
      for (String cn : Sys.classIndex().values())
      {
        if (!cn.endsWith("File")) continue;
        try
        {
          Class<?> cls = Class.forName(cn, false, BFileSystem.class.getClassLoader());
          NiagaraType nt = cls.getAnnotation(NiagaraType.class);
          if (nt == null || !BAbstractFile.class.isAssignableFrom(cls)) continue;
          for (FileExt ext : nt.ext()) extensions.put(ext.name().toLowerCase(), cls);
        }
        catch (Throwable e)
        {
          // a class that cannot be loaded names no file type
        }
      }
    }
    return extensions;
  }

  private static Map<String, Class<?>> extensions;

  /** The disk file a file path names. */
  public File pathToLocalFile(FilePath path) { return path.toLocalFile(); }
}
