package com.melvonix.activities;

import android.content.DialogInterface;

/**
 * Reopens the shared static Wi-Fi error dialog, whichever button was pressed.
 */
final class SplashDialogClickListener implements DialogInterface.OnClickListener {
    final SplashView splash;

    /**
     * Instantiates a new splash dialog click listener.
     *
     * @param splash the splash
     */
    SplashDialogClickListener(SplashView splash) {
        this.splash = splash;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SplashView.wifiErrorDialog.show();
    }
}
