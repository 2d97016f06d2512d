/*
 * Boots a station for each test with a BACnet network and a Hon device, then calls
 * BHonBacnetObjectsImporter directly. checkEdeFile checks an EDE file's name, header, delimiter
 * and device instance. importBacnetObjects then reads the EDE and state-text files into folders
 * and points under the device. Every import test calls checkEdeFile first, and files are passed by
 * full path into the temporary station home.
 */
package com.honeywell.hon.wb.helper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.honeywell.hon.wb.WbStart;
import com.honeywell.hon.wb.ui.BHonBacnetObjectsImporterWizard;
import com.tridium.sys.Nre;

import javax.baja.bacnet.BBacnetDevice;
import javax.baja.naming.BOrd;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.Sys;

/** The EDE importer's rules: header and delimiter detection, device instance check, object types, state texts, aliasing. */
class BHonBacnetObjectsImporterTest
{
  @TempDir File home;
  Nre nre;

  /**
   * The full EDE column header. Variants are made by swapping "#keyname" for "# keyname" or by
   * replacing the semicolons with another delimiter; data rows may carry fewer fields than the
   * header.
   */
  static final String HEADER = "#keyname;device obj.-instance;object-name;object-type;object-instance;description;present-value-default;min-present-value;max-present-value;settable;supports COV;hi-limit;low-limit;state-text-reference;unit-code;vendor-specific-address;notification-class";

  @BeforeEach
  void boot() throws Exception
  {
    nre = new Nre(new BufferedReader(new StringReader("")), new PrintStream(new ByteArrayOutputStream()));
    nre.boot(home);
    nre.execute("add station:|slot:/Drivers net bacnet:BacnetNetwork");
    nre.execute("add station:|slot:/Drivers/net dev honBACnetUtilities:HonBacnetDevice");
    // selectedDelimiter is static and outlives a test, so it is reset here; otherwise a later test
    // would inherit the "." set by an aliasing test.
    BHonBacnetObjectsImporterWizard.selectedDelimiter = "Default";
  }

  @AfterEach
  void stop() { nre.shutdown(); }

  BHonBacnetObjectsImporter importer(String deviceInstance) throws Exception
  {
    if (deviceInstance != null) nre.execute("set " + WbStart.DEV + "/config/deviceObject objectId device:" + deviceInstance);
    return new BHonBacnetObjectsImporter("station:|slot:/Drivers/net/dev", "ip:127.0.0.1");
  }

  String path(String name) { return new File(home, name).getPath(); }

  /**
   * Resolves a path below the device's points folder, such as "AHU/AnalogInput/T", against the
   * running station; imported points are created there.
   */
  BComponent at(String slotPath) { return (BComponent)BOrd.make(WbStart.DEV + "/points/" + slotPath).get(Sys.getStation()); }

  @Test
  void headerAndDelimiterDetection() throws Exception
  {
    BHonBacnetObjectsImporter imp = importer("1001");
    WbStart.write(home, "semi.csv", HEADER, "AHU;1001;AHU;16;1");
    // The header's first field is kept as written in edeDiffForImporterUI: "#keyname" for this
    // file, "# keyname" for the comma file below.
    assertTrue(imp.checkEdeFile(path("semi.csv")));
    assertEquals("#keyname", imp.edeDiffForImporterUI);

    WbStart.write(home, "comma.csv", HEADER.replace("#keyname", "# keyname").replace(';', ','), "AHU,1001,AHU,16,1");
    assertTrue(imp.checkEdeFile(path("comma.csv")));
    assertEquals("# keyname", imp.edeDiffForImporterUI);

    WbStart.write(home, "bar.csv", HEADER.replace(';', '|'), "AHU|1001|AHU|16|1");
    assertFalse(imp.checkEdeFile(path("bar.csv")));
    assertTrue(imp.getLastError().contains("invalid delimiter"), imp.getLastError());

    // semi.txt is never written; the error reported is about the name, which does not end in .csv.
    assertFalse(imp.checkEdeFile(path("semi.txt")));
    assertTrue(imp.getLastError().contains("invalid file name format"), imp.getLastError());
  }

  @Test
  void deviceInstanceCheck() throws Exception
  {
    WbStart.write(home, "ede.csv", HEADER, "AHU;1001;AHU;16;1");
    BHonBacnetObjectsImporter imp = importer("1002");
    assertFalse(imp.checkEdeFile(path("ede.csv")));
    assertTrue(imp.getLastError().contains("does not match the bacnet device"), imp.getLastError());

    // an unconfigured device takes the EDE file's instance
    nre.execute("set " + WbStart.DEV + " objectId device:4194303");
    imp = importer("4194303");
    assertTrue(imp.checkEdeFile(path("ede.csv")), imp.getLastError());
    assertEquals(1001, ((BBacnetDevice)BOrd.make(WbStart.DEV).get(Sys.getStation())).getObjectId().getInstanceNumber());
  }

