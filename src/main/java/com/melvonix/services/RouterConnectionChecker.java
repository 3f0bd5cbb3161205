/*
 * Tries a router connection at the Wi-Fi gateway on its own thread and reports it as message 403:
 * arg1 is 1 with the gateway address as obj on success, and 2 on failure. The gateway and
 * deviceManager are filled in when still null. Holding sendLock means two runs never connect at
 * once, and nothing is posted once searchActive is false.
 */
package com.melvonix.services;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Message;
import android.text.format.Formatter;

import com.melvonix.classes.AppLog;

final class RouterConnectionChecker implements Runnable {
	final DeviceService service;

	RouterConnectionChecker(DeviceService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		synchronized (service.sendLock) {
			if (service.gatewayIp == null) {
				String gateway = Formatter.formatIpAddress(((WifiManager) service.getSystemService(Context.WIFI_SERVICE))
						.getDhcpInfo().gateway);
				service.gatewayIp = (gateway);
			}
			Message msg = service.uiHandler.obtainMessage();
			msg.what = 403;
			if (service.deviceManager == null) {
				service.deviceManager = new com.melvonix.classes.BoxConnection(service);
			}
			boolean success = service.deviceManager.connectRouter(service.gatewayIp);
			AppLog.printDebug("米路由连接状态:" + success);
			if (service.searchActive) {
				if (success) {
					msg.arg1 = 1;
					msg.obj = service.gatewayIp;
				} else
					msg.arg1 = 2;
				if (service.searchActive) {
					service.uiHandler.sendMessage(msg);
				}
			}
		}
	}
}
