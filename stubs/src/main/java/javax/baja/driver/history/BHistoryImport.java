// Stand-in for the host framework's API: a descriptor that imports a history from a device into the station.
package javax.baja.driver.history;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
public class BHistoryImport extends BComponent
{
  /** The id of the imported history in the station, e.g. "/Dev1/ZoneTemp". */
  public static final Property historyId = newProperty(0, "", null);

  public static final Type TYPE = Sys.loadType(BHistoryImport.class);
  public Type getType() { return TYPE; }

}
