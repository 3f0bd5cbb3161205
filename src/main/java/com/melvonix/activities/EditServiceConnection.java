/*
 * Connects EditView to the device service. On bind it stores the service, routes the service's UI
 * messages to the editor's handler and loads the device list into the adapter; on disconnect it
 * detaches the handler.
 */
package com.melvonix.activities;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.melvonix.services.ServiceBinder;

final class EditServiceConnection implements ServiceConnection {

	final EditView editView;

	EditServiceConnection(EditView paramEditView) {
		this.editView = paramEditView;
	}

	@Override
	public final void onServiceConnected(ComponentName comp, IBinder binder) {
		ServiceBinder serviceBinder = (ServiceBinder) binder;
		editView.service = serviceBinder.getService();
		editView.service.setUiHandler(editView.handler);
		editView.items = editView.service.getDevices();
		editView.adapter.setItems(editView.items);
	}

	@Override
	public final void onServiceDisconnected(ComponentName componentName) {
		// The handler is detached first, because the service field is null after the next line.
		editView.service.setUiHandler(null);
		editView.service = null;
	}
}
