/*
 * Opens the Hon device managers of the BACnet, AWS and OWS networks. It checks the device types
 * each offers and the devices it creates, first through New and then through Discover and Add.
 */
package com.honeywell.hon.wb.ui;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.tridium.bacnet.asn.AsnUtil;
import com.tridium.sys.Nre;

import javax.baja.bacnet.BBacnetNetwork;
import javax.baja.bacnet.datatypes.BBacnetAddress;
import javax.baja.bacnet.datatypes.BBacnetObjectIdentifier;
import javax.baja.naming.BOrd;
import javax.baja.sys.BString;
import javax.baja.sys.Sys;

/**
 * W3: the device managers of the BACnet, AWS and OWS networks offer the Hon device type first;
 * New creates it, and Add makes a discovered device a Hon device with its address and id.
 */
class HonBacnetDeviceManagerTest
{
  @TempDir File home;

  /**
   * Adds a network of the given type, opens the named manager and presses New; the two ok replies
   * accept the dialogs that follow.
   */
  String newDevice(String networkType, String manager) throws Exception
  {
    return Nre.run(home, "add station:|slot:/Drivers net " + networkType + "\n"
      + "view station:|slot:/Drivers/net honBACnetUtilities:" + manager + "\n"
      + "ui press New\nok\nok\nquit\n");
  }

  @Test
  void honDeviceTypeComesFirst() throws Exception
  {
    String out = newDevice("bacnetAws:BacnetAwsNetwork", "HonBacnetAwsDeviceManager");
    assertTrue(out.contains("1. honBACnetUtilities:HonBacnetAwsDevice"), out);
    assertTrue(out.contains("(honBACnetUtilities:HonBacnetAwsDevice)"), out);

    out = newDevice("bacnetOws:BacnetOwsNetwork", "HonBacnetOwsDeviceManager");
    assertTrue(out.contains("1. honBACnetUtilities:HonBacnetDevice"), out);
    assertTrue(out.contains("(honBACnetUtilities:HonBacnetDevice)"), out);

    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    // The scripted ok replies answer the dialogs opened by the presses below.
    Nre nre = new Nre(new BufferedReader(new StringReader("ok\nok\nok\n")), new PrintStream(buf, true));
    nre.boot(home);
    try
    {
      nre.execute("add station:|slot:/Drivers net bacnet:BacnetNetwork");
      BBacnetNetwork net = (BBacnetNetwork)BOrd.make("station:|slot:/Drivers/net").get(Sys.getStation());
      // Writes the string AHU2 through the network's comm to object 2001 at address 20, so
      // discovery finds a device with that name and instance.
      net.getBacnetComm().writeProperty(new BBacnetAddress(0, "20"), BBacnetObjectIdentifier.make(8, 2001), 77, -1, AsnUtil.toAsn(BString.make("AHU2")), 16);
      nre.execute("view station:|slot:/Drivers/net honBACnetUtilities:HonBacnetDeviceManager");
      nre.execute("ui press New");
      nre.execute("ui press Discover");
      nre.execute("ui press Add");
      // The buffered dialog output is joined with the show output, so both the type list and the
      // new device can be searched.
      out = buf + nre.execute("show station:|slot:/Drivers/net/AHU2");
      assertTrue(out.contains("1. honBACnetUtilities:HonBacnetDevice") && out.contains("BacnetDevice (honBACnetUtilities:HonBacnetDevice)"), out);
      // Add creates the device under its discovered name, with objectId device:2001.
      assertTrue(out.contains("AHU2 (honBACnetUtilities:HonBacnetDevice)") && out.contains("objectId = device:2001"), out);
    }
    finally
    {
      nre.shutdown();
    }
  }
}
