/*
 * A Workbench service that runs two background monitor threads while it is started and offers
 * static helpers to find the main Workbench frame and open a hyperlink off the calling thread. It
 * also caches one property assignment map per Fox session, loaded on first request and dropped
 * when the service stops.
 */
package com.honeywell.hon.wb.wbservice;

import com.honeywell.hon.rt.helper.HonConfigFile;
import com.tridium.fox.sys.BFoxSession;
import com.tridium.workbench.shell.BNiagaraWbFrame;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BIHyperlinkShell;
import javax.baja.ui.BWidget;
import javax.baja.ui.BWidgetShell;
import javax.baja.workbench.BWbShell;
import javax.baja.workbench.tool.BWbService;

@NiagaraType
public class BHonWbService extends BWbService {
	public static final Type	TYPE = Sys.loadType(BHonWbService.class);
    public static final Logger		log	= Logger.getLogger("honBACnetUtilities.wbservice");

	/**
	 * Each monitor is one thread for the life of this service: stopping only clears its running
	 * flag, and a later start sets the flag again and skips start() while the thread is still
	 * alive, since a thread can be started only once.
	 */
	private final StationMonitor stationMonitor	= new StationMonitor();
	private final PxEditorMonitor pxEditorMonitor = new PxEditorMonitor();
	private HashMap propertyAssignmentMaps;

	
	public BHonWbService() {
		propertyAssignmentMaps	= new HashMap();
	}

	public Type getType() {
		return TYPE;
	}

	public final void serviceStarted() {
		stationMonitor.setRunning(true);
		if (!stationMonitor.isAlive()) {
			stationMonitor.setName("WbStationMonitor");
			stationMonitor.start();
		}
		pxEditorMonitor.setRunning(true);
		if (!pxEditorMonitor.isAlive()) {
			pxEditorMonitor.setName("WbPxEditorMonitor");
			pxEditorMonitor.start();
		}
	}

	public final void serviceStopped() {
		// Clearing the cache makes the next request for each session reload its map from the
		// station.
		propertyAssignmentMaps.clear();
		stationMonitor.setRunning(false);
		pxEditorMonitor.setRunning(false);
	}

	/**
	 * Returns the first shell that is a Workbench shell, the Niagara frame and a hyperlink shell
	 * all at once, or null when none qualifies.
	 */
	public static BWbShell getShell() {
		BWidgetShell[] shells = BWidget.getApplication().getShells();
		if ((shells != null) && (shells.length > 0)) {
			for (int i = 0; i < shells.length; i++) {
				BWidgetShell shell = shells[i];
				if (((shell instanceof BWbShell)) && ((shell instanceof BNiagaraWbFrame)) && ((shell instanceof BIHyperlinkShell))) {
					return (BWbShell) shell;
				}
			}
		}
		return null;
	}

	public static void hyperlink(final BOrd targetOrd) {
		// Done on a new thread so resolving the ord and syncing the parent's component space,
		// which may go over the network, does not block the caller. The sync loads the target into
		// the proxy space first; if it fails the error is logged and the hyperlink is still tried.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					BComplex obj  = (BComplex)targetOrd.get(); 
					BComponent comp = obj.getParentComponent();
					comp.getComponentSpace().sync();
				} catch (Exception ex){
					try {
						if (log.isLoggable(Level.SEVERE)) {
							log.log(Level.SEVERE,"Unable to into the proxy space",	ex);
						}
					} catch (Exception ex2) {
						throw ex2;
					}
				}
				BWbShell shell = BHonWbService.getShell();
				if (shell != null) {
					shell.hyperlink(targetOrd);
				}
			}
		});
		thread.start();
	}

	/**
	 * The first call for a session loads the map and caches it. On failure null is returned and
	 * nothing is cached, so the next call tries again.
	 */
	public HashMap getPropertyAssignmentMapMap(BFoxSession session) {
		HashMap propertyAssignmentMap = (HashMap) propertyAssignmentMaps.get(session);
		if (propertyAssignmentMap == null) {
			try {
				propertyAssignmentMap = HonConfigFile.loadPropertyAssignmentMap(session);
			} catch (Exception e) {
				log.log(Level.SEVERE, "Error loading Object Mapping File!" + "\n"
										+ e);
				return null;
			}
			propertyAssignmentMaps.put(session, propertyAssignmentMap);
		}
		return propertyAssignmentMap;
	}
    
	
}
