// Stand-in for the host framework's API: the argument of a device's upload action.
package javax.baja.driver.loadable;

import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BUploadParameters extends BStruct
{
  public static final Property recursive = newProperty(0, false, null);
  public boolean getRecursive() { return getBoolean(recursive); }
  public void setRecursive(boolean v) { setBoolean(recursive, v, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BUploadParameters.class);

  public BUploadParameters() {}
  public BUploadParameters(boolean recursive) { setRecursive(recursive); }
}
