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

import com.honeywell.hon.rt.helper.BHonNotification;
import com.tridium.sys.Nre;

import javax.baja.sys.BString;
import javax.baja.util.BNotification;
import javax.baja.workbench.BWbShell;

/** W11: the handler acts on import, refresh and specialEventNull Hon notifications only. */
class BHonNotificationHandlerTest
{
  @TempDir File home;

  static BNotification notification(BNotification n, String type)
  {
    n.add("notifyType", BString.make(type));
    n.add("slotPathOrd", BString.make("slot:/nothing"));
    n.add("local", BString.make("ip:127.0.0.1"));
    return n;
  }

  @Test
  void handlesHonNotificationsByType() throws Exception
  {
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    Nre nre = new Nre(new BufferedReader(new StringReader("")), new PrintStream(buf, true));
    nre.boot(home);
    try
    {
      BHonNotificationHandler handler = new BHonNotificationHandler();
      handler.handle(BWbShell.getDefault(), notification(new BHonNotification(), "specialEventNull"), null);
      assertTrue(buf.toString().contains("\"Null\" is not a valid value for the configured time period"), buf.toString());

      // without a view open a refresh reaches nothing; other types and other notifications are ignored
      int before = buf.size();
      handler.handle(BWbShell.getDefault(), notification(new BHonNotification(), "refresh"), null);
      handler.handle(BWbShell.getDefault(), notification(new BHonNotification(), "other"), null);
      handler.handle(BWbShell.getDefault(), notification(new BNotification(), "specialEventNull"), null);
      assertEquals(before, buf.size(), buf.toString());

      // an import of a slot path that is no device shows the wizard's error and stops
      handler.handle(BWbShell.getDefault(), notification(new BHonNotification(), "import"), null);
      assertTrue(buf.toString().contains("BHonBacnetObjectsImporterWizard.failedImportObjects"), buf.toString());
    }
    finally
    {
      nre.shutdown();
    }
  }
}
