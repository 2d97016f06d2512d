/*
 * Workbench agent for HonNotification objects that reads the string slot "notifyType" and picks
 * one of three actions. An "import" value opens the BACnet objects importer wizard for the device
 * ord and host carried in the notification. A "refresh" value refreshes the active scheduler view,
 * and a "specialEventNull" value shows a warning dialog. Any other value does nothing, and an
 * exception raised while reading slots or acting is logged at SEVERE rather than thrown to the
 * caller.
 */
package com.honeywell.hon.wb.helper;

import com.honeywell.hon.rt.helper.BHonNotification;
import com.honeywell.hon.wb.ui.BHonBacnetObjectsImporterWizard;
import com.honeywell.hon.wb.ui.BHonScheduler;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.nre.annotations.AgentOn;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BString;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BDialog;
import javax.baja.ui.util.UiLexicon;
import javax.baja.util.BNotification;
import javax.baja.workbench.BWbShell;
import javax.baja.workbench.util.BNotificationHandler;

/**
 * Registers this handler as the agent for honBACnetUtilities:HonNotification, usable only by users
 * holding the "ri" permissions.
 */
@NiagaraType(agent=@AgentOn(
        types= {"honBACnetUtilities:HonNotification"},
        requiredPermissions= "ri"))

public class BHonNotificationHandler
extends BNotificationHandler
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BHonNotificationHandler.class);

  private static Logger logger = Logger.getLogger("honBACnetUtilities.ui");
  private final static UiLexicon lexicon = new UiLexicon(BHonNotificationHandler.class);

  //-----------------------------------------------------------------------
  // Constructor
  //-----------------------------------------------------------------------

  public BHonNotificationHandler()
  {
    if (logger.isLoggable(Level.FINER)) logger.finer("BHonNotificationHandler: BHonNotificationHandler");
  }

  public void handle(BWbShell shell, BNotification notification, Context cx) {
    if (logger.isLoggable(Level.FINER)) logger.finer("BHonNotificationHandler: handle");

    // Notifications of any other class are ignored without logging.
    if (notification instanceof BHonNotification)
    {
      try
      {
        // If a slot holds something other than a BString, the cast fails, and the catch block
        // below logs it.
        BString notifyType = (BString)notification.get("notifyType");

        if (logger.isLoggable(Level.FINER)) logger.finer("BHonNotificationHandler: handle: notifyType = " + notifyType.getString());

        // Matching is exact and case-sensitive, so "Import" falls through all three branches.
        if (notifyType.getString().equals("import")) {

          // The import branch needs both "slotPathOrd" and "local" slots; they are passed on to
          // the wizard as strings.
          BString strDeviceOrd = (BString)notification.get("slotPathOrd");
          BString hostId = (BString)notification.get("local");

          if (logger.isLoggable(Level.FINER)) logger.finer("BHonNotificationHandler: handle: strDeviceOrd = " + strDeviceOrd.getString());
          if (logger.isLoggable(Level.FINER)) logger.finer("BHonNotificationHandler: handle: hostId = " + hostId.getString());

          BHonBacnetObjectsImporterWizard importerWizard = new BHonBacnetObjectsImporterWizard();
          importerWizard.open(shell, strDeviceOrd.getString(), hostId.toString());
        }
        else if (notifyType.getString().equals("refresh")) {

          // The parameter is already typed BWbShell, so this check only returns early when shell
          // is null.
          if(!(shell instanceof BWbShell))
              return;

          BWbShell wbShell = (BWbShell) shell;

          // A refresh is dropped unless the view currently shown is a BHonScheduler or a subtype
          // of it.
          if (wbShell.getActiveView().getType().is(BHonScheduler.TYPE))
            ((BHonScheduler) wbShell.getActiveView()).refreshTicketProc();
        }
        else if (notifyType.getString().equals("specialEventNull")) {

          BDialog.warning(shell, BDialog.TITLE_WARNING, "\"Null\" is not a valid value for the configured time period");
        }
      }
      catch(Exception e) {
            logger.log(Level.SEVERE, "Unable to get notify type \n" + e);
      }
    }
  }
}
