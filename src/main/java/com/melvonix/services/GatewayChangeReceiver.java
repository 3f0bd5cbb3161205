/*
 * On each connectivity broadcast (registered in DeviceService.onCreate), reads the DHCP gateway
 * and stores it in dotted form as gatewayIp, the address the connect tasks compare against.
 */
package com.melvonix.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;

final class GatewayChangeReceiver extends BroadcastReceiver {
	final DeviceService service;

	GatewayChangeReceiver(DeviceService service) {
		this.service = service;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String gateway = Formatter.formatIpAddress(((WifiManager) service.getSystemService(Context.WIFI_SERVICE))
				.getDhcpInfo().gateway);
		service.gatewayIp = gateway;
	}
}
