package com.honeywell.hon.rt.deviceconfig;

import static com.honeywell.hon.rt.RtStation.AV1;
import static com.honeywell.hon.rt.RtStation.BASE;
import static com.honeywell.hon.rt.RtStation.DEV;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.honeywell.hon.rt.RtStation;
import com.tridium.bacnet.asn.AsnUtil;
import com.tridium.bacnet.stack.BBacnetStack;

import java.io.File;

import javax.baja.bacnet.BBacnetDevice;
import javax.baja.bacnet.BBacnetNetwork;
import javax.baja.bacnet.datatypes.BBacnetObjectIdentifier;
import javax.baja.naming.BOrd;
import javax.baja.sys.BBoolean;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BParameterTest
{
  @TempDir File home;

  static final String P1 = DEV + "/params/p1";

  /** Whether the parameter comes to show the value in the slot (it is polled). */
  static boolean shows(RtStation st, String slot, String value) throws Exception
  {
    return RtStation.eventually(() -> value.equals(RtStation.format(st.run("show " + P1), slot)));
  }

  /** A station whose AV1 holds 3, with a parameter p1 on AV1. */
  RtStation bootWithParameter() throws Exception
  {
    return RtStation.boot(home, BASE,
      "invoke " + AV1 + " set 3",
      "add " + DEV + " params honBACnetUtilities:BacnetDeviceParameters",
      "add " + DEV + "/params p1 honBACnetUtilities:Parameter",
      "set " + P1 + " objectId analogValue:1");
  }

  /** R11: a parameter decodes the value polled from the device, and a change of it is written to the device. */
  @Test
  void parameterPolledAndWritten() throws Exception
  {
    try (RtStation st = bootWithParameter())
    {
      assertTrue(shows(st, "value", "3.0"));
      assertTrue(shows(st, "status", "ok"));
      st.run("invoke " + P1 + "/Set write 12.5");
      st.run("set " + P1 + " propertyId 104");
      st.run("set " + P1 + " propertyId 85");
      assertTrue(shows(st, "value", "12.5"), st.run("show " + P1));
    }
  }

  /** R11: a parameter moved to a property of another data type writes its changes in that type. */
  @Test
  void parameterMovedToABooleanPropertyWritesABoolean() throws Exception
  {
    try (RtStation st = bootWithParameter())
    {
      assertTrue(shows(st, "value", "3.0"));
      BBacnetDevice dev = (BBacnetDevice)BOrd.make(DEV).get();
      BBacnetStack stack = BBacnetNetwork.bacnet().getBacnetComm();
      BBacnetObjectIdentifier av1 = BBacnetObjectIdentifier.make(2, 1);
      stack.writeProperty(dev.getAddress(), av1, 81, -1, AsnUtil.toAsn(BBoolean.FALSE), -1);
      st.run("set " + P1 + " propertyId 81");
      assertTrue(shows(st, "value", "false"), st.run("show " + P1));
      st.run("invoke " + P1 + "/Set write 1");
      assertEquals(BBoolean.TRUE, AsnUtil.fromAsn(stack.getClient().readProperty(dev.getAddress(), av1, 81)));
    }
  }
}
