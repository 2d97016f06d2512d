/*
 * Opens the data point view, the scheduler and the calendar on a point and the two schedules
 * through view script lines. It checks that each view prints its own JS file, marked as found in
 * the module, followed by the shared build lines.
 */
package com.honeywell.hon.ux;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tridium.sys.Nre;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HonViewsTest
{
  @TempDir File home;

  /**
   * The lines printed after each view's own js line; "(exists)" marks a file found in the module.
   */
  static final String BUILD = "build: honBACnetUtilities:HonBACnetUtilitiesJsBuild\n"
      + "  module://honBACnetUtilities/rc/honBACnetUtilities.built.min.js (exists)";

  /** H3: the data point view, scheduler and calendar open on their types, and the JS files they name ship. */
  @Test
  void viewsOpenOnTheirTypes() throws Exception
  {
    String s = HonScheduleServerSideCallHandlerTest.S;
    String out = Nre.run(home, HonServerSideCallHandlerTest.POINTS + HonScheduleServerSideCallHandlerTest.SCHEDULES
        + String.join("\n",
        "view " + HonServerSideCallHandlerTest.AV + " honBACnetUtilities:HonDataPointView",
        "view " + s + "sch honBACnetUtilities:HonBacnetScheduler",
        "view " + s + "cal honBACnetUtilities:HonBacnetCalendar",
        "quit"));
    assertTrue(out.contains("js: module://honBACnetUtilities/rc/HonDataPointView.js (exists)\n" + BUILD), out);
    assertTrue(out.contains("js: module://honBACnetUtilities/rc/HonBacnetScheduler.js (exists)\n" + BUILD), out);
    assertTrue(out.contains("js: module://honBACnetUtilities/rc/HonCalendarScheduler.js (exists)\n" + BUILD), out);
  }
}
