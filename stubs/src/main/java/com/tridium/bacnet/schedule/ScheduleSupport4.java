// Stand-in for the host framework's API: BACnet schedule value coding of a schedule device extension.
package com.tridium.bacnet.schedule;

import javax.baja.bacnet.io.AsnException;
import javax.baja.bacnet.io.AsnInput;
import javax.baja.schedule.BDateSchedule;

public class ScheduleSupport4
{
  public ScheduleSupport4() { }

  /** Takes the next date from the input; the stand-in's dates carry no fields, so any date matches. */
  public BDateSchedule decodeDate(AsnInput input) throws AsnException
  {
    input.peekTag();
    return new BDateSchedule();
  }

  protected BBacnetScheduleDeviceExt devext;
}
