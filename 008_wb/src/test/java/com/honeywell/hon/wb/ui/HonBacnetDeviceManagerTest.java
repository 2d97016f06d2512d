package com.honeywell.hon.wb.ui;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.tridium.sys.Nre;

/** W3: the device managers of the BACnet, AWS and OWS networks offer the Hon device type first, and New creates it. */
class HonBacnetDeviceManagerTest
{
  @TempDir File home;

  String newDevice(String networkType, String manager) throws Exception
  {
    return Nre.run(home, "add station:|slot:/Drivers net " + networkType + "\n"
      + "view station:|slot:/Drivers/net honBACnetUtilities:" + manager + "\n"
      + "ui press New\nok\nok\nquit\n");
  }

  @Test
  void honDeviceTypeComesFirst() throws Exception
  {
    String out = newDevice("bacnet:BacnetNetwork", "HonBacnetDeviceManager");
    assertTrue(out.contains("1. honBACnetUtilities:HonBacnetDevice"), out);
    assertTrue(out.contains("(honBACnetUtilities:HonBacnetDevice)"), out);

    out = newDevice("bacnetAws:BacnetAwsNetwork", "HonBacnetAwsDeviceManager");
    assertTrue(out.contains("1. honBACnetUtilities:HonBacnetAwsDevice"), out);
    assertTrue(out.contains("(honBACnetUtilities:HonBacnetAwsDevice)"), out);

    out = newDevice("bacnetOws:BacnetOwsNetwork", "HonBacnetOwsDeviceManager");
    assertTrue(out.contains("1. honBACnetUtilities:HonBacnetDevice"), out);
    assertTrue(out.contains("(honBACnetUtilities:HonBacnetDevice)"), out);
  }
}
