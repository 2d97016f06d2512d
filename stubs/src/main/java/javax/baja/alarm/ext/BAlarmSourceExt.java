// Stand-in for the host framework's API: a point extension that raises the point's alarms.
package javax.baja.alarm.ext;

import javax.baja.control.BPointExtension;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
public class BAlarmSourceExt extends BPointExtension
{
  public static final Type TYPE = Sys.loadType(BAlarmSourceExt.class);
  public Type getType() { return TYPE; }
}
