/*
 * Checks that saving a px file in the PxEditor sets the alarm view hyperlink of the Hon points the
 * file binds to. Both tests write a.px into the station home with Label bindings to points under
 * the Hon device, open it in the editor and issue a UI save. The first test uses a live Nre whose
 * scripted replies answer the save's prompts. The second runs a full command script that first
 * writes 100000 to property 113 of the point's object, so that point keeps no link.
 */
package com.honeywell.hon.wb.helper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.honeywell.hon.rt.point.BHonBacnetNumericPoint;
import com.honeywell.hon.wb.WbStart;
import com.tridium.sys.Nre;

import javax.baja.bacnet.point.BBacnetNumericProxyExt;
import javax.baja.naming.BOrd;
import javax.baja.sys.Sys;

/**
 * W10: saving a px file in the px editor (PxEditorMonitor attaches HonPxListener) points the alarm
 * view hyperlink of its bound Hon points at the view; a point linked to another view is asked for
 * in BHonAlarmHyperLinkDialog.
 */
class HonPxListenerTest
{
  @TempDir File home;

  @Test
  void savingPxViewSetsAlarmHyperlinks() throws Exception
  {
    WbStart.write(home, "a.px", "<px version=\"1.0\"><import><module name=\"bajaui\"/></import><content><CanvasPane>",
      "<Label name=\"a\"><ValueBinding ord=\"station:|slot:/Drivers/net/dev/points/a\"/></Label>",
      "<Label name=\"b\"><ValueBinding ord=\"station:|slot:/Drivers/net/dev/points/b\"/></Label>",
      "</CanvasPane></content></px>");
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    // These replies are read by the save's dialog: they select all listed points and then confirm,
    // which is how b, already linked elsewhere, gets repointed.
    Nre nre = new Nre(new BufferedReader(new StringReader("check SelectAll on\nyes\n")), new PrintStream(buf, true));
    nre.boot(home);
    try
    {
      nre.execute("add station:|slot:/Drivers net bacnet:BacnetNetwork");
      nre.execute("add station:|slot:/Drivers/net dev honBACnetUtilities:HonBacnetDevice");
      BHonBacnetNumericPoint a = point(nre, "a"), b = point(nre, "b");
      // b starts out linked to another ord, so the save has to ask before overwriting its link.
      b.setAlarmViewHyperlink(BOrd.make("station:|slot:/other"));

      nre.execute("view file:^a.px PxEditor");
      nre.execute("ui save");

      // After the save both points hold the px file's own ord.
      assertEquals("file:^a.px", a.getAlarmViewHyperlink().toString());
      assertEquals("file:^a.px", b.getAlarmViewHyperlink().toString());
      assertTrue(buf.toString().contains("Do you want to set a HyperlinkOrd to this new view?"), buf.toString());
    }
    finally
    {
      nre.shutdown();
    }
  }

  /** W10: a point whose BACnet object reads 100000 or more in property 113 has its alarm suppressed and gets no hyperlink. */
  @Test
  void suppressedAlarmPointGetsNoHyperlink() throws Exception
  {
    String pt = WbStart.DEV + "/points/a", w = "station:|slot:/Services/HonBACnetService/w";
    WbStart.write(home, "a.px", "<px version=\"1.0\"><import><module name=\"bajaui\"/></import><content><CanvasPane>",
      "<Label name=\"a\"><ValueBinding ord=\"" + pt + "\"/></Label></CanvasPane></content></px>");
    // macAddress 10 is set on both the device and the write request, so the service's write of
    // 100000 reaches the point's analogValue:1 object before the view is saved.
    String out = WbStart.run(home, "set " + WbStart.DEV + "/address macAddress 10",
      "add " + WbStart.DEV + "/points a honBACnetUtilities:HonBacnetNumericPoint",
      "set " + pt + " proxyExt bacnet:BacnetNumericProxyExt", "set " + pt + "/proxyExt objectId analogValue:1",
      "add station:|slot:/Services/HonBACnetService w honBACnetUtilities:HonBacnetWritePropertyContainer",
      "set " + w + "/propertyIdentifier/deviceAddress macAddress 10",
      "set " + w + "/propertyIdentifier objectIdentifier analogValue:1", "set " + w + "/propertyIdentifier propertyId 113",
      "set " + w + "/propertyValue value bacnet:BacnetUnsigned 100000",
      "invoke station:|slot:/Services/HonBACnetService writePointProperty " + w,
      "view file:^a.px PxEditor", "ui save", "show " + pt);
    // The save still succeeds, while the point's hyperlink stays null.
    assertTrue(out.contains("saved bajaui:PxEditor") && out.contains("alarmViewHyperlink = null"), out);
  }

  /**
   * Adds a Hon numeric point under the device and sets a BACnet numeric proxy extension on the
   * resolved object directly.
   */
  static BHonBacnetNumericPoint point(Nre nre, String name) throws Exception
  {
    nre.execute("add " + WbStart.DEV + "/points " + name + " honBACnetUtilities:HonBacnetNumericPoint");
    BHonBacnetNumericPoint p = (BHonBacnetNumericPoint)BOrd.make(WbStart.DEV + "/points/" + name).get(Sys.getStation());
    p.setProxyExt(new BBacnetNumericProxyExt());
    return p;
  }
}
