package com.melvonix.activities;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

import com.melvonix.classes.Bulb;
import com.melvonix.classes.Tile;

import java.util.Iterator;

final class SceneItemClickListener
  implements AdapterView.OnItemClickListener
{
  final TabScenes tabScenes;

  SceneItemClickListener(TabScenes tabScenes)
  {
    this.tabScenes = tabScenes;
  }
  
  /**
   * Applies a scene: every bulb stored in the tile gets one entry, and all entries go out together
   * as command 14.
   */
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    Tile scene = (Tile)this.tabScenes.sceneAdapter.getItem(position);
    Object[] bulbCommands = new Object[scene.getProperties().size()];
    int index = 0;
    Iterator iterator = scene.getProperties().values().iterator();
    while (iterator.hasNext())
    {
      Bulb bulb = (Bulb)iterator.next();
      String bulbId = bulb.getId();
      int color = bulb.getColor();
      // Fields are id, red, green, blue, brightness, empty; color 0xFF00FF00 gives "0", "255",
      // "0".
      bulbCommands[index] = new String[] { bulbId, String.valueOf(Color.red(color)), String.valueOf(Color.green(color)), String.valueOf(Color.blue(color)), String.valueOf(bulb.getBrightness()), "" };
      bulb.setColor(color);
      // Each bulb is pushed to the service, which replaces the live one by id, before the combined
      // command is sent. It goes as a copy, so a later edit of the live bulb leaves the scene as
      // it is.
      this.tabScenes.deviceService.updateDevice(new Bulb(bulbId, bulb.isOn(), bulb.getColorMode(), color, bulb.getBrightness(), 0));
      index++;
    }
    this.tabScenes.deviceService.sendCommand(14, bulbCommands);
  }
}
