package com.melvonix.activities;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Sends the Back key in a dialog to the activity's onBackPressed. It returns true only for Back,
 * so every other key keeps the dialog's default handling.
 */
final class BackKeyListener implements DialogInterface.OnKeyListener {
    final SplashView splash;

    /**
     * Instantiates a new back key listener.
     *
     * @param splash the splash
     */
    BackKeyListener(SplashView splash) {
        this.splash = splash;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode,
                               KeyEvent event) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Key down and key up both arrive here; Back acts once, on key down.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                splash.onBackPressed();
            }
            result = true;
        }

        return result;
    }
}
