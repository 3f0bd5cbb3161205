/*
 * Lights tab dialog button that does nothing, so tapping it only closes the dialog.
 */
package com.melvonix.activities;

import android.content.DialogInterface;

final class TabLightsDismissListener
  implements DialogInterface.OnClickListener
{
  final TabLights tabLights;

  TabLightsDismissListener(TabLights tabLights)
  {
    this.tabLights = tabLights;
  }
  
  public final void onClick(DialogInterface dialog, int which) {}
}
