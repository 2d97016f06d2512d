// Stand-in for the host framework's API: BPaletteFile, a module.palette file
package com.tridium.file.types.bog;

import javax.baja.file.BDataFile;
import javax.baja.nre.annotations.FileExt;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType(ext = @FileExt(name = "palette"))
public class BPaletteFile
  extends BDataFile
{
  public static final Type TYPE = Sys.loadType(BPaletteFile.class);
  public Type getType() { return TYPE; }

  /** The content is on disk once its output stream is written, so there is nothing more to save. */
  public void save()
  {
  }
}
