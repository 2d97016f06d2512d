// Stand-in for the host framework's API: a weekly schedule of strings.
package javax.baja.schedule;

import javax.baja.status.BStatus;
import javax.baja.status.BStatusString;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BStringSchedule extends BWeeklySchedule
{
  public static final Property out = newProperty(1, new BStatusString(), null);
  public static final Property in = newProperty(0, nullValue(), null);
  public static final Property defaultOutput = newProperty(0, nullValue(), null);

  private static BStatusString nullValue() { BStatusString v = new BStatusString(); v.setStatus(BStatus.nullStatus); return v; }

  public BStatusString getOut() { return (BStatusString)get(out); }
  public BStatusString getIn() { return (BStatusString)get(in); }
  public BStatusString getDefaultOutput() { return (BStatusString)get(defaultOutput); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BStringSchedule.class);
}
