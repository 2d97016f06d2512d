// Stand-in for the host framework's API: BStatusString, a string with its status
package javax.baja.status;

import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BStatusString
  extends BStatusValue
{
  public static final Property value = newProperty(0, "");
  public static final Type TYPE = Sys.loadType(BStatusString.class);
  public Type getType() { return TYPE; }

  public BStatusString() { }

  public BStatusString(String v) { setValue(v); }

  public BStatusString(String v, BStatus s)
  {
    setValue(v);
    setStatus(s);
  }

  public String getValue() { return getString(value); }
  public void setValue(String v) { setString(value, v, null); }
  public void setValue(String v, Context cx) { setString(value, v, cx); }

  public Property getValueProperty() { return value; }
}
