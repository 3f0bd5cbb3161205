/*
 * Application object holding a shared socket, a retry counter and a service reference; onCreate
 * hands the application context to AppLog.
 */
package com.melvonix.activities;

import android.app.Application;

import com.melvonix.classes.AppLog;
import com.melvonix.services.DeviceService;

import java.net.Socket;

public class YeelightApplication extends Application {

	public Socket socket;
	/**
	 * Starts at 0 for each process.
	 */
	public int retryCount = 0;
	public DeviceService deviceService;
	
	@Override
	public void onCreate() {

		AppLog.context = getApplicationContext();
	}
	
}
