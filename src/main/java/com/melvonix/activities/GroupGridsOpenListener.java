/*
 * Opens the GroupGrids screen from the lights tab. The slide transition is set on the parent
 * activity that hosts the tab.
 */
package com.melvonix.activities;

import android.content.Intent;
import android.view.View;

final class GroupGridsOpenListener
  implements View.OnClickListener
{
  final TabLights tabLights;

  GroupGridsOpenListener(TabLights tabLights)
  {
    this.tabLights = tabLights;
  }
  
  public final void onClick(View view)
  {
    Intent intent = new Intent(this.tabLights, GroupGrids.class);
    this.tabLights.startActivity(intent);
    this.tabLights.getParent().overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
  }
}
