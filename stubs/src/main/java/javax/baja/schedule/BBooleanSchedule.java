// Stand-in for the host framework's API: a weekly schedule of boolean values.
package javax.baja.schedule;

import javax.baja.status.BStatus;
import javax.baja.status.BStatusBoolean;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BBooleanSchedule extends BWeeklySchedule
{
  public static final Property out = newProperty(1, new BStatusBoolean(), null);
  public static final Property in = newProperty(0, nullValue(), null);
  public static final Property defaultOutput = newProperty(0, nullValue(), null);

  private static BStatusBoolean nullValue() { BStatusBoolean v = new BStatusBoolean(); v.setStatus(BStatus.nullStatus); return v; }

  public BStatusBoolean getOut() { return (BStatusBoolean)get(out); }
  public BStatusBoolean getIn() { return (BStatusBoolean)get(in); }
  public BStatusBoolean getDefaultOutput() { return (BStatusBoolean)get(defaultOutput); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBooleanSchedule.class);
}
