package com.honeywell.hon.wb.ui;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.tridium.sys.Nre;

/** W2: the network view shows the setup pane; save is licence-gated, so the fault cause tells it and nothing is written. */
class HonBacnetNetworkViewTest
{
  @TempDir File home;

  @Test
  void saveIsRefusedWithoutLicence() throws Exception
  {
    String out = Nre.run(home, "add station:|slot:/Drivers net bacnet:BacnetNetwork\n"
      + "view station:|slot:/Drivers/net honBACnetUtilities:HonBacnetNetworkView\n"
      + "ui type 4 47809\nui press Save\n"
      + "show station:|slot:/Drivers/net/bacnetComm/network/ipPort/link\nquit\n");
    assertTrue(out.contains("Label \"Udp Port\""), out);
    assertTrue(out.contains("Label \"License expired or not valid!\""), out);
    assertTrue(out.contains("udpPort = 47808"), out);
  }
}
