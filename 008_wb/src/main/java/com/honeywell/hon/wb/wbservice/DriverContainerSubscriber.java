/*
 * Watches a station's Drivers container and reacts when a BACnet network appears there. It sets
 * the network's local device to the UCS-2 character set. On a local-host station it makes sure the
 * Hon BACnet service exists and is running. If the network offers the Hon BACnet network view, it
 * opens that view through the Workbench service's hyperlink helper. StationSession creates one of
 * these per connected station and calls subscribe and unsubscribe.
 */
package com.honeywell.hon.wb.wbservice;

import com.honeywell.hon.rt.bacnetservice.BHonBacnetService;
import com.honeywell.hon.wb.ui.BHonBacnetNetworkView;

import javax.baja.agent.AgentList;
import javax.baja.bacnet.BBacnetNetwork;
import javax.baja.bacnet.enums.BCharacterSetEncoding;
import javax.baja.driver.BDriverContainer;
import javax.baja.naming.BLocalHost;
import javax.baja.naming.BOrd;
import javax.baja.naming.SlotPath;
import javax.baja.space.BComponentSpace;
import javax.baja.sys.BComponent;
import javax.baja.sys.BComponentEvent;
import javax.baja.sys.BStation;
import javax.baja.sys.Subscriber;
import javax.baja.util.BServiceContainer;

public class DriverContainerSubscriber extends Subscriber {
	private BStation station;

	public DriverContainerSubscriber(BStation station) {
		this.station = station;
	}

	/**
	 * Only event id 1 is acted on; every other event is ignored.
	 */
	public void event(BComponentEvent event) {
		switch (event.getId()) {
		case 1:
			// The new child is looked up on the source component by the event's slot name, then
			// checked for being a BACnet network.
			BComponent comp = (BComponent) event.getSourceComponent().get(event.getSlot().getName());
			if ((comp instanceof BBacnetNetwork)) {
				BBacnetNetwork bNetwork = (BBacnetNetwork) comp;
				bNetwork.getLocalDevice().setCharacterSet(BCharacterSetEncoding.iso10646_UCS2);
				try {
					// Verify the Hon BACnet service only when the station runs on the local host
					if (this.station.getHost().equals(BLocalHost.INSTANCE))
					{
						VerifyHonServices(station);
					}
				} catch (Exception e) {
					BHonWbService.log.warning("Error verifying Hon Bacnet Service!");
				}
				//Open Hon Bacnet Network View
				AgentList agentList = bNetwork.getAgents();
				// The view is opened only when the network lists the Hon network view among its
				// agents, and the loop breaks so it opens once.
				for (int i = 0; i < agentList.size(); i++) {
					if (agentList.get(i).getAgentType().is(BHonBacnetNetworkView.TYPE)) {
						BHonWbService.hyperlink(BOrd.make(bNetwork.getAbsoluteOrd().toString()
								+ "|view:honBACnetUtilities:HonBacnetNetworkView"));
						break;
					}
				}
			}
		}
	}

	public void subscribe() {
		// Dropping existing subscriptions first keeps repeated calls from subscribing to the
		// container more than once.
		unsubscribe();

		SlotPath sPath = this.station.getSlotPath().merge(new SlotPath("Drivers"));
		BOrd bOrd = BOrd.make(this.station.getHandleOrd(), sPath);
		BDriverContainer container = (BDriverContainer) bOrd
				.resolve(this.station, null).get();
		// The container is leased so its slots are loaded before the subscription starts.
		container.lease();

		// We want to be notified when our driver container has new
		// drivers
		// added, so subscribe to it
		subscribe(container);
	}

	public void unsubscribe() {
		// this removes all the subscriptions
		unsubscribeAll();
	}
	
	/**
	 * Loads the station's Services container and looks for a BHonBacnetService among its children.
	 * If one is found the method returns at once, even if it is not running. Otherwise it adds one
	 * named HonBACnetService, resolves it again by ord and, when it is not running, enables it,
	 * starts it and syncs its component space. Any error goes to the caller.
	 */
	public void VerifyHonServices(BStation station) throws Exception {
		station.loadSlots();
		// SEARCH FOR THE HON BACNET SERVICE
		SlotPath sPath = station.getSlotPath().merge(new SlotPath("Services"));
		BOrd bOrd = BOrd.make(station.getHandleOrd(), sPath);
		BServiceContainer serviceCon = (BServiceContainer)bOrd.resolve(station, null).get();
		// Slots must be loaded here, or getChildComponents may not see the existing service.
		serviceCon.loadSlots();
		BHonBacnetService bacnetService = null;
		BComponent[] comps = serviceCon.getChildComponents();
		for (int i = 0; i<comps.length; i++) {
			if (comps[i] instanceof BHonBacnetService) {
				bacnetService = (BHonBacnetService)comps[i];
				break;
			}			
		}
		
		// FOUND IT 
		if (bacnetService != null) {
			return;
		}
		// TRY & ADD THE SVC
		BHonWbService.log.finer("Adding Hon Bacnet Service to Service Container");
		serviceCon.add("HonBACnetService", new BHonBacnetService());
		
		// Get Bacnet service
		sPath = station.getSlotPath().merge(new SlotPath("Services/HonBACnetService"));
		bOrd = BOrd.make(station.getHandleOrd(), sPath);
		bacnetService = (BHonBacnetService)bOrd.resolve(station, null).get();
		
		// CHECK STATUS OF SERVICE
		if (!bacnetService.isRunning()) {
			BHonWbService.log.finer("Starting Hon Bacnet Service...");
			bacnetService.setEnabled(true);
			bacnetService.startService();
			BComponentSpace space = bacnetService.getComponentSpace(); 
			// A null component space means the service could not be synced, and this is logged as
			// a start failure.
			if (space != null) {
				space.sync();
			}
			else {
				BHonWbService.log.warning("Error starting Hon Bacnet Service!");
			}
		}
	}
}
