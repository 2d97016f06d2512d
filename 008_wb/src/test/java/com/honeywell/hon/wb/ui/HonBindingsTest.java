package com.honeywell.hon.wb.ui;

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
import javax.baja.bacnet.datatypes.BBacnetBitString;
import javax.baja.bacnet.datatypes.BBacnetObjectIdentifier;
import javax.baja.naming.BOrd;
import javax.baja.sys.Sys;

/**
 * W6, W7: a px view with the Hon bindings: the set-point field editor binding shows a virtual
 * property's status flags in the bit string field editor its facets name; the set-point check box
 * shows its point and writes it back.
 */
class HonBindingsTest
{
  @TempDir File home;

  @Test
  void setPointBindingsShowAndWriteTheirTargets() throws Exception
  {
    String pts = WbStart.DEV + "/points";
    WbStart.write(home, "b.px", "<px version=\"1.0\"><import><module name=\"bajaui\"/><module name=\"workbench\"/>",
      "<module name=\"honBACnetUtilities\"/></import><content><CanvasPane>",
      "<WbFieldEditor name=\"flags\"><HonSetPointFieldEditorBinding ord=\"" + WbStart.DEV + "/virtual|virtual:/analogValue_1\" bacnetPropertyId=\"statusFlags\"/></WbFieldEditor>",
      "<HonSetPointCheckBox name=\"sp\"><HonSetPointBinding name=\"b\" ord=\"" + pts + "/sw\"/></HonSetPointCheckBox>",
      "</CanvasPane></content></px>");
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    Nre nre = new Nre(new BufferedReader(new StringReader("")), new PrintStream(buf, true));
    nre.boot(home);
    try
    {
      nre.execute("add station:|slot:/Drivers net bacnet:BacnetNetwork");
      nre.execute("add station:|slot:/Drivers/net dev honBACnetUtilities:HonBacnetDevice");
      nre.execute("set " + WbStart.DEV + "/address macAddress 10");
      BBacnetDevice dev = (BBacnetDevice)BOrd.make(WbStart.DEV).get(Sys.getStation());
      dev.getBacnetNetwork().getBacnetComm().writeProperty(dev.getAddress(), BBacnetObjectIdentifier.make(2, 1), 111, -1,
        AsnUtil.toAsn(BBacnetBitString.make(new boolean[]{false, true, false, false})), 16);
      nre.execute("add " + pts + " sw control:BooleanWritable");

      String view = nre.execute("view file:^b.px");
      assertTrue(view.contains("HonBacnetBitStringFE"), view);
      assertTrue(view.contains("CheckBox [ ] \"inAlarm\" (disabled)") && view.contains("CheckBox [x] \"fault\" (disabled)"), view);
      assertTrue(view.contains("HonSetPointCheckBox [ ]"), view);

      nre.execute("ui check sp on");
      String point = nre.execute("show " + pts + "/sw");
      assertTrue(point.contains("value=true"), point);
    }
    finally
    {
      nre.shutdown();
    }
  }

  /** W7: a set point edited in the set-point field editor (its facets name the Hon boolean editor) is written to the device when the page is saved. */
  @Test
  void setPointEditedInTheFieldEditorIsWrittenToTheDevice() throws Exception
  {
    String pt = WbStart.DEV + "/points/fan";
    WbStart.write(home, "f.px", "<px version=\"1.0\"><import><module name=\"bajaui\"/><module name=\"workbench\"/>",
      "<module name=\"honBACnetUtilities\"/></import><content><CanvasPane>",
      "<WbFieldEditor name=\"fan\"><HonSetPointFieldEditorBinding ord=\"" + WbStart.DEV + "/virtual|virtual:/binaryValue_4\" bacnetPropertyId=\"presentValue\"",
      " propertyFacets=\"fieldEditor=s:honBACnetUtilities:HonBooleanFE,trueText=s:Open,falseText=s:Shut\"/></WbFieldEditor>",
      "</CanvasPane></content></px>");
    String out = WbStart.run(home, "set " + WbStart.DEV + "/address macAddress 10",
      "add station:|slot:/Drivers/net/tuningPolicies Hon honBACnetUtilities:HonBacnetTuningPolicy",
      "add " + WbStart.DEV + "/points fan honBACnetUtilities:HonBacnetBooleanWritable",
      "set " + pt + " proxyExt bacnet:BacnetBooleanProxyExt", "set " + pt + "/proxyExt objectId binaryValue:4",
      "set " + pt + "/proxyExt tuningPolicyName Hon",
      "invoke " + pt + " set true", "view file:^f.px", "ui select 1 Shut", "ui save",
      "call " + pt + " getBacnetVirtualPropValue 85");
    assertTrue(out.contains("ListDropDown [Open v] {Shut, *Open*}"), out);
    assertTrue(out.contains("getBacnetVirtualPropValue 85\nanswer: false"), out);
  }

