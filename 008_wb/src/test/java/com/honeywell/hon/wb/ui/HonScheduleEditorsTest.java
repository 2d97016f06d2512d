package com.honeywell.hon.wb.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tridium.sys.Nre;

import java.io.File;
import java.time.Duration;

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

  /**
   * W5: the special event's day strip (1440 high, a pixel a minute) takes a user's input: two drags over free time add
   * 08:00-12:00 and 13:00-17:00, a drag moves the first an hour up, a click and Delete remove the second; its popup
   * menu copies the day into a second event; both are saved to the device and read back.
   */
  @Test
  void dayStripInputIsSavedToTheDevice() throws Exception
  {
    String events = SCHED + "/schedule/specialEvents/";
    String out = Nre.run(home, String.join("\n", device(17),
      "view " + SCHED + " honBACnetUtilities:HonSchedulerView",
      "ui press composite.add", "type 1 Holiday", "ok",
      "ui drag HonDaySlider 1 50,480 50,720", "ui drag HonDaySlider 1 50,780 50,1020",
      "ui drag HonDaySlider 1 50,600 50,540", "ui click HonDaySlider 1 50,900", "ui show",
      "ui key HonDaySlider 1 Delete", "ui popup HonDaySlider 1 50,100", "Copy",
      "ui press composite.add", "type 1 Second", "ok", "ui popup HonDaySlider 1 50,100", "Paste",
      "ui press Save",
      "set " + events + "Holiday/day/time start 01:00:00.000",
      "invoke " + SCHED + " readFromDevice",
      "show " + events + "Holiday/day", "show " + events + "Holiday/day/time", "show " + events + "Second/day/time"));
    String shown = out.substring(out.indexOf("> ui show"));
    assertTrue(shown.contains("HonDaySlider [07:00:00.000-11:00:00.000 true {ok}, *13:00:00.000-17:00:00.000 true {ok}]"), out);
    assertTrue(shown.contains("TimeScheduleEd 13:00:00.000-17:00:00.000"), out);
    String read = out.substring(out.lastIndexOf("> show " + events + "Holiday/day\n"));
    assertEquals(2, read.split("start = 07:00:00.000  \\[baja:Time\\]\n  finish = 11:00:00.000").length - 1, read);
    assertEquals(2, read.split("= \\{schedule:TimeSchedule\\}").length, read);
  }

  /** W5: after a rename, Edit then Cancel puts the event back under its new name. */
  @Test
  void editCancelledAfterRenameKeepsTheNewName()
  {
    String out = assertTimeoutPreemptively(Duration.ofSeconds(20), () -> Nre.run(home, String.join("\n", device(17),
      "view " + SCHED + " honBACnetUtilities:HonSchedulerView",
      "ui press composite.add", "type 1 Holiday", "ok",
      "ui press composite.rename", "type 1 Xmas", "ok", "ui press composite.edit", "cancel", "ui press Save",
      "show " + SCHED + "/schedule/specialEvents/Xmas")));
    assertFalse(out.contains("error"), out);
    assertTrue(out.contains("dialog \"Xmas\"") && out.contains("specialEvents/Xmas (schedule:DailySchedule)"), out);
  }

  /** W5: after Edit then Cancel the day strip shows the restored event's day, so a block drawn then is saved. */
  @Test
  void blockDrawnAfterEditCancelIsSaved() throws Exception
  {
    String out = Nre.run(home, String.join("\n", device(17),
      "view " + SCHED + " honBACnetUtilities:HonSchedulerView",
      "ui press composite.add", "type 1 Holiday", "ok", "ui drag HonDaySlider 1 50,480 50,720",
      "ui press composite.edit", "cancel", "ui drag HonDaySlider 1 50,780 50,900", "ui press Save",
      "show " + SCHED + "/schedule/specialEvents/Holiday/day/time1"));
    assertTrue(out.contains("start = 13:00:00.000") && out.contains("finish = 15:00:00.000"), out);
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
