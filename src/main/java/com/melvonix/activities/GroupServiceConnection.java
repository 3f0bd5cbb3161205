/*
 * Binds GroupGrids to the device service. It stores the service, routes UI messages to the grid's
 * handler, loads devices and groups and starts the service's worker threads. It then sets the
 * all-on toggle from the group brightnesses, or sends command 8 when there are no groups. A result
 * stored in pendingResult before the bind runs once the service is set.
 */
package com.melvonix.activities;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.melvonix.classes.Group;
import com.melvonix.services.ServiceBinder;

import java.util.List;

final class GroupServiceConnection implements ServiceConnection
{

	final GroupGrids grids;
	
	GroupServiceConnection(GroupGrids paramGroupGrids) {
		this.grids=paramGroupGrids;
	}
	@Override
	public final void onServiceConnected(ComponentName comp, IBinder binder) {
	
		ServiceBinder serviceBinder = (ServiceBinder) binder;
		this.grids.service = serviceBinder.getService();
		this.grids.service.setUiHandler(this.grids.handler);
		this.grids.devices = this.grids.service.getDevices();
		this.grids.groups = this.grids.service.getGroups();
		this.grids.adapter.setGroups(this.grids.groups);
		this.grids.service.startWorkerThreads();
        if (grids.groups.size()!=0){
		this.grids.adapter.setGroups(this.grids.groups);
        if (this.grids.groups != null)
				for (Group g : (List<Group>) this.grids.groups) {
					// The toggle switches to turn-off-all as soon as any group has nonzero
					// brightness and the loop stops, e.g. brightnesses 0 then 40 stop at the
					// second group. If every group is 0, the last pass leaves it on turn-on-all.
					if (g.getBrightness()!= 0) {
						this.grids.allOn = true;
						this.grids.toggleButton.setImageResource(R.drawable.btn_turnoffall);
						this.grids.statusText.setText(R.string.tablights_closeall_button);
						break;
					}
					this.grids.allOn = false;
				    this.grids.toggleButton.setImageResource(R.drawable.btn_turnonall);
					this.grids.statusText.setText(R.string.tablights_onall_button);
	}		
       } else{
        // With an empty group list, command 8 is sent with no parameters.
        this.grids.service.sendCommand(8, null);
        Log.i("box", "mService send cmd");
}					
		// A result that came in before the bind is handled now.
		if (this.grids.pendingResult != null) {
			this.grids.pendingResult.run();
			// Cleared after it runs, so a pending result is applied only once.
			this.grids.pendingResult = null;
		}
}

	@Override
	public void onServiceDisconnected(ComponentName componentName)
	{
		// The handler is detached first, because the service field is null after the next line.
		grids.service.setUiHandler(null);
		grids.service = null;
	}

	
}
