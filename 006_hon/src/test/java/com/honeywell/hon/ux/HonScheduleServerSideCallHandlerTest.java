/*
 * Runs station scripts through Nre.run in a temporary home and checks what the Hon scheduler and
 * calendar server-side calls answer. SCHEDULES adds a boolean schedule and a calendar to the
 * device script of HonServerSideCallHandlerTest, and exports each to a BACnet object. Each test
 * then appends call, set and show lines. It compares the answer and error lines, which answers
 * keeps in order, with an expected list, and checks shown slot values by substring.
 */
package com.honeywell.hon.ux;

import static com.honeywell.hon.ux.HonServerSideCallHandlerTest.answers;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tridium.sys.Nre;

import java.io.File;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HonScheduleServerSideCallHandlerTest
{
  @TempDir File home;

  /**
   * Ord prefix of the device's schedules folder; names are appended straight after its trailing
   * slash.
   */
  static final String S = "station:|slot:/Drivers/net/dev/schedules/";

  /** A Hon schedule (or calendar) of the device, exported to a BACnet object. */
  static String schedule(String name, String type, String objectId)
  {
    // The final empty element makes the joined text end with a newline, so scripts concatenated
    // after it keep one command per line.
    return String.join("\n",
        "add station:|slot:/Drivers/net/dev/schedules " + name + " honBACnetUtilities:" + type,
        "add " + S + name + " export honBACnetUtilities:HonBacnetScheduleExport",
        "set " + S + name + "/export objectId " + objectId, "");
  }

  /**
   * The sch schedule, on schedule:1, gets a Monday time entry starting at 08:00; the cal calendar,
   * on calendar:1, gets a date entry with month 11.
   */
  static final String SCHEDULES = HonServerSideCallHandlerTest.DEVICE
      + schedule("sch", "HonBooleanSchedule", "schedule:1")
      + "add " + S + "sch/schedule/week/monday/day t1 schedule:TimeSchedule\n"
      + "set " + S + "sch/schedule/week/monday/day/t1 start 08:00\n"
      + schedule("cal", "HonCalendarSchedule", "calendar:1")
      + "add " + S + "cal/days d1 schedule:DateSchedule\n"
      + "set " + S + "cal/days/d1 month 11\n";

  /**
   * H2: the scheduler and calendar views' server-side calls: a saved schedule (calendar) reaches the
   * device, and a second one on the same BACnet object reads it back.
   */
  @Test
  void scheduleViewCalls() throws Exception
  {
    // sch2 and cal2 share the object ids of sch and cal, so a save on one and a read on the other
    // carry the entries through the device.
    String out = Nre.run(home, SCHEDULES
        + schedule("sch2", "HonBooleanSchedule", "schedule:1")
        + schedule("cal2", "HonCalendarSchedule", "calendar:1") + String.join("\n",
        "call " + S + "sch saveSchedule",
        "call " + S + "sch2 readSchedule",
        "call " + S + "sch getRefreshInterval",
        "call " + S + "sch setFacets baja:Facets trueText=On,falseText=Off",
        "call " + S + "sch refreshSchedule",
        "call " + S + "sch getSnapshot " + S + "sch/schedule",
        "call " + S + "cal saveCalendar",
        "call " + S + "cal2 readCalendar",
        "show " + S + "sch2/schedule/week/monday/day/t1",
        "show " + S + "cal2/days/d1",
        "show " + S + "sch",
        "quit"));
    // Eight call lines give eight answers, while show lines print slot values and no answer line;
    // 300000 is the refresh interval in milliseconds when none has been set.
    assertEquals(List.of(
        "answer: null",
        "answer: " + S + "sch2 {honBACnetUtilities:HonBooleanSchedule}",
        "answer: 300000",
        "answer: null",
        "answer: " + S + "sch {honBACnetUtilities:HonBooleanSchedule}",
        "answer: {schedule:CompositeSchedule}",
        "answer: " + S + "cal {honBACnetUtilities:HonCalendarSchedule}",
        "answer: " + S + "cal2 {honBACnetUtilities:HonCalendarSchedule}"),
        answers(out), out);
    assertTrue(out.contains("start = 08:00:00.000"), out);
    assertTrue(out.contains("month = 11"), out);
    assertTrue(out.contains("facets = trueText=s:On,falseText=s:Off"), out);
  }

  /** getRefreshInterval answers the schedule's refresh interval in milliseconds; getSnapshot copies composite schedules only. */
  @Test
  void refreshIntervalAndSnapshot() throws Exception
  {
    String out = Nre.run(home, SCHEDULES + String.join("\n",
        "set " + S + "sch refreshInterval 60000",
        "call " + S + "sch getRefreshInterval",
        "call " + S + "sch getSnapshot " + S + "cal",
        "quit"));
    // The calendar is not a composite schedule, so getSnapshot's rejection shows up as an error
    // line, which answers keeps in place.
    assertEquals(List.of("answer: 60000",
        "error: javax.baja.security.PermissionException: Can only retrieve snapshot of a BCompositeSchedule"),
        answers(out), out);
  }
}
