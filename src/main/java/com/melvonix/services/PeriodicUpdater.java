/*
 * Every seven seconds, queues a type-5 Command on the service's queue. An interrupt only cuts the
 * sleep short, so clearing updateRunning is what ends the loop.
 */
package com.melvonix.services;

import android.util.Log;

final class PeriodicUpdater implements Runnable {
	final DeviceService service;

	PeriodicUpdater(DeviceService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		service.updateRunning = true;
		while (service.updateRunning) {
			try {
				Thread.sleep(7000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			Log.d("Update Thead", "updating...");
			service.commandQueue
					.add(new Command(service, 5, null));
		}
	}
}
