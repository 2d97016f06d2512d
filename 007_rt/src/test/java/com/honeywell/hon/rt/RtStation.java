package com.honeywell.hon.rt;

import com.tridium.sys.Nre;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

/**
 * A station booted by the start (com.tridium.sys.Nre) on a test home, with the commands of a
 * session run; it stays up so that a test can look at it, and is shut down by close().
 */
public final class RtStation implements AutoCloseable
{
  public static final String SVC = "station:|slot:/Services/HonBacnetService";
  public static final String NET = "station:|slot:/Drivers/BacnetNetwork";
  public static final String DEV = NET + "/Dev1";
  public static final String AV1 = DEV + "/points/AV1";

  /** The BACnet service, a network with the Hon tuning policy, a Hon device (vendor 17, MAC 10) and a numeric writable on analogValue:1. */
  public static final String BASE = String.join("\n",
    "add station:|slot:/Services HonBacnetService honBACnetUtilities:HonBacnetService",
    "add station:|slot:/Drivers BacnetNetwork bacnet:BacnetNetwork",
    "add " + NET + "/tuningPolicies Hon honBACnetUtilities:HonBacnetTuningPolicy",
    "add " + NET + " Dev1 honBACnetUtilities:HonBacnetDevice",
    "set " + DEV + "/address macAddress 10",
    "set " + DEV + " vendorId 17",
    point("AV1", "HonBacnetNumericWritable", "BacnetNumericProxyExt", "analogValue:1"));

  /** A Hon point under the device's points, with a proxy on objectId that uses the Hon tuning policy. */
  public static String point(String name, String type, String proxy, String objectId)
  {
    String ord = DEV + "/points/" + name;
    return String.join("\n",
      "add " + DEV + "/points " + name + " honBACnetUtilities:" + type,
      "set " + ord + " proxyExt bacnet:" + proxy,
      "set " + ord + "/proxyExt objectId " + objectId,
      "set " + ord + "/proxyExt tuningPolicyName Hon");
  }

  /** The value shown for one slot in the answer of a show command. */
  public static String format(String shown, String slot)
  {
    for (String line : shown.split("\n"))
      if (line.startsWith("  " + slot + " = ")) return line.substring(slot.length() + 5).replaceAll("  \\[.*\\]$", "");
    return null;
  }

  /** Asks until the condition holds, for up to 10 s (work that timers and threads do); answers the last answer. */
  public static boolean eventually(Callable<Boolean> condition) throws Exception
  {
    for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(50))
      if (condition.call()) return true;
    return condition.call();
  }

  /** Boots the station on home as the start does and runs the session's commands. */
  public static RtStation boot(File home, String... lines) throws Exception
  {
    return new RtStation(home, String.join("\n", lines));
  }

  private RtStation(File home, String input) throws Exception
  {
    nre = new Nre(new BufferedReader(new StringReader(input)), new PrintStream(buf, true, "UTF-8"));
    nre.boot(home);
    nre.loop();
  }

  /** Runs one more command, as typed at the start, and returns its answer. */
  public String run(String line) throws Exception
  {
    return nre.execute(line);
  }

  /** All the start printed so far. */
  public String out()
  {
    return new String(buf.toByteArray(), StandardCharsets.UTF_8);
  }

  public void close()
  {
    nre.shutdown();
  }

  private final ByteArrayOutputStream buf = new ByteArrayOutputStream();
  private final Nre nre;
}
