/*
 * Handles the three buttons of a splash dialog. The neutral button restarts the device service's
 * refresh thread and schedules SplashHandler's 1001 heartbeat check. The negative button re-runs
 * the host search with the phone's MAC when Wi-Fi is enabled; otherwise it adds a second dialog
 * whose button finishes the splash. The positive button opens the manual IP dialog and stops the
 * search animation.
 */
package com.melvonix.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;

final class WifiDialogClickListener implements DialogInterface.OnClickListener {
    final SplashView splash;

    /**
     * Instantiates a new wifi dialog click listener.
     *
     * @param splash the splash
     */
    WifiDialogClickListener(SplashView splash) {
        this.splash = splash;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Resources res = splash.getResources();
        switch (which) {
            case AlertDialog.BUTTON_NEUTRAL: {
                splash.ringAnimation.startNow();
                splash.searchingPanel.setVisibility(View.VISIBLE);
                splash.deviceService.startRefreshThread();
                // The delay of 10000 ms gives the refresh ten seconds to get a heartbeat before
                // the 1001 case checks it.
                splash.handler.sendEmptyMessageDelayed(1001, 10000);
                break;
            }
            case AlertDialog.BUTTON_NEGATIVE: {
                // This tests the Wi-Fi state stored on the splash; it is not read again here.
                if (splash.wifiState == WifiManager.WIFI_STATE_ENABLED) {
                    WifiInfo curInfo = splash.wifiManager.getConnectionInfo();
                    // Colons are stripped and letters upper-cased, so "aa:bb:cc:dd:ee:ff" becomes
                    // "AABBCCDDEEFF", the form startSearch receives.
                    splash.macAddress = curInfo.getMacAddress().replaceAll(":",
                            "").toUpperCase();
                    splash.ringAnimation.startNow();
                    splash.searchingPanel.setVisibility(View.VISIBLE);
                    splash.deviceService.startSearch(splash.macAddress);

                } else {
                    // The error dialog is shown again beneath a cancelable second dialog, whose
                    // positive button finishes the splash through FinishDialogClickListener.
                    SplashView.wifiErrorDialog.show();
                    AlertDialog dialog_ = new AlertDialog.Builder(splash).create();
                    dialog_.setCancelable(true);
                    dialog_.setTitle(res.getString(R.string.wifi_error_title2));
                    dialog_.setMessage(res.getString(R.string.wifi_error_message2));
                    dialog_.setButton(AlertDialog.BUTTON_POSITIVE, res.getString(R.string.wifi_error_button2), new FinishDialogClickListener(this));
                    dialog_.show();
                    splash.searchingPanel.setVisibility(View.GONE);
                }

                break;
            }
            case AlertDialog.BUTTON_POSITIVE: {
                SplashView.ipInputDialog.show();
                splash.searchingPanel.setVisibility(View.GONE);
                splash.ringAnimation.cancel();
                break;
            }
            default:
                break;
        }

    }
}
