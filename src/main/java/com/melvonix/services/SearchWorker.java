/*
 * Searches for a box on a background thread while holding sendLock, creating the connection first
 * if the service has none. It tries discovery up to three times, then, if the UI handler exists
 * and searchActive is still true, reports the list of boxes found in message 405. When exactly one
 * box is found it connects and starts the service's worker threads before reporting.
 */
package com.melvonix.services;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;

import com.melvonix.R;
import com.melvonix.classes.AppLog;
import com.melvonix.classes.BoxConnection;

import java.util.ArrayList;
import java.util.List;

final class SearchWorker implements Runnable {
	final DeviceService service;
	private String ip;
	/**
	 * Sent as arg2 = 1 in the 405 message when false.
	 */
	private boolean allowFallback;
	
	public SearchWorker(final DeviceService service) {
		this.service = service;
		ip = null;
		allowFallback = true;
	}
	
	/**
	 * Delegates to the service with its localMac; it does not run this worker.
	 */
	public final void startSearch() {
		service.startSearch(service.localMac);
	}

	/**
	 * Stops reporting: results that come in after this are dropped, as the router check's are.
	 */
	public final void cancel() {
		service.searchActive = false;
	}
	
	@Override
	public final void run() {
		List<?> boxes = new ArrayList<Object>();

		synchronized (service.sendLock) {

			if (service.deviceManager == null) {
				service.deviceManager = new BoxConnection(service);
			}

			// 未指定地址时使用上次保存的盒子地址
			String address;
			// With ip left null by the constructor, the saved hostIP preference is used, and it
			// may itself be null.
			if (ip == null || ip.length() <= 0) {
				SharedPreferences sp = service.getSharedPreferences(service.getString(R.string.shared_name), Context.MODE_PRIVATE);
				address = sp.getString("hostIP", null);
			} else {
				address = ip;
			}
			// Three attempts with a 500 ms pause after each failure, including the last, add about
			// 1.5 s of sleep when nothing is found.
			int reconnect = 3;

			while (reconnect > 0) {
				boxes = service.deviceManager.discover(service.localMac, address, allowFallback);
				if (boxes.size() > 0) {
					break;
				}
				reconnect--;
				
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			// Message 405 is the only message sent here, holding the box list in obj and 0 in
			// arg1.
			if (service.uiHandler != null && service.searchActive) {
				long taskDelay = 0;
				if (boxes.size() <= 0) {
					service.uiHandler.obtainMessage(-400).obj = service.deviceManager.error;
				} else if (boxes.size() == 1) {
					if (service.deviceManager.connect()) {
						service.uiHandler.obtainMessage(400);
						service.startWorkerThreads();
						taskDelay = 1000;
					}
				} else if (boxes.size() > 1) {
					service.uiHandler.obtainMessage(402).obj = boxes;
				}
				Message msg = service.uiHandler.obtainMessage();
				msg.what = 405;
				msg.obj = boxes;
				msg.arg1 = 0;
				if (!allowFallback) {
					msg.arg2 = 1;
				}
				// After a single-box connect succeeds, 405 is delayed by 1000 ms; otherwise it is
				// sent at once.
				service.uiHandler.sendMessageDelayed(msg, taskDelay);
				AppLog.printDebug("box搜索完成并发送msg ");
			}
		}
	}
}
