/*
 * Round-trips Hon schedules through their BACnet schedule export in a booted station. A boolean
 * schedule's week is written to the device, changed locally, then read back so that the device
 * copy replaces the local edit. A calendar's days are read, written and read again the same way.
 */
package com.honeywell.hon.rt.schedule;

import static com.honeywell.hon.rt.RtStation.BASE;
import static com.honeywell.hon.rt.RtStation.DEV;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.honeywell.hon.rt.RtStation;

import java.io.File;

import javax.baja.naming.BOrd;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BHonScheduleTest
{
  @TempDir File home;

  static final String SCHED = DEV + "/schedules/Sched1";
  static final String MONDAY = SCHED + "/schedule/week/monday/day";

  /** R10: a Hon schedule writes its week to the device's schedule object through its export and reads it back. */
  @Test
  void scheduleWrittenToAndReadFromTheDevice() throws Exception
  {
    // The boot script writes Monday with t1 at 08:00 and then moves t1 to 09:00 locally, so only a
    // read from the device can bring back 08:00.
    try (RtStation st = RtStation.boot(home, BASE,
      "add " + DEV + "/schedules Sched1 honBACnetUtilities:HonBooleanSchedule",
      "add " + SCHED + " export honBACnetUtilities:HonBacnetScheduleExport",
      "set " + SCHED + "/export objectId schedule:1",
      "add " + MONDAY + " t1 schedule:TimeSchedule",
      "set " + MONDAY + "/t1 start 08:00:00.000",
      "invoke " + SCHED + " writeToDevice",
      "set " + MONDAY + "/t1 start 09:00:00.000"))
    {
      assertTrue(st.run("show " + SCHED + "/export").contains("state = idle"));
      st.run("invoke " + SCHED + " readFromDevice");
      assertEquals("08:00:00.000", RtStation.format(st.run("show " + MONDAY + "/t1"), "start"));
    }
  }

  /** A calendar reads back only what its export wrote; a device without the calendar object leaves it as it is. */
  @Test
  void calendarThroughItsExport() throws Exception
  {
    String cal = DEV + "/schedules/Cal1";
    try (RtStation st = RtStation.boot(home, BASE,
      "add " + DEV + "/schedules Cal1 honBACnetUtilities:HonCalendarSchedule",
      "add " + cal + " export honBACnetUtilities:HonBacnetScheduleExport",
      "set " + cal + "/export objectId calendar:1",
      "add " + cal + "/days d1 schedule:DateSchedule",
      "set " + cal + "/days/d1 day 24"))
    {
      BHonCalendarSchedule c = (BHonCalendarSchedule)BOrd.make(cal).get();
      // This first read happens before anything was written; the device has no calendar object
      // yet, so d1 is kept and one date schedule remains.
      c.readHonCalendarEvents();
      assertEquals(1, c.getDays().getSchedules().length);
      c.writeHonCalendarEvents();
      // Day 24 is now on the device; the local change to 25 is overwritten by the next read.
      st.run("set " + cal + "/days/d1 day 25");
      c.readHonCalendarEvents();
      assertEquals("24", RtStation.format(st.run("show " + cal + "/days/d1"), "day"));
    }
  }
}
