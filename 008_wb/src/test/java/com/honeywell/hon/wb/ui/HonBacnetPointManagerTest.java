/*
 * Drives a booted runtime through the Hon BACnet point manager view and checks what it makes. It
 * seeds a simulated device with three named objects, then presses New, Discover and Add in that
 * order against one scripted console. Discovery output is captured before Add, so it can be
 * checked apart from the result. The later checks read the points table and a created point's
 * proxy extension.
 */
package com.honeywell.hon.wb.ui;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.honeywell.hon.wb.WbStart;
import com.tridium.bacnet.asn.AsnUtil;
import com.tridium.sys.Nre;

import javax.baja.bacnet.BBacnetDevice;
import javax.baja.bacnet.datatypes.BBacnetObjectIdentifier;
import javax.baja.naming.BOrd;
import javax.baja.sys.BString;
import javax.baja.sys.Sys;

/**
 * W4: New makes a point with the proxy ext matching its type; Discover lists the device's point
 * objects (not its offset points or schedules) and Add makes them, an offset point named in the facets.
 */
class HonBacnetPointManagerTest
{
  @TempDir File home;

  @Test
  void newDiscoverAndAddPoints() throws Exception
  {
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    // The reader queues console answers that the dialogs opened by the presses below consume in
    // order, so adding or reordering presses shifts which answer each dialog gets.
    Nre nre = new Nre(new BufferedReader(new StringReader("4\nok\nok\n")), new PrintStream(buf, true));
    nre.boot(home);
    try
    {
      nre.execute("add station:|slot:/Drivers net bacnet:BacnetNetwork");
      nre.execute("add station:|slot:/Drivers/net dev honBACnetUtilities:HonBacnetDevice");
      nre.execute("set " + WbStart.DEV + "/address macAddress 10");
      BBacnetDevice dev = (BBacnetDevice)BOrd.make(WbStart.DEV).get(Sys.getStation());
      // Seeds the device with objects that Discover must treat differently: a plain analog value,
      // its offset companion and a schedule.
      dev.getBacnetNetwork().getBacnetComm().writeProperty(dev.getAddress(), BBacnetObjectIdentifier.make(2, 1), 77, -1, AsnUtil.toAsn(BString.make("Setpoint")), 16);
      dev.getBacnetNetwork().getBacnetComm().writeProperty(dev.getAddress(), BBacnetObjectIdentifier.make(2, 2), 77, -1, AsnUtil.toAsn(BString.make("Setpoint.Offset")), 16);
      dev.getBacnetNetwork().getBacnetComm().writeProperty(dev.getAddress(), BBacnetObjectIdentifier.make(17, 1), 77, -1, AsnUtil.toAsn(BString.make("Sched")), 16);

      nre.execute("view " + WbStart.DEV + "/points honBACnetUtilities:HonBacnetPointManager");
      nre.execute("ui press New");
      nre.execute("ui press Discover");
      // Captured before Add, so the checks below see only the discovery list.
      String discovered = nre.execute("ui show");
      nre.execute("ui press Add");
      // Joins the console stream with the returned text, so each check can match text written to
      // either.
      String out = buf + nre.execute("ui show") + nre.execute("show " + WbStart.DEV + "/points/BooleanWritable/proxyExt");

      assertTrue(discovered.contains("Setpoint analogValue:1"), discovered);
      // Schedules and offset points must stay out of the discovery list.
      assertFalse(discovered.contains("Sched") || discovered.contains("Setpoint.Offset"), discovered);
      // The offset object becomes no point of its own; it is named in the Setpoint point's facets
      // instead.
      assertTrue(out.contains("| Setpoint | control:NumericWritable |") && out.contains("OffsetPointOid=s:analogValue:2"), out);
      assertTrue(out.contains("BooleanWritable/proxyExt (bacnet:BacnetBooleanProxyExt)"), out);
    }
    finally
    {
      // Runs in finally, so the runtime stops even when an assertion fails.
      nre.shutdown();
    }
  }
}
