package com.honeywell.hon.wb.wbservice;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.tridium.sys.Nre;

/** W9: the workbench service watches the station; a new BACnet network gets UCS-2 and the Hon BACnet service is added. */
class HonWbServiceTest
{
  @TempDir File home;

  @Test
  void bacnetNetworkAddsHonBacnetService() throws Exception
  {
    String out = Nre.run(home, "add station:|slot:/Drivers net bacnet:BacnetNetwork\n"
      + "show station:|slot:/Services/HonBACnetService\n"
      + "show station:|slot:/Drivers/net/localDevice\nquit\n");
    assertTrue(out.contains("HonBACnetService (honBACnetUtilities:HonBacnetService)"), out);
    assertTrue(out.contains("characterSet = iso10646_UCS2"), out);
  }
}
