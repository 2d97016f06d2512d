package com.honeywell.hon.ux;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tridium.sys.Nre;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HonServerSideCallHandlerTest
{
  @TempDir File home;

  static final String AV = "station:|slot:/Drivers/net/dev/points/av1";
  static final String BV = "station:|slot:/Drivers/net/dev/points/bv1";

  /** A Hon device of vendor 17 (whose config file ships) with the Hon service and tuning policy. */
  static final String DEVICE = String.join("\n",
      "add station:|slot:/Services HonBACnetService honBACnetUtilities:HonBacnetService",
      "add station:|slot:/Drivers net bacnet:BacnetNetwork",
      "add station:|slot:/Drivers/net/tuningPolicies Hon honBACnetUtilities:HonBacnetTuningPolicy",
      "add station:|slot:/Drivers/net dev honBACnetUtilities:HonBacnetDevice",
      "set station:|slot:/Drivers/net/dev/address macAddress 10",
      "set station:|slot:/Drivers/net/dev vendorId 17", "");

  /** A Hon point of the device on a BACnet object, through the Hon tuning policy. */
  static String point(String name, String type, String proxy, String objectId)
  {
    String ord = "station:|slot:/Drivers/net/dev/points/" + name;
    return String.join("\n",
        "add station:|slot:/Drivers/net/dev/points " + name + " honBACnetUtilities:" + type,
        "set " + ord + " proxyExt bacnet:" + proxy,
        "set " + ord + "/proxyExt objectId " + objectId,
        "set " + ord + "/proxyExt tuningPolicyName Hon", "");
  }

  static final String POINTS = DEVICE
      + point("av1", "HonBacnetNumericWritable", "BacnetNumericProxyExt", "analogValue:1")
      + point("bv1", "HonBacnetBooleanWritable", "BacnetBooleanProxyExt", "binaryValue:1");

  /** The answers (and errors) the start printed, in order. */
  static List<String> answers(String out)
  {
    List<String> list = new ArrayList<>();
    for (String line : out.split("\n"))
      if (line.startsWith("answer: ") || line.startsWith("error: ")) list.add(line);
    return list;
  }

  /** H1: the data point view's server-side calls reach the Hon point, its device and the service. */
  @Test
  void dataPointViewCalls() throws Exception
  {
    String out = Nre.run(home, POINTS + String.join("\n",
        "call " + AV + " findBacnetDevice",
        "call " + AV + " getPropertySpecifications",
        "call " + AV + " getPointPropertyIds",
        "call " + AV + " createPropertyPoints",
        "call " + AV + " findBacnetVirtualObject",
        "call " + AV + " setPointToManual baja:Double 42",
        "call " + AV + " getBacnetVirtualPropIds",
        "call " + AV + " getBacnetVirtualPropValue 85",
        "call " + AV + " setPointToAuto",
        "call " + AV + " setPointOffset baja:Double 1.5",
        "call " + AV + " setPriorityManual baja:Double 21",
        "call " + AV + " isViewModeReadOnly",
        "call " + AV + " findSymbol",
        "call " + AV + " findUserRights",
        "call " + AV + " getHonBacnetUserComp",
        "call " + AV + " findPoint",
        "quit"));
    List<String> a = answers(out);
    // getPropertySpecifications answers a propertyPointsIds list, getPointPropertyIds a list of ids (which ids: 007's HonConfigFileTest)
    assertTrue(a.remove(1).startsWith("answer: {\"propertyPointsIds\": [{\"propertyId\":\""), out);
    assertTrue(a.remove(1).matches("answer: \\[\\d+(, \\d+)*\\]"), out);
    assertEquals(List.of(
        "answer: slot:/Drivers/net/dev",
        "answer: {\"propertyPoints\": []}",
        "answer: slot:/Drivers/net/dev/virtual|virtual:/analogValue_1",
        "answer: null",
        "answer: 85",
        "answer: 42.0",
        "answer: null",
        "answer: null",
        "answer: null",
        "answer: false",
        "answer: error",
        "answer: false",
        "answer: slot:/Services/HonBACnetService/honDataPointViewReadOnlyUsers",
        "answer: {\"pointVariables\": [{\"objectId\":\"analogValue:1\",\"objectName\":\"av1\",\"objectValue\":\"0.0\","
          + "\"objectStatus\":\"null\",\"objectPath\":\"slot:/Drivers/net/dev/points/av1\"}, {\"objectId\":\"binaryValue:1\","
          + "\"objectName\":\"bv1\",\"objectValue\":\"false\",\"objectStatus\":\"null\",\"objectPath\":\"slot:/Drivers/net/dev/points/bv1\"}]}"),
        a, out);
  }

  /**
   * Manual, auto, offset and priority writes reach the device: priority writes go to the tuning
   * policy's set priority (here the relinquish default, 104), manual to its override priority, auto
   * releases it; a float is written as a double; a boolean takes text; only numeric points take an offset.
   */
  @Test
  void writesReachTheDevice() throws Exception
  {
    String out = Nre.run(home, POINTS + String.join("\n",
        "call " + AV + " createPropertyPoints",
        "call " + BV + " createPropertyPoints",
        "call " + AV + " setPriorityManual baja:Double 21",
        "call " + AV + " setPointToManual baja:Float 42",
        "call " + AV + " getBacnetVirtualPropValue 85",
        "call " + AV + " setPointToAuto",
        "call " + AV + " getBacnetVirtualPropValue 85",
        "call " + AV + " getBacnetVirtualPropValue 104",
        "call " + AV + " setPointOffset baja:Double 1.5",
        "call " + AV + " getBacnetVirtualPropValue 761",
        "call " + BV + " setPriorityManual true",
        "call " + BV + " getBacnetVirtualPropValue 85",
        "call " + BV + " setPointOffset baja:Double 1.5",
        "call " + BV + " getBacnetVirtualPropValue 761",
        "quit"));
    assertEquals(List.of(
        "answer: {\"propertyPoints\": []}", "answer: {\"propertyPoints\": []}",
        "answer: null", "answer: null", "answer: 42.0",
        "answer: null", "answer: 21.0", "answer: 21.0",
        "answer: null", "answer: 1.5",
        "answer: null", "answer: true",
        "answer: null", "answer: "),
        answers(out), out);
  }

  /** findPoint lists the station's points with a BACnet proxy only, each with its object id, value, status and path. */
  @Test
  void findPointSkipsPointsWithoutBacnetProxy() throws Exception
  {
    String out = Nre.run(home, DEVICE
        + "add station:|slot:/Drivers/net/dev/points loose honBACnetUtilities:HonBacnetNumericWritable\n"
        + point("av2", "HonBacnetNumericWritable", "BacnetNumericProxyExt", "analogValue:2")
        + "call station:|slot:/Drivers/net/dev/points/loose findPoint\nquit");
    assertEquals(List.of("answer: {\"pointVariables\": [{\"objectId\":\"analogValue:2\",\"objectName\":\"av2\","
        + "\"objectValue\":\"0.0\",\"objectStatus\":\"null\",\"objectPath\":\"slot:/Drivers/net/dev/points/av2\"}]}"),
        answers(out), out);
  }

  /** The view is read-only for a user without admin write; user rights come from the service's read-only users list. */
  @Test
  void readOnlyFollowsTheUser() throws Exception
  {
    String out = Nre.run(home, POINTS + String.join("\n",
        "set station:|slot:/Services/UserService/admin permissions rwi",
        "set station:|slot:/Services/HonBACnetService/honDataPointViewReadOnlyUsers admin true",
        "call " + AV + " isViewModeReadOnly",
        "call " + AV + " findUserRights",
        "quit"));
    assertEquals(List.of("answer: true", "answer: true"), answers(out), out);
  }

  /** findSymbol on the units property of the point's virtual object, as the device holds it. */
  @Test
  void findSymbolOfTheDevicesUnits() throws Exception
  {
    String w = "station:|slot:/Services/HonBACnetService/w";
    String out = Nre.run(home, POINTS + String.join("\n",
        "add station:|slot:/Services/HonBACnetService w honBACnetUtilities:HonBacnetWritePropertyContainer",
        "set " + w + "/propertyIdentifier/deviceAddress macAddress 10", "set " + w + "/propertyIdentifier objectIdentifier analogValue:1",
        "set " + w + "/propertyIdentifier propertyId 117", "set " + w + "/propertyValue value bacnet:BacnetEngineeringUnits 62",
        "invoke station:|slot:/Services/HonBACnetService writePointProperty " + w,
        "call " + AV + " getBacnetVirtualPropIds",
        "call " + AV + " findSymbol station:|slot:/Drivers/net/dev/virtual|virtual:/analogValue_1/units", "quit"));
    assertEquals(List.of("answer: 117", "answer: \u00b0C"), answers(out));
  }
}
