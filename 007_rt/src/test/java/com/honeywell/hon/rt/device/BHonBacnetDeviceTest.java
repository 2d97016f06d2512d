package com.honeywell.hon.rt.device;

import static com.honeywell.hon.rt.RtStation.AV1;
import static com.honeywell.hon.rt.RtStation.BASE;
import static com.honeywell.hon.rt.RtStation.DEV;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.honeywell.hon.rt.RtStation;
import com.honeywell.hon.rt.alarm.BHonBacnetAlarmDeviceExt;
import com.honeywell.hon.rt.util.TrendLogTimer;
import com.tridium.bacnet.asn.AsnUtil;
import com.tridium.bacnet.stack.BBacnetStack;

import java.io.File;

import javax.baja.alarm.BAlarmService;
import javax.baja.bacnet.BBacnetNetwork;
import javax.baja.bacnet.datatypes.BBacnetDateTime;
import javax.baja.bacnet.datatypes.BBacnetObjectIdentifier;
import javax.baja.naming.BOrd;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.Sys;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BHonBacnetDeviceTest
{
  @TempDir File home;

  /** R8: started gives the device its alarm ext and the network its ping frequency and options; the actions reach the device. */
  @Test
  void deviceActions() throws Exception
  {
    try (RtStation st = RtStation.boot(home, BASE,
      "add " + DEV + "/trendLogs log1 baja:Component",
      "invoke " + DEV + " importFromEde"))
    {
      BHonBacnetDevice dev = (BHonBacnetDevice)BOrd.make(DEV).get();
      assertTrue(dev.getAlarms() instanceof BHonBacnetAlarmDeviceExt);
      assertEquals(20000L, dev.getMonitor().getPingFrequency().getMillis());
      // the import wizard (if one takes the notification) or the user finishes the import: the device is enabled again
      st.run("invoke " + DEV + " finishImportFromEde");
      assertEquals("false", RtStation.format(st.run("show " + DEV), "importProcess"));
      assertEquals("true", RtStation.format(st.run("show " + DEV), "enabled"));

      // a restart of the device (its time of device restart changes) makes the station announce itself
      BBacnetStack stack = BBacnetNetwork.bacnet().getBacnetComm();
      int sent = stack.getServer().getIAmCount();
      stack.writeProperty(dev.getAddress(), dev.getObjectId(), 524, -1, AsnUtil.toAsn(BBacnetDateTime.make("2026-12-17T08:00:00")), -1);
      st.run("invoke " + DEV + " checkTimeOfDeviceRestart");
      st.run("invoke " + DEV + " checkTimeOfDeviceRestart");
      assertEquals(sent + 1, stack.getServer().getIAmCount());

      // an active event of the device becomes an alarm of the station
      stack.writeProperty(dev.getAddress(), BBacnetObjectIdentifier.make(2, 1), 36, -1, AsnUtil.toAsn(BDynamicEnum.make(2)), -1);
      assertEquals(1, dev.getAlarmDeviceExt().getEventInformation());

      // the trend log timer links the point with the trend log that logs its object
      BComponent log = (BComponent)BOrd.make(DEV + "/trendLogs/log1").get();
      log.add("objectId", BBacnetObjectIdentifier.make(20, 1));
      stack.writeProperty(dev.getAddress(), BBacnetObjectIdentifier.make(20, 1), 132, -1, AsnUtil.toAsn(BBacnetObjectIdentifier.make(2, 1)), -1);
      dev.putToQueue((BComponent)BOrd.make(AV1).get());
      new TrendLogTimer(dev).run();
      assertTrue(st.run("show " + AV1).contains("linkedLogLocation = slot:/Drivers/BacnetNetwork/Dev1/trendLogs/log1"));

      st.run("invoke " + DEV + " resetConfig");
      assertEquals(0, dev.getPoints().getChildComponents().length);
    }
  }
}
