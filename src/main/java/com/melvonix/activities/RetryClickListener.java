package com.melvonix.activities;

import android.view.View;

/**
 * The cancel button stops scanning and shows the Wi-Fi error dialog. Any other view id stops
 * scanning and opens the manual IP dialog instead.
 */
final class RetryClickListener implements View.OnClickListener {
    final SplashView splash;

    /**
     * Instantiates a new retry click listener.
     *
     * @param splash the splash
     */
    RetryClickListener(SplashView splash) {
        this.splash = splash;
    }

    @Override
    public final void onClick(View v) {
        boolean cancelPressed = v.getId() == R.id.cancel;
        if (cancelPressed) {
            splash.searchingPanel.setVisibility(View.GONE);
            splash.ringAnimation.cancel();
            splash.deviceService.stopScan();
            SplashView.wifiErrorDialog.show();
        } else {
            splash.deviceService.stopScan();
            splash.searchingPanel.setVisibility(View.GONE);
            splash.ringAnimation.cancel();
            SplashView.ipInputDialog.show();
        }
    }
}
