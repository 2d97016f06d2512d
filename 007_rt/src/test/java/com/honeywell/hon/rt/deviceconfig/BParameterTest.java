package com.honeywell.hon.rt.deviceconfig;

import static com.honeywell.hon.rt.RtStation.AV1;
import static com.honeywell.hon.rt.RtStation.BASE;
import static com.honeywell.hon.rt.RtStation.DEV;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.honeywell.hon.rt.RtStation;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BParameterTest
{
  @TempDir File home;

  static final String P1 = DEV + "/params/p1";

  static String shown(RtStation st, String slot) throws Exception
  {
    for (int i = 0; i < 40; i++)
    {
      String v = RtStation.format(st.run("show " + P1), slot);
      if (v != null && !v.equals("stale")) return v;
      Thread.sleep(50);
    }
    return RtStation.format(st.run("show " + P1), slot);
  }

  /** R11: a parameter decodes the value polled from the device, and a change of it is written to the device. */
  @Test
  void parameterPolledAndWritten() throws Exception
  {
    try (RtStation st = RtStation.boot(home, BASE,
      "invoke " + AV1 + " set 3",
      "add " + DEV + " params honBACnetUtilities:BacnetDeviceParameters",
      "add " + DEV + "/params p1 honBACnetUtilities:Parameter",
      "set " + P1 + " objectId analogValue:1"))
    {
      assertEquals("3.0", shown(st, "value"));
      assertEquals("ok", shown(st, "status"));
      st.run("invoke " + P1 + "/Set write 12.5");
      st.run("set " + P1 + " propertyId 104");
      st.run("set " + P1 + " propertyId 85");
      assertEquals("12.5", shown(st, "value"));
    }
  }
}
