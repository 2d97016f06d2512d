// Stand-in for the host framework's API: BSvgFile, an .svg image file
package javax.baja.file.types.image;

import javax.baja.file.BDataFile;
import javax.baja.nre.annotations.FileExt;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType(ext = @FileExt(name = "svg"))
public class BSvgFile
  extends BDataFile
{
  public static final Type TYPE = Sys.loadType(BSvgFile.class);
  public Type getType() { return TYPE; }
}
