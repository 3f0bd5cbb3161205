/*
 * Runs a cloud connect on its own thread. On success it sets heartbeatReceived and clears
 * localMode under heartbeatLock, then posts 400. On failure it posts -400 carrying
 * deviceManager.error. Nothing is posted while uiHandler is null.
 */
package com.melvonix.services;

import android.os.Message;

final class ConnectionVerifier implements Runnable {
	final DeviceService service;

	ConnectionVerifier(DeviceService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		boolean success = service.deviceManager.connectCloud();
		if (service.uiHandler != null) {
			Message msg;
			if (success) {
				synchronized (service.heartbeatLock) {
					service.heartbeatReceived = true;
					msg = service.uiHandler.obtainMessage(400);
					service.localMode = false;
				}
			} else {
				msg = service.uiHandler.obtainMessage(-400);
				msg.obj = service.deviceManager.error;
			}
			service.uiHandler.sendMessage(msg);
		}
	}
}
