// Stand-in for the host framework's API: BStatusValue, a value with its status
package javax.baja.status;

import javax.baja.sys.BStruct;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BStatusValue
  extends BStruct
  implements BIStatusValue
{
  public static final Property status = newProperty(0, BStatus.ok);
  public static final Type TYPE = Sys.loadType(BStatusValue.class);
  public Type getType() { return TYPE; }

  public BStatus getStatus() { return (BStatus) get(status); }
  public void setStatus(BStatus v) { set(status, v, null); }
  public void setStatus(BStatus v, Context cx) { set(status, v, cx); }

  public BStatusValue getStatusValue() { return this; }

  /** The property holding the value. */
  public abstract Property getValueProperty();

  public BValue getValueValue() { return get(getValueProperty()); }
  public void setValueValue(BValue v) { set(getValueProperty(), v, null); }
  public void setValueValue(BValue v, Context cx) { set(getValueProperty(), v, cx); }

  /** The value, then the status in braces, e.g. "21.5 {ok}". */
  public String toString(Context cx)
  {
    return getValueValue().toString(cx) + " {" + getStatus().toString(cx) + "}";
  }

  public String toString() { return toString(null); }
}
