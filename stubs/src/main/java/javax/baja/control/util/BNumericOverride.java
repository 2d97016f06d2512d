// Stand-in for the host framework's API: a numeric override: value and duration.
package javax.baja.control.util;

import javax.baja.sys.BRelTime;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BNumericOverride extends BOverride
{
  public static final Property value = newProperty(0, 0.0, null);

  public BNumericOverride() { }
  public BNumericOverride(double v) { setValue(v); }
  public BNumericOverride(BRelTime duration, double v) { super(duration); setValue(v); }

  public double getValue() { return getDouble(value); }
  public void setValue(double v) { setDouble(value, v, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BNumericOverride.class);
}