  @Test
  void objectTypesAndStateTexts() throws Exception
  {
    // Nine data rows but seven points are counted. The AHU row (type 16) gives the top folder in
    // every path below, and the type-8 row adds no point. The fourteenth field is the state-text
    // reference: 1 on the binary rows, 7 on the multistate rows.
    WbStart.write(home, "ede.csv", HEADER,
      "AHU;1001;AHU;16;1;;;;;;;;;;;;",
      "t;1001;T;0;1;;;0;50;;;;;;62;;",
      "sp;1001;SP;2;2;;;0;30;;;;;;62;;",
      "alarm;1001;Alarm;3;3;;;0;1;;;;;1;;;",
      "fan;1001;Fan;5;4;;;0;1;;;;;1;;;",
      "mode;1001;Mode;13;5;;;1;3;;;;;7;;;",
      "level;1001;Level;19;6;;;1;3;;;;;7;;;",
      "acc;1001;Acc;23;7;;;0;100;;;;;;95;;",
      "dev;1001;Dev;8;1001;;;;;;;;;;;;");
    WbStart.write(home, "st.csv", "#ref;count;texts", "1;2;Off;On", "7;3;Low;;High");
    BHonBacnetObjectsImporter imp = importer("1001");
    assertTrue(imp.checkEdeFile(path("ede.csv")));
    assertTrue(imp.importBacnetObjects(BHonImportElementsEnum.importDataPoints, path("ede.csv"), path("st.csv")), imp.getLastError());
    assertEquals(7, imp.getCountImportedPoints(), imp.getLastError());

    // Each object type gets a folder named after it under AHU, and the point class follows the
    // type: input types give read-only points and value types give writable ones.
    assertEquals("control:NumericPoint", at("AHU/AnalogInput/T").getType().toString());
    assertEquals("control:NumericWritable", at("AHU/AnalogValue/SP").getType().toString());
    assertEquals("control:BooleanPoint", at("AHU/BinaryInput/Alarm").getType().toString());
    assertEquals("control:BooleanWritable", at("AHU/BinaryValue/Fan").getType().toString());
    assertEquals("control:EnumPoint", at("AHU/MultistateInput/Mode").getType().toString());
    assertEquals("control:EnumWritable", at("AHU/MultistateValue/Level").getType().toString());
    assertNotNull(at("AHU/Accumulator/Acc"));
    assertEquals("bacnet:BacnetBooleanProxyExt", ((BComplex)at("AHU/BinaryValue/Fan").get("proxyExt")).getType().toString());

    // Reference 1's first text becomes falseText and its second becomes trueText.
    BFacets fan = (BFacets)at("AHU/BinaryValue/Fan").get("facets");
    assertEquals("Off", fan.gets("falseText", null));
    assertEquals("On", fan.gets("trueText", null));
    // The empty second text of reference 7 shows up as "unused_2" in the enum range, between Low
    // and High.
    String range = ((BFacets)at("AHU/MultistateValue/Level").get("facets")).gets("range", "");
    assertTrue(range.contains("Low") && range.contains("unused_2") && range.contains("High"), range);
  }

  @Test
  void aliasingPutsPointsIntoAliasFolders() throws Exception
  {
    WbStart.write(home, "ede.csv", HEADER.replace("#keyname", "# keyname"),
      "t;1001;RoomTemp;0;1;;;0;50;;;;;;62;;");
    WbStart.write(home, "st.csv", "#ref;texts", "1;Off;On");
    // RoomTemp is placed under Floor1/Room1 as Temp. "Site.Hall" names no object but still creates
    // the Site/Hall folders, and it adds nothing to the count of 1.
    WbStart.write(home, "BACnet_Aliasing.csv", "Floor1.Room1.Temp;RoomTemp", "Site.Hall;");
    BHonBacnetObjectsImporterWizard.selectedDelimiter = ".";
    BHonBacnetObjectsImporter imp = importer("1001");
    assertTrue(imp.checkEdeFile(path("ede.csv")));
    assertTrue(imp.importBacnetObjects(BHonImportElementsEnum.importDataPoints, path("ede.csv"), path("st.csv")), imp.getLastError());
    assertNotNull(at("Floor1/Room1"));
    assertNotNull(at("Site/Hall"));
    assertEquals(1, imp.getCountImportedPoints(), imp.getLastError());
  }

  /** A one-level alias, decimal limits and an empty row: the import goes on to the end, each point keeps its limits and its alias folder. */
  @Test
  void oneLevelAliasDecimalLimitsAndEmptyRow() throws Exception
  {
    // An empty line sits between the two points. The import must go past it, so the count is 2,
    // and the limits -10.5 and 50.5 must stay decimals.
    WbStart.write(home, "ede.csv", HEADER.replace("#keyname", "# keyname"),
      "t;1001;RoomTemp;0;1;;;-10.5;50.5;;;;;;62;;", "", "sp;1001;Hall.SP;2;2;;;0;30;;;;;;62;;");
    WbStart.write(home, "st.csv", "#ref;texts", "1;Off;On");
    // One-level alias: RoomTemp lands directly under Floor1 as Temp. Hall.SP has no alias line.
    WbStart.write(home, "BACnet_Aliasing.csv", "Floor1.Temp;RoomTemp");
    BHonBacnetObjectsImporterWizard.selectedDelimiter = ".";
    BHonBacnetObjectsImporter imp = importer("1001");
    assertTrue(imp.checkEdeFile(path("ede.csv")));
    assertTrue(imp.importBacnetObjects(BHonImportElementsEnum.importDataPoints, path("ede.csv"), path("st.csv")), imp.getLastError());
    assertEquals(2, imp.getCountImportedPoints(), imp.getLastError());
    BFacets t = (BFacets)at("Floor1/Temp").get("facets");
    assertEquals("-10.5 50.5", t.gets("min", null) + " " + t.gets("max", null));
  }
}
