// Stand-in for the host framework's API: a weekly schedule of enum values.
package javax.baja.schedule;

import javax.baja.status.BStatus;
import javax.baja.status.BStatusEnum;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BEnumSchedule extends BWeeklySchedule
{
  public static final Property out = newProperty(1, new BStatusEnum(), null);
  public static final Property in = newProperty(0, nullValue(), null);
  public static final Property defaultOutput = newProperty(0, nullValue(), null);

  private static BStatusEnum nullValue() { BStatusEnum v = new BStatusEnum(); v.setStatus(BStatus.nullStatus); return v; }

  public BStatusEnum getOut() { return (BStatusEnum)get(out); }
  public BStatusEnum getIn() { return (BStatusEnum)get(in); }
  public BStatusEnum getDefaultOutput() { return (BStatusEnum)get(defaultOutput); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BEnumSchedule.class);
}
