package com.honeywell.hon.rt.extensions;

import static com.honeywell.hon.rt.RtStation.AV1;
import static com.honeywell.hon.rt.RtStation.BASE;
import static com.honeywell.hon.rt.RtStation.DEV;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.honeywell.hon.rt.RtStation;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BHonBacnetNumericOffsetPointExtTest
{
  @TempDir File home;

  /** R12: the offset ext adds its offset to the value the point reads from the device, unless the point is overridden. */
  @Test
  void offsetAddedToThePointsValue() throws Exception
  {
    String av2 = DEV + "/points/AV2";
    try (RtStation st = RtStation.boot(home, BASE,
      RtStation.point("AV2", "HonBacnetNumericPoint", "BacnetNumericProxyExt", "analogValue:1"),
      "add " + av2 + " offset honBACnetUtilities:HonBacnetNumericOffsetPointExt",
      "invoke " + AV1 + " set 30",
      "invoke " + av2 + "/offset set 2.5",
      "invoke " + DEV + " upload"))
    {
      assertEquals("{status=ok, value=32.5}", RtStation.format(st.run("show " + av2), "out"));
      // an offset edited in the property sheet reaches the point too
      st.run("set " + av2 + "/offset/bacnetOffsetPointOffset/fallback value 4");
      assertEquals("{status=ok, value=34.0}", RtStation.format(st.run("show " + av2), "out"));
    }
  }
}
