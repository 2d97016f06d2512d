package com.honeywell.hon.wb;

import java.io.File;
import java.nio.file.Files;

import com.tridium.sys.Nre;

/**
 * Test helper: runs the start on a station home with input lines, after a BACnet network "net"
 * with a Hon device "dev" has been added.
 */
public final class WbStart
{
  public static final String DEV = "station:|slot:/Drivers/net/dev";

  private WbStart() {}

  public static String run(File home, String... lines) throws Exception
  {
    StringBuilder in = new StringBuilder();
    in.append("add station:|slot:/Drivers net bacnet:BacnetNetwork\n");
    in.append("add station:|slot:/Drivers/net dev honBACnetUtilities:HonBacnetDevice\n");
    for (String l : lines) in.append(l).append('\n');
    return Nre.run(home, in.append("quit\n").toString());
  }

  public static void write(File home, String name, String... lines) throws Exception
  {
    Files.write(new File(home, name).toPath(), String.join("\n", lines).concat("\n").getBytes("UTF-8"));
  }
}
