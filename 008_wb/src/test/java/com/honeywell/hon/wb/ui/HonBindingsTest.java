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
}
