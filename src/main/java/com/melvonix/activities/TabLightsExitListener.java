/*
 * Confirming the exit dialog has the parent MainView shut down its service, then finishes all
 * tracked activities. Unlike TabInfoStopServiceListener, it does not call stopService.
 */
package com.melvonix.activities;

import android.content.DialogInterface;

import com.melvonix.classes.ActivityTracker;

final class TabLightsExitListener
  implements DialogInterface.OnClickListener
{
  final TabLights tabLights;

  TabLightsExitListener(TabLights tabLights)
  {
    this.tabLights = tabLights;
  }
  
  public final void onClick(DialogInterface dialog, int which)
  {
    ((MainView)this.tabLights.getParent()).shutdownService();
    ActivityTracker.finishAll();
  }
}
