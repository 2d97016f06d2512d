// Stand-in for the host framework's API: BPxFile, a .px file (an XML document of widgets)
package javax.baja.file.types.text;

import javax.baja.file.BDataFile;
import javax.baja.nre.annotations.FileExt;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType(ext = @FileExt(name = "px"))
public class BPxFile
  extends BDataFile
{
  public static final Type TYPE = Sys.loadType(BPxFile.class);
  public Type getType() { return TYPE; }
}
