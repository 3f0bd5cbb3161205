/*
 * Connects to the given address on its own thread. It posts 400 to uiHandler on success, which
 * also ends local mode, or -400 on failure. An address equal to the Wi-Fi gateway takes the router
 * path and sets connectionMode to 2; any other address takes the box path with mode 1. The gateway
 * and deviceManager are filled in first if still null.
 */
package com.melvonix.services;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Message;
import android.text.format.Formatter;

import com.melvonix.R;
import com.melvonix.classes.AppLog;

final class HostConnector implements Runnable {
	final DeviceService service;
	private final String targetAddress;

	HostConnector(DeviceService service, String address) {
		this.service = service;
		targetAddress = address;
	}

	@Override
	public final void run() {
		if (service.gatewayIp == null) {
			String gateway = Formatter.formatIpAddress(((WifiManager) service.getSystemService(Context.WIFI_SERVICE))
					.getDhcpInfo().gateway);
			service.gatewayIp = gateway;
		}

		if (service.deviceManager == null) {
			service.deviceManager = new com.melvonix.classes.BoxConnection(service);
		}

		// A null address never equals the gateway, so it takes the box path.
		if (service.gatewayIp.equals(targetAddress)) {
			service.connectionMode = 2;
			boolean success = service.deviceManager.connectRouter(targetAddress);
			if (success) {
				// A box reached on the LAN ends local mode, as the cloud path does.
				service.localMode = false;
				Message msg = service.uiHandler.obtainMessage(400);
				service.uiHandler.sendMessage(msg);
			} else {
				Message msg = service.uiHandler.obtainMessage(-400);
				service.uiHandler.sendMessage(msg);
			}
		} else {
			service.connectionMode = 1;
			AppLog.printDebug("盒子类型===>YeeBox");
			String targetAddr = targetAddress;
			// A null or empty address falls back to the saved hostIP preference, which may itself
			// be null when nothing was stored.
			if ((targetAddress == null) || (targetAddress.length() <= 0)) {
				SharedPreferences prefs = service.getSharedPreferences(
						service.getString(R.string.app_pre),
						Context.MODE_PRIVATE);
				targetAddr = prefs.getString("hostIP", null);
			}
			service.deviceManager.setIp(targetAddr);
			boolean success = service.deviceManager.connect();
			if (success) {
				service.localMode = false;
				Message msg = service.uiHandler.obtainMessage(400);
				service.uiHandler.sendMessage(msg);
			} else {
				Message msg = service.uiHandler.obtainMessage(-400);
				service.uiHandler.sendMessage(msg);
			}

		}
	}
}
