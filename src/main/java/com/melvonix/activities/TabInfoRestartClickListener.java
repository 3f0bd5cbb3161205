/*
 * With the box ready, restart sends command code 12; otherwise the app relaunches itself through
 * its own launcher intent.
 */
package com.melvonix.activities;

import android.content.Intent;
import android.util.Log;
import android.view.View;

final class TabInfoRestartClickListener
  implements View.OnClickListener
{
  final TabInfo tabInfo;

  TabInfoRestartClickListener(TabInfo tabInfo)
  {
    this.tabInfo = tabInfo;
  }
  
  public final void onClick(View view)
  {
    if (this.tabInfo.deviceService.getDeviceManager().isReady())
    {
      this.tabInfo.deviceService.sendCommand(12, null);
      return;
    }
    Log.d("DeviceService", "restart application...");
    // getLaunchIntentForPackage returns null for a package with no launcher activity.
    Intent launchIntent = this.tabInfo.getBaseContext().getPackageManager().getLaunchIntentForPackage(this.tabInfo.getBaseContext().getPackageName());
    this.tabInfo.startActivity(launchIntent);
  }
}
