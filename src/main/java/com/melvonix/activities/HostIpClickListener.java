package com.melvonix.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;
import android.view.View;
import android.widget.EditText;

/**
 * OK button of the manual IP dialog. It connects to the typed address, stores it under "hostIP"
 * and restarts the ring animation.
 */
final class HostIpClickListener implements DialogInterface.OnClickListener {
    final SplashView splash;
    private final EditText hostInput;

    /**
     * Instantiates a new host ip click listener.
     *
     * @param activity  the activity
     * @param hostInput the host input
     */
    HostIpClickListener(SplashView activity, EditText hostInput) {
        this.splash = activity;
        this.hostInput = hostInput;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        splash.searchingPanel.setVisibility(View.VISIBLE);
        String hostipaddress = hostInput.getText().toString();
        WifiManager wm = (WifiManager) splash.getSystemService(Context.WIFI_SERVICE);
        String gatewayip = Formatter.formatIpAddress(wm.getDhcpInfo().gateway);
        if (gatewayip.equals(hostipaddress)) {
            splash.deviceService.connectToHost(hostipaddress);
        } else {
            splash.deviceService.connectToHost(hostipaddress);
        }

        // An empty entry keeps the saved address, which HostConnector falls back to; commit()
        // writes synchronously.
        if (hostipaddress.length() > 0)
            splash.preferences.edit().putString("hostIP", hostipaddress).commit();
        splash.ringAnimation.startNow();
    }
}
