// Stand-in for the host framework's API: BDataFile, a plain file of the file space
package javax.baja.file;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BDataFile
  extends BAbstractFile
{
  public static final Type TYPE = Sys.loadType(BDataFile.class);
  public Type getType() { return TYPE; }
}
