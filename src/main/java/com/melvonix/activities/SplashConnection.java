/*
 * Hooks the splash screen to the device service once bound. It stores the service and routes its
 * messages to SplashHandler. It then either starts a search keyed by the stored MAC, or switches
 * the service to local mode with that MAC and shows the Wi-Fi error dialog. On disconnect it drops
 * the service and resets the ring animation.
 */
package com.melvonix.activities;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.view.View;

import com.melvonix.services.ServiceBinder;

final class SplashConnection implements ServiceConnection {
    final SplashView splash;

    /**
     * Instantiates a new splash connection.
     *
     * @param splash the splash
     */
    SplashConnection(SplashView splash) {
        this.splash = splash;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        ServiceBinder binder = (ServiceBinder) service;
        splash.deviceService = binder.getService();
        // The handler must be set before the search starts, so search results reach SplashHandler.
        splash.deviceService.setUiHandler(splash.handler);

        // Only startFlag -402 takes the local-mode branch; every other value, including 0, starts
        // a search.
        if (-402 != splash.startFlag) {
            splash.deviceService.startSearch(splash.macAddress);
        } else {
            splash.ringAnimation.cancel();
            splash.deviceService.setLocalMac(splash.macAddress);
            splash.deviceService.enableLocalMode();

            splash.ringAnimation.cancel();
            SplashView.wifiErrorDialog.show();
            splash.searchingPanel.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        splash.deviceService = null;
        splash.ringAnimation.reset();
    }
}
