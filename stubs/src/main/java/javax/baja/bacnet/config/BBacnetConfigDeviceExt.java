// Stand-in for the host framework's API: a BACnet device's config extension holding its device object; its
// discover action does the config manager's Discover: it submits a discover job of the given type for this extension.
package javax.baja.bacnet.config;

import com.tridium.bacnet.job.BBacnetDiscoverConfigJob;

import javax.baja.bacnet.BBacnetDevice;
import javax.baja.driver.BDeviceExt;
import javax.baja.naming.BOrd;
import javax.baja.sys.Action;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BTypeSpec;

public class BBacnetConfigDeviceExt extends BDeviceExt
{
  public static final Property deviceObject = newProperty(0, new BBacnetDeviceObject(), null);

  public static final Action discover = newAction(0, BTypeSpec.make(BBacnetDiscoverConfigJob.TYPE), null);

  /** Submits a discover job of the given type (a BBacnetDiscoverConfigJob) on this extension; answers the job's ord. */
  public BOrd doDiscover(BTypeSpec jobType, Context cx) throws Exception
  {
    Class<?> cls = jobType.getResolvedType().getJavaClass();
    BBacnetDiscoverConfigJob job = (BBacnetDiscoverConfigJob)cls.getConstructor(BBacnetConfigDeviceExt.class).newInstance(this);
    return job.submit(cx);
  }

  public BBacnetDeviceObject getDeviceObject() { return (BBacnetDeviceObject)get(deviceObject); }

  public BBacnetDevice getBacnetDevice() { return (BBacnetDevice)getDevice(); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBacnetConfigDeviceExt.class);

  public void setDeviceObject(BBacnetDeviceObject v) { set(deviceObject, v, null); }
}
