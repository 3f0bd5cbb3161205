/*
 * On each broadcast, replaces TabLights' shared lights list with the service's current devices and
 * rebinds the adapter. allOn and the menu button stay as they were.
 */
package com.melvonix.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class TabLightsUpdateReceiver
  extends BroadcastReceiver
{
  final TabLights tabLights;

  TabLightsUpdateReceiver(TabLights tabLights)
  {
    this.tabLights = tabLights;
  }
  
  public final void onReceive(Context context, Intent intent)
  {
    this.tabLights.lights = this.tabLights.deviceService.getDevices();
    this.tabLights.lightAdapter.setItems(this.tabLights.lights);
  }
}
