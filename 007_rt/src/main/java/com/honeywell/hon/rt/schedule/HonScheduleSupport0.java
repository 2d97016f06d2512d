package com.honeywell.hon.rt.schedule;

import com.tridium.bacnet.schedule.BBacnetScheduleDeviceExt;
import com.tridium.bacnet.schedule.ScheduleSupport4;

import javax.baja.bacnet.io.AsnException;
import javax.baja.bacnet.io.AsnInput;
import javax.baja.schedule.BDateRangeSchedule;

/**
 * Schedule support that decodes BACnet date ranges.
 *
 */
public class HonScheduleSupport0
   extends ScheduleSupport4
{

////////////////////////////////////////////////////////////////
// BacnetScheduleSupport
////////////////////////////////////////////////////////////////
/**
   * Constructor.
   *
   */
  public HonScheduleSupport0()
  {
      super();
  }
/**
   * Constructor.
   */
  public HonScheduleSupport0(BBacnetScheduleDeviceExt devext)
  {
      // The device extension is stored in the superclass field.
      this.devext = devext;
  }
/**
   * Decode an untagged date range.
   */
  public BDateRangeSchedule decodeDateRange(AsnInput input)
      throws AsnException
  {
      BDateRangeSchedule range = new BDateRangeSchedule();
      // The start date is decoded before the end date, in the order the two dates appear in the
      // input.
      range.setStart(decodeDate(input));
      range.setEnd(decodeDate(input));
      return range;
  }
/**
   * Decode a date range enclosed in an opening and a closing tag.
   */
  public BDateRangeSchedule decodeDateRange(int tagOrMin, AsnInput input)
      throws AsnException
  {
      BDateRangeSchedule schedule = new BDateRangeSchedule();
      // This skips the opening tag, so the two dates are read as untagged values.
      input.skipTag();
      schedule.setStart(decodeDate(input));
      schedule.setEnd(decodeDate(input));
      // This consumes the closing tag, leaving the input positioned after the date range.
      input.skipTag();
      return schedule;
  }
}
