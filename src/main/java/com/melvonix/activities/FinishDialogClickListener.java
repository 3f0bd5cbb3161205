package com.melvonix.activities;

import android.content.DialogInterface;

/**
 * Finishes the splash screen through the Wi-Fi listener's splash field. Unlike the exit listeners,
 * it does not call System.exit.
 */
final class FinishDialogClickListener implements DialogInterface.OnClickListener {

    final WifiDialogClickListener parent;

    /**
     * Instantiates a new finish dialog click listener.
     *
     * @param parent the parent
     */
    FinishDialogClickListener(WifiDialogClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        parent.splash.finish();
    }
}
