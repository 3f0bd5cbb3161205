/*
 * Refreshes GroupGrids with the service's group list on the UI thread.
 */
package com.melvonix.activities;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class GroupGridsHandler extends Handler {
	final GroupGrids grids;
	
	GroupGridsHandler(GroupGrids paramGroupGrids) {
		this.grids=paramGroupGrids;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Log.i("box", "handler receive");
		switch (msg.what) {
		// Message 204 carries no data; the groups are fetched again from the service, which must
		// already be bound, and passed to the adapter.
		case 204:
			Log.i("box", "receive group list");
			this.grids.groups = this.grids.service.getGroups();
			this.grids.adapter.setGroups(this.grids.groups);
			break;
		}
	}
}
