// Stand-in for the host framework's API: a calendar: the days it holds make its out true.
package javax.baja.schedule;

import javax.baja.status.BStatusBoolean;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BCalendarSchedule extends BControlSchedule
{
  public static final Property out = newProperty(1, new BStatusBoolean(), null);
  public static final Property days = newProperty(0, new BCompositeSchedule(), null);

  public BStatusBoolean getOut() { return (BStatusBoolean)get(out); }
  public BCompositeSchedule getDays() { return (BCompositeSchedule)get(days); }
  public void setDays(BCompositeSchedule v) { set(days, v, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BCalendarSchedule.class);
}
