/*
 * Confirming this dialog shuts the app down. The parent MainView shuts down its service link,
 * DeviceService is stopped by intent, and ActivityTracker finishes all tracked activities.
 */
package com.melvonix.activities;

import android.content.DialogInterface;
import android.content.Intent;

import com.melvonix.classes.ActivityTracker;
import com.melvonix.services.DeviceService;

final class TabInfoStopServiceListener
  implements DialogInterface.OnClickListener
{
  final TabInfo tabInfo;

  TabInfoStopServiceListener(TabInfo tabInfo)
  {
    this.tabInfo = tabInfo;
  }
  
  public final void onClick(DialogInterface dialog, int which)
  {
    ((MainView)this.tabInfo.getParent()).shutdownService();
    Intent serviceIntent = new Intent(this.tabInfo, DeviceService.class);
    this.tabInfo.stopService(serviceIntent);
    ActivityTracker.finishAll();
  }
}
