/*
 * Worker task that subscribes the service's objects while holding its subscriber lock.
 */
package com.honeywell.hon.rt.bacnetservice;

class SubscribeTask implements Runnable
{
	SubscribeTask(BHonBacnetService outer) { this.outer = outer; }
	public void run() {
		synchronized(outer.subscriberLock) {
			outer.objectSubscriber.subscribe();
		}
	}
	final BHonBacnetService outer;
}
