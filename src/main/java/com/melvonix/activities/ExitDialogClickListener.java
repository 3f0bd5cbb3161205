package com.melvonix.activities;

import android.content.DialogInterface;

/**
 * Finishes the splash screen, then ends the process with System.exit(0), so later lifecycle
 * callbacks may never run.
 */
final class ExitDialogClickListener implements DialogInterface.OnClickListener {
    final SplashView splash;

    /**
     * Instantiates a new exit dialog click listener.
     *
     * @param splash the splash
     */
    ExitDialogClickListener(SplashView splash) {
        this.splash = splash;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        splash.finish();
        System.exit(0);
    }
}
