package com.honeywell.hon.rt.util;

import com.honeywell.hon.rt.device.BHonBacnetAwsDevice;
import com.honeywell.hon.rt.device.BHonBacnetDevice;
import com.honeywell.hon.rt.helper.TrendLogLinkHelper;

import java.util.TimerTask;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.bacnet.BBacnetDevice;
import javax.baja.sys.BComponent;

/**
 * Drains the device's queue on each timer tick, starting the trend log link process for each item
 * in turn.
 */
public class TrendLogTimer extends TimerTask{

	private static final Logger logger = Logger.getLogger("honBACnetUtilities.TrendLogLink");
	private BBacnetDevice bacnetDevice;
	private TrendLogLinkHelper linkHelper = new TrendLogLinkHelper();
	private boolean running = false;
	
	public TrendLogTimer(BBacnetDevice bacnetDevice) {
		this.bacnetDevice = bacnetDevice;
	}
	
	/**
	 * Runs as a timer thread that checks for device availability and processes the points from the queue of the device to
	 * add trend log to supporting properties.
	 */		 
	public void run() {
		
		try{
			// The queue is counted only when FINEST logging is enabled.
			if(logger.isLoggable(Level.FINEST)){ logger.log(Level.FINEST,String.format("Running timer....total items needs to process is: %d",countQueueItems() ));}
			// Skips this tick while an earlier run is still marked as running.
			if(running) {
				if(logger.isLoggable(Level.FINEST)){ logger.log(Level.FINEST,String.format("Previous Trend Log Timer is still running - %s",bacnetDevice.getDisplayName(null)));}
				return;
			}
			// Items stay queued while the device is down and are processed on a later tick.
			if (!bacnetDevice.isOperational()){
				if(logger.isLoggable(Level.FINEST)){ logger.log(Level.FINEST,String.format("Device is down/not operational - %s",bacnetDevice.getDisplayName(null)));}				
				return;
			}
			
			boolean loop = true;			
			try{
				running = true;
				BComponent nextItem;
				while(loop) {
					// Returns null at once for other device types, so nothing is processed.
					nextItem = nextFromQueue();
					if(nextItem != null) linkHelper.startLinkProcess(nextItem);
					else { loop = false; running = false; }
				}
			}catch (Exception e) {
				// One failing item ends this tick's drain; the remaining items wait for the next
				// run.
				logger.log(Level.WARNING, "Unexpected error while processing queue by the timer.", e);
			} finally {
				// Cleared even after an error, so the next tick is not skipped.
				running = false;
			}
		}catch(Exception e){
			throw e;
		}
	}
	
	/**
	 * returns the next enqueued item of bacnet device or device extension
	 */
	private BComponent nextFromQueue() {
		return (bacnetDevice instanceof BHonBacnetDevice) ? ((BHonBacnetDevice)bacnetDevice).getFromQueue():(bacnetDevice instanceof BHonBacnetAwsDevice) ?((BHonBacnetAwsDevice)bacnetDevice).getFromQueue():null;
	}
	
	/**
	 * returns the number of items waiting in the queue of the device
	 */
	private int countQueueItems() {
		return (bacnetDevice instanceof BHonBacnetDevice) ? ((BHonBacnetDevice)bacnetDevice).getTotalItemsInQueue() : (bacnetDevice instanceof BHonBacnetAwsDevice) ?((BHonBacnetAwsDevice)bacnetDevice).getTotalItemsInQueue() : 0;
	}

}
