package com.honeywell.hon.wb.ui;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.honeywell.hon.wb.WbStart;

/**
 * W5, W11 (refresh): the schedule view loads a Hon schedule, an edit is saved into it and written
 * to the device; the schedule's refresh notification reaches the open view.
 */
class HonSchedulerTest
{
  @TempDir File home;

  @Test
  void editSaveAndRefresh() throws Exception
  {
    String s = WbStart.DEV + "/schedules/s";
    String out = WbStart.run(home,
      "add " + WbStart.DEV + "/schedules s honBACnetUtilities:HonBooleanSchedule",
      "view " + s + " honBACnetUtilities:HonScheduler",
      "ui type 2 08:00-17:00 true",
      "ui save",
      "show " + s + "/schedule/week/monday/day/time",
      "invoke " + s + " writeToDevice");
    assertTrue(out.contains("Label \"monday\""), out);
    assertTrue(out.contains("saved honBACnetUtilities:HonScheduler"), out);
    assertTrue(out.contains("start = 08:00:00.000") && out.contains("finish = 17:00:00.000"), out);
    assertTrue(out.contains("value=true"), out);
    assertTrue(out.contains("> invoke " + s + " writeToDevice\nrefresh"), out);
  }
}
