/*
 * Starts a lights refresh. Sync is disabled and the progress bar shown until TabLightsHandler
 * handles the list reply, and loadTask runs on a new thread.
 */
package com.melvonix.activities;

import android.view.View;

final class LightsRefreshClickListener
  implements View.OnClickListener
{
  final TabLights tabLights;

  LightsRefreshClickListener(TabLights tabLights)
  {
    this.tabLights = tabLights;
  }
  
  public final void onClick(View view)
  {
    System.out.println("start to refresh");
    this.tabLights.syncButton.setEnabled(false);
    this.tabLights.progressBar.setVisibility(View.VISIBLE);
    new Thread(this.tabLights.loadTask).start();
  }
}
