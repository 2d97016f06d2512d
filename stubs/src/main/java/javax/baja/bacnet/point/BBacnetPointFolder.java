// Stand-in for the host framework's API: a folder of BACnet proxy points.
package javax.baja.bacnet.point;

import javax.baja.driver.point.BIPointFolder;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BBacnetPointFolder extends BComponent implements BIPointFolder
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBacnetPointFolder.class);
}
