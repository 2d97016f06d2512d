package com.honeywell.hon.rt.helper;

import static com.honeywell.hon.rt.RtStation.AV1;
import static com.honeywell.hon.rt.RtStation.BASE;
import static com.honeywell.hon.rt.RtStation.SVC;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.honeywell.hon.rt.RtStation;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BacnetHelperTest
{
  @TempDir File home;

  /** An identifier of analogValue:1 at the device's address, kept on the service. */
  static final String ID = String.join("\n",
    "add " + SVC + " id honBACnetUtilities:HonBacnetPropertyIdentifier",
    "set " + SVC + "/id/deviceAddress macAddress 10",
    "set " + SVC + "/id objectIdentifier analogValue:1");

  /** R2: a point's write goes through writePointProperty to the device; readPointProperty reads it back. */
  @Test
  void readAndWritePointProperty() throws Exception
  {
    try (RtStation st = RtStation.boot(home, BASE, ID, "set " + SVC + "/id propertyId 85"))
    {
      String read = "invoke " + SVC + " readPointProperty " + SVC + "/id";
      assertEquals("result: {propertyId=85, value=null, errorOccured=true}", st.run(read));
      st.run("invoke " + AV1 + " set 21.5");
      assertEquals("result: {propertyId=85, value=21.5, errorOccured=false}", st.run(read));
    }
  }

  /** R2: a value typed at the start (module:Type text) is written by writePointProperty and read back. */
  @Test
  void writePointPropertyFromTheStart() throws Exception
  {
    String w = SVC + "/w/propertyIdentifier";
    try (RtStation st = RtStation.boot(home, BASE, ID, "set " + SVC + "/id propertyId 104",
      "add " + SVC + " w honBACnetUtilities:HonBacnetWritePropertyContainer",
      "set " + w + "/deviceAddress macAddress 10", "set " + w + " objectIdentifier analogValue:1", "set " + w + " propertyId 104",
      "set " + SVC + "/w/propertyValue value baja:Double 3.5"))
    {
      assertEquals("result: {errorOccured=false, timeoutOccured=false}", st.run("invoke " + SVC + " writePointProperty " + SVC + "/w"));
      assertEquals("result: {propertyId=104, value=3.5, errorOccured=false}", st.run("invoke " + SVC + " readPointProperty " + SVC + "/id"));
    }
  }

  /** The write priority of a Hon tuning policy entry: 1 to 5, then 7 to 16 (6 is not offered), relinquish default 17. */
  @Test
  void priorityLevelOfTheTuningPolicy()
  {
    assertEquals(1, BacnetHelper.constructPriorityLevel(BHonTuningPolicyPriorityArray.Priority1));
    assertEquals(5, BacnetHelper.constructPriorityLevel(BHonTuningPolicyPriorityArray.Priority5));
    assertEquals(7, BacnetHelper.constructPriorityLevel(BHonTuningPolicyPriorityArray.Priority7));
    assertEquals(16, BacnetHelper.constructPriorityLevel(BHonTuningPolicyPriorityArray.Priority16));
    assertEquals(17, BacnetHelper.constructPriorityLevel(BHonTuningPolicyPriorityArray.RelinquishDefault));
  }

  /** Config file object types: short tags, type tags and numbers. */
  @Test
  void objectTypesOfConfigFiles()
  {
    assertEquals(2, BacnetHelper.objTypeFromShortTag("AV"));
    assertEquals(19, BacnetHelper.objTypeFromShortTag("mv"));
    assertEquals(4, BacnetHelper.objTypeFromShortTag("binaryOutput"));
    assertEquals(17, BacnetHelper.objTypeFromShortTag("17"));
  }
}
