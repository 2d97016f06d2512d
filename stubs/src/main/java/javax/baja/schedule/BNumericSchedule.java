// Stand-in for the host framework's API: a weekly schedule of numbers.
package javax.baja.schedule;

import javax.baja.status.BStatus;
import javax.baja.status.BStatusNumeric;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BNumericSchedule extends BWeeklySchedule
{
  public static final Property out = newProperty(1, new BStatusNumeric(), null);
  public static final Property in = newProperty(0, nullValue(), null);
  public static final Property defaultOutput = newProperty(0, nullValue(), null);

  private static BStatusNumeric nullValue() { BStatusNumeric v = new BStatusNumeric(); v.setStatus(BStatus.nullStatus); return v; }

  public BStatusNumeric getOut() { return (BStatusNumeric)get(out); }
  public BStatusNumeric getIn() { return (BStatusNumeric)get(in); }
  public BStatusNumeric getDefaultOutput() { return (BStatusNumeric)get(defaultOutput); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BNumericSchedule.class);
}
