package com.honeywell.hon.wb.ui;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.honeywell.hon.rt.device.BHonBacnetDevice;
import com.honeywell.hon.rt.util.TrendLogTimer;
import com.tridium.sys.Nre;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;

import javax.baja.bacnet.datatypes.BBacnetObjectIdentifier;
import javax.baja.naming.BOrd;
import javax.baja.sys.BComponent;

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

  /** W8: the link the device's trend log timer makes (the log that logs the point's object) opens as the point log chart. */
  @Test
  void trendLogLinkOpensThePointLog() throws Exception
  {
    String dev = "station:|slot:/Drivers/BacnetNetwork/Dev1", av = dev + "/points/AV1";
    Nre nre = new Nre(new BufferedReader(new StringReader("")), new PrintStream(new ByteArrayOutputStream(), true));
    nre.boot(home);
    try
    {
      for (String line : new String[] {
        "add station:|slot:/Drivers BacnetNetwork bacnet:BacnetNetwork",
        "add station:|slot:/Drivers/BacnetNetwork Dev1 honBACnetUtilities:HonBacnetDevice",
        "set " + dev + "/address macAddress 10",
        "add " + dev + "/points AV1 honBACnetUtilities:HonBacnetNumericWritable",
        "set " + av + " proxyExt bacnet:BacnetNumericProxyExt",
        "set " + av + "/proxyExt objectId analogValue:1",
        "add " + dev + "/trendLogs log1 baja:Component",
        "add " + dev + "/trendLogs/log1 objectId bacnet:BacnetObjectIdentifier",
        "set " + dev + "/trendLogs/log1 objectId trendLog:1" })
        nre.execute(line);
      BHonBacnetDevice d = (BHonBacnetDevice)BOrd.make(dev).get();
      d.getStack().writeValue(d.getAddress(), BBacnetObjectIdentifier.make(20, 1), 132, -1, BBacnetObjectIdentifier.make(2, 1), -1);
      d.putToQueue((BComponent)BOrd.make(av).get());
      new TrendLogTimer(d).run();
      String view = nre.execute("view " + av + " honBACnetUtilities:PointLog");
      assertTrue(view.contains("CanvasPane\n      WebWidget js view:webChart:ChartWidget"), view);
    }
    finally
    {
      nre.shutdown();
    }
  }
}
