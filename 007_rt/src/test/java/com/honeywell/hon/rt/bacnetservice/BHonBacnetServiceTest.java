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

import javax.baja.bacnet.BBacnetNetwork;
import javax.baja.naming.BOrd;
import javax.baja.sys.BVector;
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
      Thread.sleep(300);
      assertTrue(((BHonBacnetNumericWritable)BOrd.make(AV1).get()).isSubscribed());
      s.doSendIAm();
      BBacnetStack stack = BBacnetNetwork.bacnet().getBacnetComm();
      assertEquals(1, stack.getServer().getIAmCount());
    }
  }

  /** R3: the point's property specifications come from the config file of the device's vendor; names come from the device. */
  @Test
  void propertySpecificationsOfAPoint() throws Exception
  {
    try (RtStation st = RtStation.boot(home, BASE,
      "invoke " + SVC + " SetNameInPropertySpecificationsFromDevice " + DEV))
    {
      BVector specs = service().getPropertySpecifications((BHonBacnetNumericWritable)BOrd.make(AV1).get());
      boolean pvWritable = false;
      for (BPropertySpecification p : specs.getChildren(BPropertySpecification.class))
        if (p.getPropertyId() == 85) pvWritable = p.getWritable() && p.getDisplayName().equals("presentValue");
      assertEquals(7, specs.getChildren(BPropertySpecification.class).length);
      assertTrue(pvWritable);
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
      Thread.sleep(300);
      st.run("invoke " + SVC + " pingSchedulerProc");
      assertTrue(st.run("show station:|slot:/Drivers/BacnetNetwork/Dev2/health").contains("down = false"));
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

  /** R6: property points of a point (its property ids), and the ord of its BACnet virtual object. */
  @Test
  void propertyPointsAndVirtualObject() throws Exception
  {
    try (RtStation st = RtStation.boot(home, BASE, "invoke " + SVC + " createPropertyPoints " + AV1))
    {
      String ids = ((BHonBacnetNumericWritable)BOrd.make(AV1).get()).get("AvailableBacnetProperties").toString();
      assertEquals(7, ids.split(";").length);
      assertTrue((";" + ids + ";").contains(";87;"));
      assertEquals("result: " + DEV.substring("station:|".length()) + "/virtual|virtual:/analogValue_1", st.run("invoke " + SVC + " createBacnetVirtualObject " + AV1));
    }
  }

  /** R7: the users list follows the user service. */
  @Test
  void usersList() throws Exception
  {
    try (RtStation st = RtStation.boot(home, BASE, "add station:|slot:/Services/UserService bob baja:User"))
    {
      String users = st.run("show " + SVC + "/honDataPointViewReadOnlyUsers");
      assertTrue(users.contains("All = false") && users.contains("bob = false"), users);
    }
  }

  /** Ping-list counting: each add needs its remove; the periodic ping stops with the last remove. */
  @Test
  void pingListCounting() throws Exception
  {
    try (RtStation st = RtStation.boot(home, BASE, DEV2))
    {
      javax.baja.bacnet.BBacnetDevice dev = (javax.baja.bacnet.BBacnetDevice)BOrd.make("station:|slot:/Drivers/BacnetNetwork/Dev2").get();
      BHonBacnetService s = service();
      // each add and remove runs on a thread of its own: one at a time keeps their order
      s.doAddDeviceToPingList(dev);
      Thread.sleep(300);
      s.doAddDeviceToPingList(dev);
      Thread.sleep(300);
      s.doRemoveDeviceFromPingList(dev);
      Thread.sleep(300);
      s.doPingSchedulerProc();
      assertFalse(dev.getHealth().getDown());
      s.doRemoveDeviceFromPingList(dev);
      Thread.sleep(300);
      st.run("set station:|slot:/Drivers/BacnetNetwork/Dev2/health down true");
      s.doPingSchedulerProc();
      assertTrue(dev.getHealth().getDown());
    }
  }
}
