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

  /** The points (in this folder and below) whose proxy ext names the object. */
  public javax.baja.control.BControlPoint[] findPoints(javax.baja.bacnet.datatypes.BBacnetObjectIdentifier id)
  {
    java.util.List<javax.baja.control.BControlPoint> l = new java.util.ArrayList<>();
    find(this, id, l);
    return l.toArray(new javax.baja.control.BControlPoint[0]);
  }

  private static void find(BComponent c, javax.baja.bacnet.datatypes.BBacnetObjectIdentifier id, java.util.List<javax.baja.control.BControlPoint> l)
  {
    for (BComponent k : c.getChildComponents())
    {
      if (k instanceof javax.baja.control.BControlPoint && ((javax.baja.control.BControlPoint)k).getProxyExt() instanceof javax.baja.bacnet.point.BBacnetProxyExt
          && id.equals(((javax.baja.bacnet.point.BBacnetProxyExt)((javax.baja.control.BControlPoint)k).getProxyExt()).getObjectId()))
        l.add((javax.baja.control.BControlPoint)k);
      else if (k instanceof BBacnetPointFolder) find(k, id, l);
    }
  }

  /** The point device ext this folder sits in. */
  public BBacnetPointDeviceExt getDeviceExt()
  {
    for (javax.baja.sys.BComplex p = this; p != null; p = p.getParent())
      if (p instanceof BBacnetPointDeviceExt) return (BBacnetPointDeviceExt)p;
    return null;
  }
}
