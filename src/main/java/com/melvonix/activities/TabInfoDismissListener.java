/*
 * Info tab dialog button that does nothing, so tapping it only closes the dialog.
 */
package com.melvonix.activities;

import android.content.DialogInterface;

final class TabInfoDismissListener
  implements DialogInterface.OnClickListener
{
  final TabInfo tabInfo;

  TabInfoDismissListener(TabInfo tabInfo)
  {
    this.tabInfo = tabInfo;
  }
  
  public final void onClick(DialogInterface dialog, int which) {}
}
