/*
 * Exits the app once the exit dialog is confirmed: it shuts down the parent MainView's service
 * use, stops DeviceService and ends the process.
 */
package com.melvonix.activities;

import android.content.DialogInterface;
import android.content.Intent;

import com.melvonix.services.DeviceService;

final class ExitDialogListener implements DialogInterface.OnClickListener {
	final TabScenes scenes;
	ExitDialogListener(TabScenes paramTabScenes) {
		this.scenes=paramTabScenes;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		((MainView) scenes.getParent()).shutdownService();
		Intent intent = new Intent(scenes, DeviceService.class);
		scenes.stopService(intent);
		// Ends the whole process, so nothing runs after this call.
		System.exit(0);
	}
}
