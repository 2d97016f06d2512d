// Stand-in for the host framework's API: the extension of a schedule that imports it from a device.
package javax.baja.driver.schedule;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
public class BScheduleImportExt extends BComponent
{
  public static final Type TYPE = Sys.loadType(BScheduleImportExt.class);
  public Type getType() { return TYPE; }
}
