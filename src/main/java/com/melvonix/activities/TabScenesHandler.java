/*
 * Reloads the scene list from the device service on the UI thread.
 */
package com.melvonix.activities;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class TabScenesHandler extends Handler {
	final TabScenes scenes;
	TabScenesHandler(TabScenes paramTabScenes) {
		this.scenes=paramTabScenes;
	}
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// Message 211 fetches all scenes again and hides the empty view, whatever number of scenes
		// comes back.
		case 211:
			scenes.sceneAdapter.setItems(scenes.deviceService.getScenes());
			scenes.emptyView.setVisibility(View.GONE);
			break;
		}
	}
}
