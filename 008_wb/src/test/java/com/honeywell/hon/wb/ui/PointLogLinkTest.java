package com.honeywell.hon.wb.ui;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tridium.sys.Nre;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PointLogLinkTest
{
  @TempDir File home;

  /** W8: a point offers the point log view once a log is linked to it (a dropped history link); the view charts the log. */
  @Test
  void linkedPointOpensThePointLog() throws Exception
  {
    String dev = "station:|slot:/Drivers/BacnetNetwork/Dev1", av = dev + "/points/AV1";
    String out = Nre.run(home, String.join("\n",
      "add station:|slot:/Drivers BacnetNetwork bacnet:BacnetNetwork",
      "add station:|slot:/Drivers/BacnetNetwork Dev1 honBACnetUtilities:HonBacnetDevice",
      "add " + dev + "/points AV1 honBACnetUtilities:HonBacnetNumericWritable",
      "view " + av + " honBACnetUtilities:PointLog",
      "add " + av + " linkedLogLocation baja:Ord",
      "set " + av + " linkedLogLocation " + dev + "/trendLogs",
      "view " + av + " honBACnetUtilities:PointLog"));
    assertTrue(out.contains("error: no view honBACnetUtilities:PointLog"), out);
    assertTrue(out.contains("view honBACnetUtilities:PointLog on " + av + "\nPointLog\n  ScrollPane\n    CanvasPane\n"
      + "      WebWidget js view:webChart:ChartWidget"), out);
  }
}
