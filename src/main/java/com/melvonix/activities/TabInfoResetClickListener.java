/*
 * Sends command code 15 when reset is tapped, but only while the tab's device reports ready;
 * otherwise the tap is ignored.
 */
package com.melvonix.activities;

import android.view.View;

final class TabInfoResetClickListener
  implements View.OnClickListener
{
  final TabInfo tabInfo;

  TabInfoResetClickListener(TabInfo tabInfo)
  {
    this.tabInfo = tabInfo;
  }
  
  public final void onClick(View view)
  {
    if (this.tabInfo.device.isReady()) {
      this.tabInfo.deviceService.sendCommand(15, null);
    }
  }
}
