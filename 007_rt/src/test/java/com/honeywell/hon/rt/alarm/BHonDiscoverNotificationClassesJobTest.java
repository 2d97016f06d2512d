/*
 * Boots a station with the shared Hon device and names two objects on it: a notification class and
 * an analog value. It then runs the notification-class discover job through the device's config
 * and waits for the job to end. The result must list notificationClass:3 and no analogValue
 * object, so the job has to filter the device's objects by type.
 */
package com.honeywell.hon.rt.alarm;

import static com.honeywell.hon.rt.RtStation.BASE;
import static com.honeywell.hon.rt.RtStation.DEV;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.honeywell.hon.rt.RtStation;
import com.honeywell.hon.rt.device.BHonBacnetDevice;
import com.tridium.bacnet.asn.AsnUtil;

import java.io.File;

import javax.baja.bacnet.datatypes.BBacnetObjectIdentifier;
import javax.baja.naming.BOrd;
import javax.baja.sys.BString;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BHonDiscoverNotificationClassesJobTest
{
  @TempDir File home;

  /** R12: the discover job, submitted as the config manager's Discover does, keeps only the device's notification class objects. */
  @Test
  void discoversNotificationClasses() throws Exception
  {
    try (RtStation st = RtStation.boot(home, BASE, "invoke " + DEV + " ping"))
    {
      BHonBacnetDevice dev = (BHonBacnetDevice)BOrd.make(DEV).get();
      // In BACnet, object type 15 is notification class and property 77 is object name. Naming
      // object 3 gives the discover something to find, while the analog value named next must be
      // left out.
      dev.getBacnetNetwork().getBacnetComm().writeProperty(dev.getAddress(), BBacnetObjectIdentifier.make(15, 3), 77, -1, AsnUtil.toAsn(BString.make("NC3")), -1);
      dev.getBacnetNetwork().getBacnetComm().writeProperty(dev.getAddress(), BBacnetObjectIdentifier.make(2, 1), 77, -1, AsnUtil.toAsn(BString.make("AV1")), -1);
      // The invoke answer carries the job's ord after "result: ". Stripping that prefix leaves an
      // ord the wait command can take.
      String ord = st.run("invoke " + DEV + "/config discover honBACnetUtilities:HonDiscoverNotificationClassesJob").replace("result: ", "").trim();
      String job = st.run("wait " + ord);
      assertTrue(job.contains("jobState = success") && job.contains("found notificationClass:3"), job);
      assertFalse(job.contains("analogValue"), job);
    }
  }
}
