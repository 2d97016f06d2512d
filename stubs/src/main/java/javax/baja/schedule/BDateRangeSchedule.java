// Stand-in for the host framework's API: the dates from a start to an end.
package javax.baja.schedule;

import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BDateRangeSchedule extends BAbstractSchedule
{
  public static final Property start = newProperty(0, new BDateSchedule(), null);
  public static final Property end = newProperty(0, new BDateSchedule(), null);

  public BDateSchedule getStart() { return (BDateSchedule)get(start); }
  public void setStart(BDateSchedule v) { set(start, v, null); }
  public void setEnd(BDateSchedule v) { set(end, v, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDateRangeSchedule.class);
}
