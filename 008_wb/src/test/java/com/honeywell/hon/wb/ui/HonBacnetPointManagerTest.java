package com.honeywell.hon.wb.ui;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.honeywell.hon.wb.WbStart;

/** W4: New in the point manager makes a point with the proxy ext matching its type; rows show the columns. */
class HonBacnetPointManagerTest
{
  @TempDir File home;

  @Test
  void newPointGetsMatchingProxyExt() throws Exception
  {
    String out = WbStart.run(home,
      "view " + WbStart.DEV + "/points honBACnetUtilities:HonBacnetPointManager",
      "ui press New", "4", "ok",
      "ui press New", "1", "ok",
      "ui show",
      "show " + WbStart.DEV + "/points/BooleanWritable/proxyExt",
      "show " + WbStart.DEV + "/points/NumericPoint/proxyExt");
    assertTrue(out.contains("BooleanWritable/proxyExt (bacnet:BacnetBooleanProxyExt)"), out);
    assertTrue(out.contains("NumericPoint/proxyExt (bacnet:BacnetNumericProxyExt)"), out);
    assertTrue(out.contains("| BooleanWritable | control:BooleanWritable |"), out);
  }
}
