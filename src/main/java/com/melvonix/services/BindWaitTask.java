/*
 * Spins without doing any work until bindWaitRunning is cleared, which onDestroy does in local
 * mode.
 */
package com.melvonix.services;

final class BindWaitTask implements Runnable {
	final DeviceService service;

	BindWaitTask(DeviceService service) {
		this.service = service;

	}

	@Override
	public final void run() {
		while (service.bindWaitRunning) {
		}

	}
}
