/*
 * Handles a tap in the host picker that SplashHandler builds for message 402. It hides the IP
 * dialog, connects the device service to the tapped address and restarts the ring animation. It
 * then closes the picker, empties foundHosts and shows the searching panel.
 */
package com.melvonix.activities;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

final class DeviceItemClickListener implements AdapterView.OnItemClickListener {
    final SplashHandler handler;
    private final ArrayAdapter adapter;

    /**
     * Instantiates a new device item click listener.
     *
     * @param handler the handler
     * @param adapter the adapter
     */
    DeviceItemClickListener(SplashHandler handler, ArrayAdapter adapter) {
        this.handler = handler;
        this.adapter = adapter;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position,
                                  long id) {
        SplashView.ipInputDialog.dismiss();
        // The adapter must hold Strings. The address is read before foundHosts is cleared below,
        // because the picker's adapter is backed by that same list.
        handler.splash.deviceService.connectToHost(
                (String) adapter.getItem(position));
        handler.splash.ringAnimation.startNow();
        handler.splash.pendingDialog.dismiss();
        handler.splash.foundHosts.clear();
        handler.splash.searchingPanel.setVisibility(View.VISIBLE);
    }
}
