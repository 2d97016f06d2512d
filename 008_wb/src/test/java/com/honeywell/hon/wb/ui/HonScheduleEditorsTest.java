package com.honeywell.hon.wb.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tridium.sys.Nre;

import java.io.File;

import javax.baja.schedule.BBooleanSchedule;
import javax.baja.status.BStatusBoolean;
import javax.baja.sys.BTime;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HonScheduleEditorsTest
{
  @TempDir File home;

  static final String NET = "station:|slot:/Drivers/BacnetNetwork";
  static final String DEV = NET + "/Dev1";
  static final String SCHED = DEV + "/schedules/Sched1";

  /** A Hon device of the given vendor with a boolean schedule exported to schedule:1. */
  static String device(int vendor)
  {
    return String.join("\n",
      "add station:|slot:/Services HonBacnetService honBACnetUtilities:HonBacnetService",
      "add station:|slot:/Drivers BacnetNetwork bacnet:BacnetNetwork",
      "add " + NET + " Dev1 honBACnetUtilities:HonBacnetDevice",
      "set " + DEV + "/address macAddress 10",
      "set " + DEV + " vendorId " + vendor,
      "add " + DEV + "/schedules Sched1 honBACnetUtilities:HonBooleanSchedule",
      "add " + SCHED + " export honBACnetUtilities:HonBacnetScheduleExport",
      "set " + SCHED + "/export objectId schedule:1");
  }

  /** W5: the Hon scheduler view opens with the Hon editors; a special event added in the Hon editors is saved to the device. */
  @Test
  void specialEventAddedInTheViewIsSavedToTheDevice() throws Exception
  {
    String days = SCHED + "/schedule/specialEvents/Holiday/days";
    String out = Nre.run(home, String.join("\n", device(17),
      "view " + SCHED + " honBACnetUtilities:HonScheduler",
      "view " + SCHED + " honBACnetUtilities:HonSchedulerView",
      "ui press composite.add", "type 1 Holiday", "ok",
      "ui press Save",
      "set " + days + " year 1999",
      "invoke " + SCHED + " readFromDevice",
      "show " + days));
    assertTrue(out.contains("HonCompositeEd") && out.contains("HonDaySlider"), out);
    assertTrue(out.contains("HonScheduleFE value=schedule:DateSchedule"), out);
    String shown = out.substring(out.lastIndexOf("> show"));
    assertTrue(shown.contains("year = ") && !shown.contains("1999"), out);
  }

  /** A device without the enhancement (vendor not 17, 36, 89) gets no scheduler (the property sheet instead). */
  @Test
  void unsupportedDeviceGetsNoScheduler() throws Exception
  {
    String out = Nre.run(home, device(5) + "\nview " + SCHED + " honBACnetUtilities:HonScheduler");
    assertTrue(out.contains("\nHonScheduler\n"), out);
    assertFalse(out.contains("  Scheduler"), out);
  }

  /** New blocks take the inverted boolean default; fill week copies a day to the other weekdays only. */
  @Test
  void dayEditorRules()
  {
    BBooleanSchedule s = new BBooleanSchedule();
    BHonDayEd ed = new BHonDayEd(false);
    ed.setWeekSchedule(s, s.getWeek());
    assertEquals(true, ((BStatusBoolean)ed.newEffectiveValue()).getValue());

    ed.sliders[1].add(BTime.make(8, 0, 0), BTime.make(17, 0, 0));   // monday
    ed.sliders[0].add(BTime.make(9, 0, 0), BTime.make(10, 0, 0));   // sunday
    ed.fillWeek(ed.daySchedules[1]);
    for (int i = 0; i < 7; i++)
      assertEquals(i == 0 || i == 6 ? (i == 0 ? 1 : 0) : 1, ed.daySchedules[i].getTimesInOrder().length, "day " + i);
    assertEquals(BTime.make(8, 0, 0), ed.daySchedules[3].getTimesInOrder()[0].getStart());
    assertEquals(BTime.make(9, 0, 0), ed.daySchedules[0].getTimesInOrder()[0].getStart());
  }
}
