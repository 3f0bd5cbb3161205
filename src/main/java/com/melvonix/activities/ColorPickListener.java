/*
 * Applies the colour the user settles on. It clears TabColor's active flag first, which stops
 * ColorPollTask from sending more colours. Then it shows the colour, stores it on the controlled
 * device, and sends it to one bulb or to each member of a group.
 */
package com.melvonix.activities;

import android.graphics.Color;

import com.melvonix.classes.Bulb;
import com.melvonix.classes.Group;
import com.melvonix.classes.ValueListener;

import java.util.List;
import java.util.Map;

final class ColorPickListener
  implements ValueListener
{
  final TabColor tabColor;

  ColorPickListener(TabColor tabColor)
  {
    this.tabColor = tabColor;
  }
  
  @Override
  public final void onValue(Object value)
  {
    // This uses the same lock ColorPollTask holds for its whole run, so a poll already sending
    // finishes before the flag drops.
    synchronized (this.tabColor.lock)
    {
      this.tabColor.active = false;
    }
    int color = ((Integer)value).intValue();
    this.tabColor.colorFrame.setColor(color);
    int red = Color.red(color);
    int green = Color.green(color);
    int blue = Color.blue(color);
    this.tabColor.bulbControlRoot.getDevice().setColor(color);
    // Any type other than 1 is handled as a group, and the device is cast to Group.
    if (this.tabColor.bulbControlRoot.getType() != 1)
    {
      Map deviceMap = this.tabColor.deviceService.getDeviceMap();
      List members = ((Group)this.tabColor.bulbControlRoot.getDevice()).getMembers();
      Object[] bulbCommands = new Object[members.size()];
      for (int index = 0; index < members.size(); index++)
      {
        // Members are ids looked up in the service's device map. An id with no bulb leaves its
        // slot in bulbCommands null.
        Bulb bulb = (Bulb)deviceMap.get(members.get(index));
        if (bulb != null)
        {
          bulb.setColor(color);
          // Each member keeps its own brightness; only its colour is changed.
          bulbCommands[index] = new String[] { (String)members.get(index), String.valueOf(red), String.valueOf(green), String.valueOf(blue), String.valueOf(bulb.getBrightness()), "" };
        }
      }
      Object[] groupCommand = new Object[6];
      groupCommand[0] = this.tabColor.deviceId;
      groupCommand[1] = String.valueOf(red);
      groupCommand[2] = String.valueOf(green);
      groupCommand[3] = String.valueOf(blue);
      // The group command leaves brightness empty, so only the colour fields carry values.
      groupCommand[4] = "";
      groupCommand[5] = "";
      // Below version 2014 every member bulb gets its own command, else one group command is sent
      if (this.tabColor.deviceService.getDeviceManager().getVersionCode() < 2014)
      {
        this.tabColor.deviceService.sendCommand(7, bulbCommands);
        return;
      }
      this.tabColor.deviceService.sendCommand(7, groupCommand);
      return;
    }
    // Single bulb: command code 2 with the colour and the device's current brightness.
    Object[] bulbCommand = new Object[6];
    bulbCommand[0] = ((Bulb)this.tabColor.bulbControlRoot.getDevice()).getId();
    bulbCommand[1] = String.valueOf(red);
    bulbCommand[2] = String.valueOf(green);
    bulbCommand[3] = String.valueOf(blue);
    bulbCommand[4] = String.valueOf(this.tabColor.bulbControlRoot.getDevice().getBrightness());
    bulbCommand[5] = "";
    this.tabColor.deviceService.sendCommand(2, bulbCommand);
  }
}
