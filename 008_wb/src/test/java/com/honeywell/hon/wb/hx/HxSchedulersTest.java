/*
 * Builds a Hon device holding a boolean schedule exported as schedule:1 and a calendar. It renders
 * the Hx scheduler and calendar views and submits a weekly form to check that the week reaches the
 * device.
 */
package com.honeywell.hon.wb.hx;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tridium.sys.Nre;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HxSchedulersTest
{
  @TempDir File home;

  /** W12: the Hx scheduler shows its weekly and special-events tabs; a submitted week is saved to the device; the Hx calendar shows its days. */
  @Test
  void hxSchedulerSavesTheWeekToTheDevice() throws Exception
  {
    String net = "station:|slot:/Drivers/BacnetNetwork", dev = net + "/Dev1", sched = dev + "/schedules/Sched1";
    String time = sched + "/schedule/week/monday/day/time", cal = dev + "/schedules/Cal1";
    // The form sets Monday's entry to 08:00–17:00. The local start is then changed to 09:00 and
    // readFromDevice reloads the schedule, so reading 08:00 back shows the submitted week was
    // stored on the device.
    String out = Nre.run(home, String.join("\n",
      "add station:|slot:/Services HonBacnetService honBACnetUtilities:HonBacnetService",
      "add station:|slot:/Drivers BacnetNetwork bacnet:BacnetNetwork",
      "add " + net + " Dev1 honBACnetUtilities:HonBacnetDevice",
      "set " + dev + "/address macAddress 10",
      "add " + dev + "/schedules Sched1 honBACnetUtilities:HonBooleanSchedule",
      "add " + sched + " export honBACnetUtilities:HonBacnetScheduleExport",
      "set " + sched + "/export objectId schedule:1",
      "view " + sched + " honBACnetUtilities:HonHxScheduler",
      "form " + sched + " HonHxScheduler weekly_day1=08:00:00.000,17:00:00.000,false,true|",
      "set " + time + " start 09:00:00.000",
      "invoke " + sched + " readFromDevice",
      "show " + time,
      "add " + dev + "/schedules Cal1 honBACnetUtilities:HonCalendarSchedule",
      "add " + cal + "/days Christmas schedule:DateSchedule",
      "view " + cal + " honBACnetUtilities:HonHxCalendarScheduler"));
    assertTrue(out.contains("<div class='tab' title='scheduler.weeklySchedule'>")
      && out.contains("<div class='tab' title='scheduler.specialEvents'>") && out.contains("id= 'idSaveBtn'"), out);
    assertTrue(out.contains("saved {honBACnetUtilities:HonBooleanSchedule}"), out);
    // Only the output after the last show is searched, so the 08:00 cannot come from the earlier
    // form echo.
    assertTrue(out.substring(out.lastIndexOf("> show")).contains("start = 08:00:00.000"), out);
    assertTrue(out.contains("view honBACnetUtilities:HonHxCalendarScheduler") && out.contains("<li>Christmas "), out);
  }
}
