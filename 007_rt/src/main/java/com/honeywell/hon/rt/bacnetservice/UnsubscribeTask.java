/*
 * Worker task that unsubscribes the service's objects while holding its subscriber lock.
 */
package com.honeywell.hon.rt.bacnetservice;

class UnsubscribeTask implements Runnable
{
	UnsubscribeTask(BHonBacnetService outer) { this.outer = outer; }
	public void run() {
		synchronized(outer.subscriberLock) {
			outer.objectSubscriber.unsubscribe();
		}
	}
	final BHonBacnetService outer;
}
