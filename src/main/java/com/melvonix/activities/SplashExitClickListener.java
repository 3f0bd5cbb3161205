package com.melvonix.activities;

import android.content.DialogInterface;

/**
 * Finishes the splash screen, then ends the whole process with System.exit(0).
 */
final class SplashExitClickListener implements DialogInterface.OnClickListener {
    final SplashView splash;

    /**
     * Instantiates a new splash exit click listener.
     *
     * @param splash the splash
     */
    SplashExitClickListener(SplashView splash) {
        this.splash = splash;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        splash.finish();
        System.exit(0);
    }
}
