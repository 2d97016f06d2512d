package com.honeywell.hon.rt.schedule;

import com.honeywell.hon.rt.helper.BacnetHelper;

import java.util.logging.Level;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.schedule.BCalendarSchedule;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Calendar of a Hon BACnet device: its days are written to and read from the device's calendar
 * object through the BHonBacnetScheduleExport it holds as a dynamic slot.
 */
@NiagaraType
public class BHonCalendarSchedule
  extends BCalendarSchedule
{
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BHonCalendarSchedule.class);

  /** Writes the calendar's days to the device. */
  public void writeHonCalendarEvents()
  {
    BHonBacnetScheduleExport export = getScheduleExport();
    if (export == null) return;
    try
    {
      export.execute();
    }
    catch (Exception e)
    {
      BacnetHelper.log.log(Level.SEVERE, "Unable to write calendar to device\n" + e);
    }
  }

  /** Reads the calendar's days from the device. */
  public void readHonCalendarEvents()
  {
    BHonBacnetScheduleExport export = getScheduleExport();
    if (export != null) BacnetHelper.readScheduleNonAsync(export, 10000L);
  }

  public BHonBacnetScheduleExport getScheduleExport()
  {
    Property[] props = getDynamicPropertiesArray();
    for (int i = 0; i < props.length; i++)
    {
      if (props[i].getType().is(BHonBacnetScheduleExport.TYPE))
        return (BHonBacnetScheduleExport)get(props[i]);
    }
    return null;
  }
}
