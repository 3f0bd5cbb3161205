/*
 * On each broadcast, sends command code 13 through the scenes tab's device service. If that
 * service is missing, it falls back to a delayed attempt posted on a Handler of the receiving
 * thread.
 */
package com.melvonix.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

final class SceneConfigReceiver
  extends BroadcastReceiver
{
  final TabScenes tabScenes;

  SceneConfigReceiver(TabScenes tabScenes)
  {
    this.tabScenes = tabScenes;
  }
  
  public final void onReceive(Context context, Intent intent)
  {
    System.out.println("confug");
    if (this.tabScenes.deviceService != null)
    {
      this.tabScenes.deviceService.sendCommand(13, null);
      return;
    }
    // Service not bound yet, try once more a second later
    new Handler().postDelayed(new SceneConfigRetryRunnable(this), 1000L);
  }
}
