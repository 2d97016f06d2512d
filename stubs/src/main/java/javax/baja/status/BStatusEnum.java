// Stand-in for the host framework's API: BStatusEnum, an enum value with its status
package javax.baja.status;

import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnum;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BStatusEnum
  extends BStatusValue
{
  public static final Property value = newProperty(0, BDynamicEnum.DEFAULT);
  public static final Type TYPE = Sys.loadType(BStatusEnum.class);
  public Type getType() { return TYPE; }

  public BStatusEnum() { }

  public BStatusEnum(BEnum v) { setValue(v); }

  public BStatusEnum(BEnum v, BStatus s)
  {
    setValue(v);
    setStatus(s);
  }

  public BEnum getValue() { return (BEnum) get(value); }
  public void setValue(BEnum v) { set(value, v, null); }
  public void setValue(BEnum v, Context cx) { set(value, v, cx); }

  public BEnum getEnum() { return getValue(); }

  public Property getValueProperty() { return value; }
}
