/*
 * Runs the EDE import wizard end to end through a Hon device's importFromEde, answers its pages
 * with scripted commands, then shows the folders and points it created. Each file page is answered
 * with "press ..." followed by a file name in the station home. The device instance is set to 1001
 * first so that it matches the EDE rows.
 */
package com.honeywell.hon.wb.helper;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.honeywell.hon.wb.WbStart;

/** W1, W11 (import): a device's importFromEde opens the import wizard, which imports the EDE file. */
class ImportFromEdeTest
{
  @TempDir File home;

  /**
   * A project line comes before the header. Besides the AHU row there are two data rows and one
   * type-15 row, which give the counts of 2 data points and 1 notification class checked later.
   */
  static void edeFiles(File home) throws Exception
  {
    WbStart.write(home, "EDE.csv",
      "PROJECT_NAME;Demo",
      "#keyname;device obj.-instance;object-name;object-type;object-instance;description;present-value-default;min-present-value;max-present-value;settable;supports COV;hi-limit;low-limit;state-text-reference;unit-code;vendor-specific-address;notification-class",
      "AHU;1001;AHU;16;1;Program;;;;;;;;;;;",
      "RoomTemp;1001;RoomTemp;0;1;Room temperature;21;0;50;0;1;;;;62;;",
      "FanCmd;1001;FanCmd;4;2;Fan command;0;0;1;1;1;;;1;95;;",
      "NC1;1001;NotifClass1;15;1;Notification class;;;;;;;;;;;");
    WbStart.write(home, "STATE_TEXTS.csv", "#State Text Reference;Text 1;Text 2;Text 3", "1;Off;On");
    // This alias line names only folders, so Site/Hall is created with no point in it.
    WbStart.write(home, "BACnet_Aliasing.csv", "Site.Hall;");
  }

  @Test
  void importWizardCreatesFoldersPointsAndNotificationClasses() throws Exception
  {
    edeFiles(home);
    String out = WbStart.run(home,
      "set " + WbStart.DEV + "/config/deviceObject objectId device:1001",
      "invoke " + WbStart.DEV + " importFromEde",
      "next", "press ...", "EDE.csv", "next", "press ...", "STATE_TEXTS.csv", "next", "finish",
      "show " + WbStart.DEV + "/points/AHU/AnalogInput/RoomTemp/proxyExt",
      "show " + WbStart.DEV + "/points/AHU/BinaryOutput/FanCmd",
      "show " + WbStart.DEV + "/points/Site/Hall",
      "show " + WbStart.DEV + "/points/AHU/AnalogInput");
    assertTrue(out.contains("2 BHonBacnetObjectsImporterWizard.dataPoints BHonBacnetObjectsImporterWizard.imported"), out);
    assertTrue(out.contains("proxyExt (bacnet:BacnetNumericProxyExt)") && out.contains("objectId = analogInput:1"), out);
    // FanCmd references state text 1, so its facets carry On as trueText and Off as falseText.
    assertTrue(out.contains("FanCmd (control:BooleanWritable)") && out.contains("trueText=s:On,falseText=s:Off"), out);
    assertTrue(out.contains("1 BHonBacnetObjectsImporterWizard.notifClasses BHonBacnetObjectsImporterWizard.imported"), out);
    assertTrue(out.contains("points/Site/Hall (bacnet:BacnetPointFolder)"), out);
    assertTrue(out.contains("displayNames = RoomTemp=RoomTemp"), out);
  }

  /** W1: an EDE file with "# keyname" asks for the delimiter; its alias file, named in any case, gives the points' folders. */
  @Test
  void aliasFileNamedInAnyCaseIsRead() throws Exception
  {
    WbStart.write(home, "EDE.csv", BHonBacnetObjectsImporterTest.HEADER.replace("#keyname", "# keyname"), "t;1001;RoomTemp;0;1;;;0;50;;;;;;62;;");
    // This alias file's name differs in case from the one in the other test, and it is still read.
    WbStart.write(home, "Bacnet_Aliasing.csv", "Floor1.Room1.Temp;RoomTemp");
    WbStart.write(home, "STATE_TEXTS.csv", "#ref;texts");
    // "select 1 ." answers the delimiter page that the "# keyname" header adds, so the dotted
    // alias splits into Floor1/Room1 with Temp inside.
    String out = WbStart.run(home, "set " + WbStart.DEV + "/config/deviceObject objectId device:1001",
      "invoke " + WbStart.DEV + " importFromEde", "next", "press ...", "EDE.csv", "next", "select 1 .", "next",
      "press ...", "STATE_TEXTS.csv", "next", "finish", "show " + WbStart.DEV + "/points/Floor1/Room1");
    assertTrue(out.contains("Temp = {control:NumericPoint}"), out);
  }
}
