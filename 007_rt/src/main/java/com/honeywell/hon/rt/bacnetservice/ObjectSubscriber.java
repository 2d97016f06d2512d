package com.honeywell.hon.rt.bacnetservice;

import com.honeywell.hon.rt.point.IHonBacnetPoint;
import com.honeywell.hon.rt.schedule.IHonSchedule;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.bacnet.BBacnetNetwork;
import javax.baja.sys.BComponent;
import javax.baja.sys.BComponentEvent;
import javax.baja.sys.BValue;
import javax.baja.sys.Subscriber;

/**
 * Keeps the Hon BACnet points and schedules of the BACnet network subscribed while the service
 * runs, and subscribes the ones added to a subscribed folder later on.
 */
public class ObjectSubscriber extends Subscriber {

	private static final Logger log = Logger.getLogger("honBACnetUtilities.bacnetservice");

	private BHonBacnetService bacnetService;

	public ObjectSubscriber(){

	}

	public ObjectSubscriber(BHonBacnetService bacnetService) {
		super();
		this.bacnetService = bacnetService;
	}

	/**
	 * A Hon point or schedule added below a subscribed component is subscribed as well
	 */
	public void event(BComponentEvent event) {
		if (event.getId() == BComponentEvent.PROPERTY_ADDED) {
			BValue added = event.getValue();
			if (added instanceof BComponent) subscribeTree((BComponent)added);
		}
	}

	/**
	 * initial subscribe
	 */
	public void subscribe() {
		// Without a BACnet network there is nothing to subscribe.
		BBacnetNetwork network = BBacnetNetwork.bacnet();
		if (network == null) return;
		subscribeTree(network);
		if (log.isLoggable(Level.FINER)) log.finer("ObjectSubscriber: " + getComponents().length + " components subscribed");
	}

	/**
	 * remove subscribe
	 */
	public void unsubscribe() {
		unsubscribeAll();
	}

	// Folders are subscribed so that added points are seen; points and schedules are subscribed
	// themselves.
	private void subscribeTree(BComponent c) {
		subscribe(c);
		if (c instanceof IHonBacnetPoint || c instanceof IHonSchedule) return;
		for (BComponent child : c.getChildComponents()) subscribeTree(child);
	}
}
