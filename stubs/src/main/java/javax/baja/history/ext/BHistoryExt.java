// Stand-in for the host framework's API: a point extension that collects the point's history.
package javax.baja.history.ext;

import javax.baja.control.BPointExtension;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
public class BHistoryExt extends BPointExtension
{
  public static final Type TYPE = Sys.loadType(BHistoryExt.class);
  public Type getType() { return TYPE; }
}
