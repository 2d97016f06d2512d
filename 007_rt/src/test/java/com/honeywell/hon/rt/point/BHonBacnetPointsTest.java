/*
 * Drives Hon BACnet points in a booted test station and checks what reaches the device at MAC 10
 * by reading its properties back over the BACnet client. Each test boots from BASE plus script
 * lines, then compares those reads with the point's shown status and value.
 */
package com.honeywell.hon.rt.point;

import static com.honeywell.hon.rt.RtStation.AV1;
import static com.honeywell.hon.rt.RtStation.BASE;
import static com.honeywell.hon.rt.RtStation.DEV;
import static com.honeywell.hon.rt.RtStation.NET;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.honeywell.hon.rt.RtStation;
import com.honeywell.hon.rt.device.BHonBacnetDevice;
import com.honeywell.hon.rt.util.TrendLogTimer;
import com.tridium.bacnet.asn.AsnUtil;

import java.io.File;

import javax.baja.bacnet.BBacnetNetwork;
import javax.baja.bacnet.BacnetException;
import javax.baja.bacnet.datatypes.BBacnetAddress;
import javax.baja.bacnet.datatypes.BBacnetDeviceObjectPropertyReference;
import javax.baja.bacnet.datatypes.BBacnetObjectIdentifier;
import javax.baja.naming.BOrd;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDouble;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BHonBacnetPointsTest
{
  @TempDir File home;

  /** A property of an object of the device (MAC 10) on the wire. */
  static String wire(String objectId, int propertyId, int index) throws Exception
  {
    // Reads through the network's BACnet client and not through any point, so the result is the
    // device's own state; index -1 is passed for properties read without an array index, and a
    // failed read throws, which the plain-writes test relies on.
    return AsnUtil.fromAsn(BBacnetNetwork.bacnet().getBacnetComm().getClient().readProperty(new BBacnetAddress(0, "10"),
      (BBacnetObjectIdentifier)BBacnetObjectIdentifier.DEFAULT.decodeFromString(objectId), propertyId, index)).toString();
  }

  /** R9: set writes at the tuning policy's set priority, override at its override priority, auto releases it. */
  @Test
  void writableAtTheTuningPolicysPriority() throws Exception
  {
    // The script order matters: createPropertyPoints and set run before the override, so the
    // device holds 30 at the set priority before the override writes 5.
    try (RtStation st = RtStation.boot(home, BASE,
      "set " + NET + "/tuningPolicies/Hon/PropertiesForCommandableObject PrioritySet Priority10",
      "invoke " + AV1 + " createPropertyPoints",
      "invoke " + AV1 + " set 30",
      "add " + AV1 + " ov control:NumericOverride",
      "set " + AV1 + "/ov value 5",
      "invoke " + AV1 + " override " + AV1 + "/ov"))
    {
      // Index 10 matches Priority10, which the script sets on the Hon policy, so the set was
      // written at that slot.
      assertEquals("30.0", wire("analogValue:1", 87, 10));
      assertEquals("5.0", wire("analogValue:1", 85, -1));
      assertEquals("{status=overridden, value=5.0}", RtStation.format(st.run("show " + AV1), "out"));
      // After auto the present value falls back to 30: only the override's slot was released and
      // the set slot stays.
      st.run("invoke " + AV1 + " auto");
      assertEquals("30.0", wire("analogValue:1", 85, -1));
      assertEquals("{status=ok, value=30.0}", RtStation.format(st.run("show " + AV1), "out"));
      ((BHonBacnetNumericWritable)BOrd.make(AV1).get()).setPointOffset(BDouble.make(1.5));
      // Setting the offset directly on the writable is written through to the device as property
      // 761.
      assertEquals("1.5", wire("analogValue:1", 761, -1));
    }
  }

  /** Operation mode of a numeric point: manual sets out of service (81) and writes the value; auto clears 81 only. */
  @Test
  void operationModeWrites() throws Exception
  {
    String ai = DEV + "/points/AI1";
    try (RtStation st = RtStation.boot(home, BASE, RtStation.point("AI1", "HonBacnetNumericPoint", "BacnetNumericProxyExt", "analogInput:2"),
      "add " + ai + " mode honBACnetUtilities:HonNumericOperationModeArgs",
      "set " + ai + "/mode operationMode false",
      "set " + ai + "/mode presentValue 42",
      "invoke " + ai + " setOperationMode " + ai + "/mode"))
    {
      assertEquals("true", wire("analogInput:2", 81, -1));
      assertEquals("42", wire("analogInput:2", 85, -1));
      // Switching to auto with a new presentValue of 7 must not write it: 85 stays 42 and only 81
      // is cleared.
      st.run("set " + ai + "/mode operationMode true");
      st.run("set " + ai + "/mode presentValue 7");
      st.run("invoke " + ai + " setOperationMode " + ai + "/mode");
      assertEquals("false", wire("analogInput:2", 81, -1));
      assertEquals("42", wire("analogInput:2", 85, -1));
    }
  }

  /** Without a Hon tuning policy a boolean writable writes plain present values, and override stays local. */
  @Test
  void withoutHonTuningPolicyWritesArePlain() throws Exception
  {
    String bv = DEV + "/points/BV1";
    try (RtStation st = RtStation.boot(home, BASE, RtStation.point("BV1", "HonBacnetBooleanWritable", "BacnetBooleanProxyExt", "binaryValue:3"),
      "set " + bv + "/proxyExt tuningPolicyName defaultPolicy",
      "invoke " + bv + " set true",
      "add " + bv + " ov control:Override",
      "invoke " + bv + " inactive " + bv + "/ov"))
    {
      assertEquals("true", wire("binaryValue:3", 85, -1));
      // Index 8 cannot be read, so no prioritized write reached the device; 85 still holds the
      // earlier true and the override shows only on the point.
      assertThrows(BacnetException.class, () -> wire("binaryValue:3", 87, 8));
      assertEquals("{status=overridden, value=false}", RtStation.format(st.run("show " + bv), "out"));
    }
  }

  /** A started point is linked with the trend log whose logged object (132, a device object property reference) is the point's object. */
  @Test
  void pointLinkedWithTheTrendLogOfItsObject() throws Exception
  {
    try (RtStation st = RtStation.boot(home, BASE, "add " + DEV + "/trendLogs log1 baja:Component"))
    {
      BHonBacnetDevice dev = (BHonBacnetDevice)BOrd.make(DEV).get();
      ((BComponent)BOrd.make(DEV + "/trendLogs/log1").get()).add("objectId", BBacnetObjectIdentifier.make(20, 1));
      BBacnetDeviceObjectPropertyReference logged = new BBacnetDeviceObjectPropertyReference();
      logged.setObjectId(BBacnetObjectIdentifier.make(2, 1));
      // Writing 132 with a reference to object (2,1), AV1's object, makes the device's log (20,1)
      // name AV1's object as the one it logs.
      BBacnetNetwork.bacnet().getBacnetComm().writeProperty(dev.getAddress(), BBacnetObjectIdentifier.make(20, 1), 132, -1, AsnUtil.toAsn(logged), -1);
      // The timer is run once by hand, so the link exists before AV1 is shown.
      new TrendLogTimer(dev).run();
      assertTrue(st.run("show " + AV1).contains("linkedLogLocation = slot:/Drivers/BacnetNetwork/Dev1/trendLogs/log1"));
    }
  }
}
