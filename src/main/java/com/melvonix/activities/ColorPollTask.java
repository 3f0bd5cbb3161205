/*
 * Timer task that runs only while TabColor's active flag is set. It reads the colour in the colour
 * frame, posts it to the tab's handler as message 1001, stores it on the device and sends it to
 * the bulb or group. The whole run holds TabColor's lock, so once ColorPickListener clears the
 * flag, no further send starts.
 */
package com.melvonix.activities;

import android.graphics.Color;
import android.os.Message;

import com.melvonix.classes.Bulb;
import com.melvonix.classes.Group;

import java.util.List;
import java.util.Map;
import java.util.TimerTask;

final class ColorPollTask
  extends TimerTask
{
  final TabColor tabColor;

  ColorPollTask(TabColor tabColor)
  {
    this.tabColor = tabColor;
  }
  
  public final void run()
  {
    int index = 0;
    synchronized (this.tabColor.lock)
    {
      if (this.tabColor.active)
      {
        int color = this.tabColor.colorFrame.getColor();
        // Timer tasks run on the timer's own thread, so the colour is posted to the handler, not
        // applied to views here.
        Message message = this.tabColor.handler.obtainMessage(1001, Integer.valueOf(color));
        this.tabColor.handler.sendMessage(message);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        this.tabColor.bulbControlRoot.getDevice().setColor(color);
        // Type 1 is a single bulb. Any other type is cast to Group, and its member ids are looked
        // up in the device map.
        if (this.tabColor.bulbControlRoot.getType() != 1)
        {
          Map deviceMap = this.tabColor.deviceService.getDeviceMap();
          List members = ((Group)this.tabColor.bulbControlRoot.getDevice()).getMembers();
          Object[] bulbCommands = new Object[members.size()];
          for (; index < members.size(); index++)
          {
            Bulb bulb = (Bulb)deviceMap.get(members.get(index));
            if (bulb != null)
            {
              bulb.setColor(color);
              // Brightness is left empty here, unlike in ColorPickListener, so only the colour
              // fields carry values.
              bulbCommands[index] = new String[] { (String)members.get(index), String.valueOf(red), String.valueOf(green), String.valueOf(blue), "", "" };
            }
          }
          Object[] groupCommand = new Object[6];
          groupCommand[0] = this.tabColor.deviceId;
          groupCommand[1] = String.valueOf(red);
          groupCommand[2] = String.valueOf(green);
          groupCommand[3] = String.valueOf(blue);
          groupCommand[4] = "";
          groupCommand[5] = "";
          // Below version code 2014 the per-member arrays are sent, otherwise the one group
          // command. Both use command code 7.
          if (this.tabColor.deviceService.getDeviceManager().getVersionCode() < 2014) {
            this.tabColor.deviceService.sendCommand(7, bulbCommands);
          } else {
            this.tabColor.deviceService.sendCommand(7, groupCommand);
          }
        }
        else
        {
          this.tabColor.deviceService.sendCommand(2, new Object[] { ((Bulb)this.tabColor.bulbControlRoot.getDevice()).getId(), String.valueOf(red), String.valueOf(green), String.valueOf(blue), "", "" });
        }
      }
    }
  }
}
