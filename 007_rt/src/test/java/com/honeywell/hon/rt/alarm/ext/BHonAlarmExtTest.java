/*
 * Raises an unacked alarm on AV1 through a Hon alarm ext, acks it from the station's alarm
 * service, and checks that only the first ack takes effect.
 */
package com.honeywell.hon.rt.alarm.ext;

import static com.honeywell.hon.rt.RtStation.AV1;
import static com.honeywell.hon.rt.RtStation.BASE;
import static com.honeywell.hon.rt.RtStation.format;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.honeywell.hon.rt.RtStation;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BHonAlarmExtTest
{
  @TempDir File home;

  /** R12: a point in alarm raises an unacked offnormal alarm; the alarm service's ack reaches the ext, which acks it once. */
  @Test
  void ackAlarmFromTheAlarmService() throws Exception
  {
    String alarms = "station:|slot:/Services/AlarmService";
    try (RtStation st = RtStation.boot(home, BASE,
      "add " + AV1 + " alarm honBACnetUtilities:HonAlarmExt",
      "set " + AV1 + "/alarm isUnackedAlarm true"))
    {
      // ackedTransitions reads 14 while the alarm is unacked and 15 after the ack. The second
      // ackAlarm must answer false, which proves the ext acks only once.
      assertEquals("14", format(st.run("show " + AV1 + "/alarm"), "ackedTransitions"));
      assertEquals("result: true", st.run("invoke " + alarms + " ackAlarm alarm").trim());
      assertEquals("15", format(st.run("show " + AV1 + "/alarm"), "ackedTransitions"));
      assertEquals("result: false", st.run("invoke " + alarms + " ackAlarm alarm").trim());
    }
  }
}
