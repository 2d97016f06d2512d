// Stand-in for the host framework's API: an enum override: value and duration.
package javax.baja.control.util;

import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnum;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BEnumOverride extends BOverride
{
  public static final Property value = newProperty(0, BDynamicEnum.DEFAULT, null);

  public BEnumOverride() { }
  public BEnumOverride(BEnum v) { setValue(v instanceof BDynamicEnum ? (BDynamicEnum)v : BDynamicEnum.make(v)); }
  public BEnumOverride(BRelTime duration, BEnum v) { this(v); setDuration(duration); }

  public BDynamicEnum getValue() { return (BDynamicEnum)get(value); }
  public void setValue(BDynamicEnum v) { set(value, v, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BEnumOverride.class);
}