  static final String SVC = "station:|slot:/Services/HonBACnetService";
  static final String AV = WbStart.DEV + "/virtual|virtual:/analogValue_14";

  /** Start lines: the Hon service writes (value given) or reads a property of the device's analogValue:14. */
  static String prop(int id, String value)
  {
    return "set " + SVC + "/w/propertyIdentifier propertyId " + id + "\n" + (value == null
      ? "invoke " + SVC + " readPointProperty " + SVC + "/w/propertyIdentifier"
      : "set " + SVC + "/w/propertyValue value " + value + "\ninvoke " + SVC + " writePointProperty " + SVC + "/w");
  }

  /** A field editor bound by the given set-point binding attributes. */
  static String fe(String binding)
  {
    return "<WbFieldEditor name=\"fe\"><HonSetPointFieldEditorBinding " + binding + "/></WbFieldEditor>";
  }

  /** Runs the start on a device at mac 10 with a px page of the given widget. */
  String page(String widget, String... lines) throws Exception
  {
    WbStart.write(home, "p.px", "<px version=\"1.0\"><import><module name=\"bajaui\"/><module name=\"workbench\"/>",
      "<module name=\"honBACnetUtilities\"/></import><content><CanvasPane>", widget, "</CanvasPane></content></px>");
    return WbStart.run(home, "set " + WbStart.DEV + "/address macAddress 10",
      "add " + SVC + " w honBACnetUtilities:HonBacnetWritePropertyContainer",
      "set " + SVC + "/w/propertyIdentifier/deviceAddress macAddress 10",
      "set " + SVC + "/w/propertyIdentifier objectIdentifier analogValue:14", String.join("\n", lines));
  }

  /** W7: a binding straight at a virtual property edits that property: 21 saved reaches presentValue on the device, the description keeps its text. */
  @Test
  void setPointBindingAtAVirtualPropertyEditsThatProperty() throws Exception
  {
    String out = page(fe("ord=\"" + AV + "/presentValue\""), prop(28, "baja:String Hall"), prop(85, "baja:Double 20"),
      "view file:^p.px", "ui type 1 21", "ui save", prop(85, null), prop(28, null));
    assertTrue(out.contains("TextField [20.0]"), out);
    assertTrue(out.contains("result: {propertyId=85, value=21.0, errorOccured=false}"), out);
    assertTrue(out.contains("result: {propertyId=28, value=Hall, errorOccured=false}"), out);
  }

  /** W6: an edit of a BACnet bit string (event enable) in the bit string field editor is saved as a bit string and reaches the device. */
  @Test
  void bitStringEditReachesTheDevice() throws Exception
  {
    String out = page(fe("ord=\"" + AV + "\" bacnetPropertyId=\"eventEnable\""), prop(35, "bacnet:BacnetBitString 101"),
      "view file:^p.px", "ui check toFault on", "ui save", prop(35, null));
    assertTrue(out.contains("CheckBox [ ] \"toFault\""), out);
    assertTrue(out.contains("result: {propertyId=35, value=111, errorOccured=false}"), out);
  }

  /** W7: a set-point check box at a virtual property holding a number writes a number: checked, 0.0 becomes 1.0 on the device. */
  @Test
  void checkBoxAtANumericVirtualPropertyWritesANumber() throws Exception
  {
    String out = page("<HonSetPointCheckBox name=\"sp\"><HonSetPointBinding name=\"b\" ord=\"" + AV + "/presentValue\"/></HonSetPointCheckBox>",
      prop(85, "baja:Double 0"), "view file:^p.px", "ui check sp on", prop(85, null));
    assertTrue(out.contains("result: {propertyId=85, value=1.0, errorOccured=false}"), out);
  }

  /** W7: a set-point check box at a numeric writable point sets it to a number: checked gives 1.0. */
  @Test
  void checkBoxAtANumericWritableSetsANumber() throws Exception
  {
    String nw = WbStart.DEV + "/points/nw";
    String out = page("<HonSetPointCheckBox name=\"sp\"><HonSetPointBinding name=\"b\" ord=\"" + nw + "\"/></HonSetPointCheckBox>",
      "add " + WbStart.DEV + "/points nw control:NumericWritable", "view file:^p.px", "ui check sp on", "show " + nw);
    assertTrue(out.substring(out.lastIndexOf("> show")).contains("value=1.0"), out);
  }
}
