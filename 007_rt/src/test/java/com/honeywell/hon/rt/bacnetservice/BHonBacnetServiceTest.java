package com.honeywell.hon.rt.bacnetservice;

import static com.honeywell.hon.rt.RtStation.AV1;
import static com.honeywell.hon.rt.RtStation.BASE;
import static com.honeywell.hon.rt.RtStation.DEV;
import static com.honeywell.hon.rt.RtStation.SVC;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.honeywell.hon.rt.RtStation;
import com.honeywell.hon.rt.helper.BPropertySpecification;
import com.honeywell.hon.rt.point.BHonBacnetNumericWritable;
import com.tridium.bacnet.stack.BBacnetStack;
import com.tridium.sys.Nre;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import javax.baja.bacnet.BBacnetNetwork;
import javax.baja.bacnet.enums.BBacnetObjectType;
import javax.baja.naming.BOrd;
import javax.baja.sys.Sys;
import javax.baja.user.BUser;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BHonBacnetServiceTest
{
  @TempDir File home;

  private static BHonBacnetService service() { return (BHonBacnetService)Sys.getService(BHonBacnetService.TYPE); }

  /** R1: enabling the service runs into the licence check, which refuses. */
  @Test
  void licenceRefusesTheStart() throws Exception
  {
    String out = Nre.run(home, BASE + "\nset " + SVC + " enabled true\nshow " + SVC);
    assertTrue(out.contains("faultCause = Hon Bacnet Service not licensed!"), out);
    assertTrue(out.contains("running = false"), out);
  }

  /** R1 behind the licence: the property map, the I-Am, the subscriptions of the points. */
  @Test
  void behindTheLicenceTheServiceSubscribesAndSendsIAm() throws Exception
  {
    try (RtStation st = RtStation.boot(home, BASE))
    {
      BHonBacnetService s = service();
      assertFalse(s.getPropertyAssignmentMap((javax.baja.bacnet.BBacnetDevice)BOrd.make(DEV).get()).isEmpty());
      s.startSubscriptions();
      assertTrue(RtStation.eventually(() -> ((BHonBacnetNumericWritable)BOrd.make(AV1).get()).isSubscribed()));
      s.doSendIAm();
      BBacnetStack stack = BBacnetNetwork.bacnet().getBacnetComm();
      assertEquals(1, stack.getServer().getIAmCount());
    }
  }

  /** R3: the config files are read once; names left blank by them are set from the device and kept for the next call. */
  @Test
  void propertySpecificationsOfAPoint() throws Exception
  {
    try (RtStation st = RtStation.boot(home, BASE))
    {
      // blank names, as a config file gives for a property it cannot name
      HashMap map = service().getPropertyAssignmentMap((javax.baja.bacnet.BBacnetDevice)BOrd.make(DEV).get());
      for (Object p : (HashSet)map.get(BBacnetObjectType.make(2))) ((BPropertySpecification)p).setDisplayName("");
      String get = "invoke " + SVC + " getPropertySpecifications " + AV1;
      assertTrue(st.run(get).contains("displayName=,"));
      st.run("invoke " + SVC + " SetNameInPropertySpecificationsFromDevice " + DEV);
      String specs = st.run(get);
      assertTrue(specs.contains("displayName=presentValue,") && !specs.contains("displayName=,"), specs);
    }
  }

  /** R3: a point on an object type that the vendor's config file does not list has no property specifications. */
  @Test
  void propertySpecificationsOfAnUnlistedObjectType() throws Exception
  {
    try (RtStation st = RtStation.boot(home, BASE, RtStation.point("AC1", "HonBacnetNumericPoint", "BacnetNumericProxyExt", "accumulator:1")))
    {
      assertEquals("result: null (baja:Vector)", st.run("invoke " + SVC + " getPropertySpecifications " + DEV + "/points/AC1"));
    }
  }

  /** A plain BACnet device (its ping has no throttle) at MAC 11. */
  private static final String DEV2 = String.join("\n",
    "add station:|slot:/Drivers/BacnetNetwork Dev2 bacnet:BacnetDevice",
    "set station:|slot:/Drivers/BacnetNetwork/Dev2/address macAddress 11",
    "set station:|slot:/Drivers/BacnetNetwork/Dev2/health down true");

  /** R4: a device on the ping list is pinged by pingSchedulerProc. */
  @Test
  void pingList() throws Exception
  {
    try (RtStation st = RtStation.boot(home, BASE, DEV2,
      "invoke " + SVC + " AddDeviceToPingList station:|slot:/Drivers/BacnetNetwork/Dev2"))
    {
      assertTrue(RtStation.eventually(() -> {
        st.run("invoke " + SVC + " pingSchedulerProc");
        return st.run("show station:|slot:/Drivers/BacnetNetwork/Dev2/health").contains("down = false");
      }));
    }
  }

  /** R5: the first refresh of an ord is allowed, a second within 5 s is not; a user without admin write sees the view read-only. */
  @Test
  void refreshWindowAndReadOnlyView() throws Exception
  {
    try (RtStation st = RtStation.boot(home, BASE, "add station:|slot:/Services/UserService op baja:User"))
    {
      assertEquals("result: true", st.run("invoke " + SVC + " allowInitalRefresh " + AV1 + "/proxyExt"));
      assertEquals("result: false", st.run("invoke " + SVC + " allowInitalRefresh " + AV1 + "/proxyExt"));
      assertEquals("result: false", st.run("invoke " + SVC + " isViewModeReadOnly " + AV1));
      BUser.setCurrentAuthenticatedUser((BUser)BOrd.make("station:|slot:/Services/UserService/op").get());
      try { assertEquals("result: true", st.run("invoke " + SVC + " isViewModeReadOnly " + AV1)); }
      finally { BUser.setCurrentAuthenticatedUser(null); }
      st.run("invoke " + AV1 + " set 5");
      st.run("invoke " + SVC + " setHonTuningPolicyName " + DEV + "/virtual|virtual:/analogValue_1");
      assertTrue(st.run("show " + DEV + "/virtual|virtual:/analogValue_1").contains("tuningPolicyName = Hon"));
    }
  }

  /** R6: the property points of a point (kept on it as its available properties), and the ord of its BACnet virtual object. */
  @Test
  void propertyPointsAndVirtualObject() throws Exception
  {
    try (RtStation st = RtStation.boot(home, BASE))
    {
      String points = st.run("invoke " + SVC + " createPropertyPoints " + AV1);
      assertTrue(points.contains("presentValue = 85"), points);
      assertFalse(RtStation.format(st.run("show " + AV1), "AvailableBacnetProperties").isEmpty());
      assertEquals("result: " + DEV.substring("station:|".length()) + "/virtual|virtual:/analogValue_1", st.run("invoke " + SVC + " createBacnetVirtualObject " + AV1));
    }
  }

  /** R7: the users list follows the user service; All is set once every user is. */
  @Test
  void usersList() throws Exception
  {
    try (RtStation st = RtStation.boot(home, BASE, "add station:|slot:/Services/UserService bob baja:User"))
    {
      String users = st.run("show " + SVC + "/honDataPointViewReadOnlyUsers");
      assertTrue(users.contains("All = false") && users.contains("bob = false"), users);
      // every user set: All is set, and a user added later takes it
      st.run("set " + SVC + "/honDataPointViewReadOnlyUsers admin true");
      st.run("set " + SVC + "/honDataPointViewReadOnlyUsers bob true");
      st.run("add station:|slot:/Services/UserService eve baja:User");
      users = st.run("show " + SVC + "/honDataPointViewReadOnlyUsers");
      assertTrue(users.contains("All = true") && users.contains("eve = true"), users);
    }
  }

  /** Runs an action that hands its work to a thread of its own, and waits (up to 10 s) for that thread to end. */
  private static void done(Runnable action) throws InterruptedException
  {
    Set<Thread> before = Thread.getAllStackTraces().keySet();
    action.run();
    for (Thread t : Thread.getAllStackTraces().keySet()) if (!before.contains(t)) t.join(10000);
  }

  /** Ping-list counting: each add needs its remove; the periodic ping stops with the last remove. */
  @Test
  void pingListCounting() throws Exception
  {
    try (RtStation st = RtStation.boot(home, BASE, DEV2))
    {
      javax.baja.bacnet.BBacnetDevice dev = (javax.baja.bacnet.BBacnetDevice)BOrd.make("station:|slot:/Drivers/BacnetNetwork/Dev2").get();
      BHonBacnetService s = service();
      // each add and remove runs on a thread of its own: waiting for it keeps their order
      done(() -> s.doAddDeviceToPingList(dev));
      done(() -> s.doAddDeviceToPingList(dev));
      done(() -> s.doRemoveDeviceFromPingList(dev));
      s.doPingSchedulerProc();
      assertFalse(dev.getHealth().getDown());
      done(() -> s.doRemoveDeviceFromPingList(dev));
      st.run("set station:|slot:/Drivers/BacnetNetwork/Dev2/health down true");
      s.doPingSchedulerProc();
      assertTrue(dev.getHealth().getDown());
    }
  }
}
