package com.honeywell.hon.rt.alarm.ext;

import static com.honeywell.hon.rt.RtStation.AV1;
import static com.honeywell.hon.rt.RtStation.BASE;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.honeywell.hon.rt.RtStation;

import java.io.File;

import javax.baja.alarm.BAlarmRecord;
import javax.baja.alarm.BAlarmTransitionBits;
import javax.baja.alarm.BSourceState;
import javax.baja.naming.BOrd;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BHonAlarmExtTest
{
  @TempDir File home;

  /** R12: acknowledging an alarm of a point marks its transition acked; an alarm acked before is refused. */
  @Test
  void ackAlarm() throws Exception
  {
    try (RtStation st = RtStation.boot(home, BASE,
      "add " + AV1 + " alarm honBACnetUtilities:HonAlarmExt",
      "set " + AV1 + "/alarm ackedTransitions 0"))
    {
      BHonAlarmExt ext = (BHonAlarmExt)BOrd.make(AV1 + "/alarm").get();
      BAlarmRecord record = new BAlarmRecord();
      record.setAlarmTransition(BSourceState.offnormal);
      record.setSourceState(BSourceState.offnormal);
      assertTrue(ext.ackAlarm(record).getBoolean());
      assertEquals(BAlarmTransitionBits.TO_OFFNORMAL, ext.getAckedTransitions().getBits());
      assertFalse(ext.ackAlarm(record).getBoolean());
    }
  }
}
