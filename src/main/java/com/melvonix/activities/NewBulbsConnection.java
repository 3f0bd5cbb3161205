/*
 * Binds the NewBulbs screen to the device service. On connect it stores the service, routes the
 * service's messages to the screen's handler, sends command 3, and starts ConnectionPollTask on a
 * new thread as a twenty-second countdown. It also relabels the cancel button as stop. On
 * disconnect it detaches the handler and drops the service.
 */
package com.melvonix.activities;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.melvonix.services.ServiceBinder;

final class NewBulbsConnection implements ServiceConnection {
    final NewBulbs bulbs;


    /**
     * Instantiates a new new bulbs connection.
     *
     * @param bulbs the bulbs
     */
    NewBulbsConnection(NewBulbs bulbs) {
        this.bulbs = bulbs;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        ServiceBinder binder = (ServiceBinder) service;
        bulbs.service = binder.getService();
        bulbs.service.setUiHandler(bulbs.handler);
        // The command is sent only after the UI handler is set, so replies to it reach the screen.
        bulbs.service.sendCommand(3, null);
        Thread timeoutPoller = new Thread(new ConnectionPollTask(this));
        timeoutPoller.start();
        bulbs.cancelButton.setText(bulbs.getString(R.string.search_stop));
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        // The handler is detached before the reference is cleared; in the other order, no
        // reference would be left to detach it through.
        bulbs.service.setUiHandler(null);
        bulbs.service = null;
    }
}
