/*
 * Turns every light on or off with one tap on the lights tab. It works on state owned by
 * TabLights: the lights list, the allOn flag, the menu button and title, and the device service.
 * Each tap flips allOn, sets each bulb and group to the new brightness and changes the button to
 * offer the opposite action next. It then sends command code 7, shaped by the box version, and
 * rebinds the adapter.
 */
package com.melvonix.activities;

import android.util.Log;
import android.view.View;

import com.melvonix.classes.Bulb;
import com.melvonix.classes.Group;

import java.util.List;

/**
 * Switches every bulb and group between brightness 0 and 100. allOn records which of the two was
 * set last.
 */
final class AllLightsToggleListener
  implements View.OnClickListener
{
  /**
   * The owning tab; every piece of state this listener reads or writes lives on it.
   */
  final TabLights tabLights;

  AllLightsToggleListener(TabLights tabLights)
  {
    this.tabLights = tabLights;
  }
  
  public final void onClick(View view)
  {
    // With no list loaded, the tap only logs, so allOn and the button keep their previous state.
    if (this.tabLights.lights == null)
    {
      Log.e("TabLights", "list is null");
      return;
    }
    // One six-field array per bulb, in list order; only the id and brightness fields get values,
    // the rest are empty strings.
    Object[] bulbCommands = new Object[this.tabLights.lights.size()];
    // The branch follows the old state: a tap while allOn is true sets everything to 0, and the
    // button then offers turn-on.
    if (this.tabLights.allOn)
    {
      this.tabLights.allOn = false;
      this.tabLights.menuButton.setImageResource(R.drawable.btn_turnonall);
      this.tabLights.titleText.setText(R.string.tablights_onall_button);
      for (int index = 0; index < this.tabLights.lights.size(); index++)
      {
        Bulb bulb = (Bulb)this.tabLights.lights.get(index);
        String bulbId = bulb.getId();
        bulb.setBrightness(0);
        this.tabLights.lights.set(index, bulb);
        bulbCommands[index] = new String[] { bulbId, "", "", "", "0", "" };
      }
      List groups = this.tabLights.deviceService.getGroups();
      for (int index = 0; index < groups.size(); index++) {
        ((Group)groups.get(index)).setBrightness(0);
      }
    }
    else
    {
      this.tabLights.allOn = true;
      this.tabLights.menuButton.setImageResource(R.drawable.btn_turnoffall);
      this.tabLights.titleText.setText(R.string.tablights_closeall_button);
      for (int index = 0; index < this.tabLights.lights.size(); index++)
      {
        Bulb bulb = (Bulb)this.tabLights.lights.get(index);
        String bulbId = bulb.getId();
        bulb.setBrightness(100);
        this.tabLights.lights.set(index, bulb);
        bulbCommands[index] = new String[] { bulbId, "", "", "", "100", "" };
      }
      List groups = this.tabLights.deviceService.getGroups();
      for (int index = 0; index < groups.size(); index++) {
        ((Group)groups.get(index)).setBrightness(100);
      }
    }
    // A single command to the literal id G000 that carries only the new brightness.
    Object[] groupCommand = new Object[6];
    groupCommand[0] = "G000";
    groupCommand[1] = "";
    groupCommand[2] = "";
    groupCommand[3] = "";
    // allOn was already flipped above, so it holds the new state here.
    if (this.tabLights.allOn) {
      groupCommand[4] = "100";
    } else {
      groupCommand[4] = "0";
    }
    groupCommand[5] = "";
    // Version codes below 2014 get the per-bulb arrays, and 2014 and above get the single command.
    // Both go out as command code 7.
    if (this.tabLights.deviceService.getDeviceManager().getVersionCode() < 2014) {
      this.tabLights.deviceService.sendCommand(7, bulbCommands);
    } else {
      this.tabLights.deviceService.sendCommand(7, groupCommand);
    }
    // Rebinds the adapter to the same list so the rows redraw with the new brightness.
    this.tabLights.lightAdapter.setItems(this.tabLights.lights);
  }
}
