/*
 * On each broadcast, reloads the info list from the service's current devices; deviceService must
 * be bound by then.
 */
package com.melvonix.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class TabInfoUpdateReceiver
  extends BroadcastReceiver
{
  final TabInfo tabInfo;

  TabInfoUpdateReceiver(TabInfo tabInfo)
  {
    this.tabInfo = tabInfo;
  }
  
  public final void onReceive(Context context, Intent intent)
  {
    this.tabInfo.infoAdapter.setItems(this.tabInfo.deviceService.getDevices());
  }
}
