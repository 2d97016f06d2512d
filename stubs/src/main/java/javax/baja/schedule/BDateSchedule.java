// Stand-in for the host framework's API: a date; -1 in a field matches any.
package javax.baja.schedule;

import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BDateSchedule extends BAbstractSchedule
{
  public static final Property year = newProperty(0, -1, null);
  public static final Property month = newProperty(0, -1, null);
  public static final Property day = newProperty(0, -1, null);

  public int getYear() { return getInt(year); }
  public void setYear(int v) { setInt(year, v, null); }
  public int getMonth() { return getInt(month); }
  public void setMonth(int v) { setInt(month, v, null); }
  public int getDay() { return getInt(day); }
  public void setDay(int v) { setInt(day, v, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDateSchedule.class);
}
