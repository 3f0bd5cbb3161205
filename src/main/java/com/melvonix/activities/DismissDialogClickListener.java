/*
 * Handles the neutral button of the host picker. It closes the picker, reopens the manual IP
 * dialog and stops the ring animation, so the user can type an address instead of choosing one.
 */
package com.melvonix.activities;

import android.content.DialogInterface;

final class DismissDialogClickListener implements DialogInterface.OnClickListener {
    final SplashHandler handler;

    /**
     * Instantiates a new dismiss dialog click listener.
     *
     * @param handler the handler
     */
    DismissDialogClickListener(SplashHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        handler.splash.pendingDialog.dismiss();
        SplashView.ipInputDialog.show();
        handler.splash.ringAnimation.cancel();
    }
}
