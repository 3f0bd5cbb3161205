package com.melvonix.activities;

import android.content.DialogInterface;

/**
 * Any button reopens the shared static Wi-Fi error dialog; the dialog and which arguments are
 * ignored.
 */
final class LoadingDialogClickListener implements DialogInterface.OnClickListener {
    final SplashView splash;

    /**
     * Instantiates a new loading dialog click listener.
     *
     * @param splash the splash
     */
    LoadingDialogClickListener(SplashView splash) {
        this.splash = splash;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SplashView.wifiErrorDialog.show();
    }
}
