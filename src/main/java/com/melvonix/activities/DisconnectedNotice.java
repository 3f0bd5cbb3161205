package com.melvonix.activities;

import android.widget.Toast;

/**
 * Runs on the UI thread and tells the user that the box can no longer be reached.
 */
final class DisconnectedNotice implements Runnable {
    final MainView mainView;

    DisconnectedNotice(MainView mainView) {
        this.mainView = mainView;
    }

    @Override
    public final void run() {
        Toast.makeText(mainView, mainView.getString(R.string.tabinfo_group_box_status_disconnected),
                Toast.LENGTH_LONG).show();
    }
}
