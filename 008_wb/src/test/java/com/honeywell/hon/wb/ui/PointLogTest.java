package com.honeywell.hon.wb.ui;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.honeywell.hon.wb.WbStart;

/** W8: a Hon point with a linked log location offers the point log view, a chart bound to the log. */
class PointLogTest
{
  @TempDir File home;

  @Test
  void pointLogShowsChartOfLinkedLog() throws Exception
  {
    String p = WbStart.DEV + "/points/p";
    String out = WbStart.run(home,
      "add " + WbStart.DEV + "/points p honBACnetUtilities:HonBacnetNumericPoint",
      "view " + p + " honBACnetUtilities:PointLog",
      "add " + p + " linkedLogLocation baja:Ord",
      "set " + p + " linkedLogLocation station:|slot:/Drivers/net/dev/points",
      "view " + p + " honBACnetUtilities:PointLog");
    assertTrue(out.contains("error: no view honBACnetUtilities:PointLog"), out);
    assertTrue(out.contains("view honBACnetUtilities:PointLog on"), out);
    assertTrue(out.contains("CanvasPane\n      WebWidget"), out);
  }
}
