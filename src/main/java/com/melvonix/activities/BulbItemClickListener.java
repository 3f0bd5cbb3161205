/*
 * Opens the bulb control screen when a bulb row is tapped, but only if that bulb reports on. Taps
 * on off bulbs do nothing.
 */
package com.melvonix.activities;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

import com.melvonix.classes.Bulb;

final class BulbItemClickListener
  implements AdapterView.OnItemClickListener
{
  final TabLights tabLights;

  BulbItemClickListener(TabLights tabLights)
  {
    this.tabLights = tabLights;
  }
  
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    Bulb bulb = (Bulb)this.tabLights.lightAdapter.getItem(position);
    if (bulb.isOn())
    {
      Intent intent = new Intent(this.tabLights, BulbControlRoot.class);
      intent.putExtra("position", position);
      intent.putExtra("type", 1);
      intent.putExtra("mac", bulb.getId());
      intent.putExtra("lightness", bulb.getBrightness());
      // The bulb's red, green and blue are packed into one ARGB int with alpha fixed at 255.
      intent.putExtra("color", Color.argb(255, bulb.getRed(), bulb.getGreen(), bulb.getBlue()));
      // Started for a result with request code 0, so TabLights is called back when the control
      // screen closes.
      this.tabLights.startActivityForResult(intent, 0);
      // The transition is set on the parent activity, so this needs TabLights hosted inside one.
      this.tabLights.getParent().overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
    }
  }
}
