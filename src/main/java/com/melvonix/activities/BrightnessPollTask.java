/*
 * A TimerTask that pushes the slider's brightness to the lamp, but only while dirty is set under
 * the tab's shared lock. Each run reads brightnessFrame and posts a message to the tab's handler
 * when the power icon may need to change. It then stores the level and sends it through
 * deviceService, using command 7 for a group (type other than 1) and command 2 for a single bulb.
 * BrightnessStartListener sets dirty and BrightnessValueCallback clears it, so polling sends
 * nothing between those two events.
 */
package com.melvonix.activities;

import android.os.Message;
import android.util.Log;

import com.melvonix.classes.Bulb;
import com.melvonix.classes.Group;

import java.util.List;
import java.util.Map;
import java.util.TimerTask;

final class BrightnessPollTask extends TimerTask {
    final TabBrightness brightness;

    /**
     * Instantiates a new brightness poll task.
     *
     * @param brightness the brightness
     */
    BrightnessPollTask(TabBrightness brightness) {
        super();
        this.brightness = brightness;
    }

    @Override
    public final void run() {
        // The lock is the one the start and value callbacks use for dirty, so a flag change cannot
        // land halfway through a run.
        synchronized (brightness.lock) {
            if (brightness.dirty) {
                int level = brightness.brightnessFrame.getValue();
                // A message is posted only when the icon may change. That happens on a rise from
                // zero or below to a positive level (stored 0, slider 40), or whenever the slider
                // is at zero or below. A move from 40 to 60 posts nothing.
                if (level > 0 && brightness.brightness <= 0) {
                    Message msg = brightness.handler.obtainMessage();
                    msg.arg1 = level;
                    brightness.handler.sendMessage(msg);
                } else if (level <= 0) {
                    Message msg = brightness.handler.obtainMessage();
                    msg.arg1 = level;
                    brightness.handler.sendMessage(msg);
                }
                // The level is stored after the comparison above, so the next run compares against
                // this one.
                brightness.brightness = level;
                Log.d("TabBrightness", "Lighnt is " + String.valueOf(level));
                if (brightness.bulbControlRoot.getType() != 1) {
                    Map<String, Bulb> bulbs = brightness.deviceService
                            .getDeviceMap();

                    @SuppressWarnings("unchecked")
                    List<String> bulbList = ((Group) brightness.bulbControlRoot
                            .getDevice()).getMembers();
                    // The array has one slot per group member. A member missing from the device
                    // map leaves its slot null and its bulb unchanged.
                    Object[] temp = new Object[bulbList.size()];
                    for (int i = 0; i < bulbList.size(); i++) {
                        Bulb bulb = bulbs.get(bulbList.get(i));
                        if (bulb != null) {
                            bulb.setBrightness(brightness.brightness);
                            String[] result = new String[]{bulbList.get(i), "",
                                    "", "", String.valueOf(level), ""};
                            temp[i] = result;
                        }
                    }
                    Object[] result = new Object[]{brightness.deviceId, "", "",
                            "", String.valueOf(level), ""};
                    // A device manager version code below 2014 gets one six-field row per member.
                    // Newer ones get a single row addressed to the group's deviceId. In both cases
                    // the level is in the fifth field.
                    if (brightness.deviceService.getDeviceManager().getVersionCode() < 2014)
                        brightness.deviceService.sendCommand(
                                7, temp);
                    else
                        brightness.deviceService.sendCommand(
                                7, result);

                } else {
                    // A single bulb is addressed by its own id with command 2, using the same
                    // six-field layout.
                    brightness.deviceService.sendCommand(2,
                            new String[]{
                                    ((Bulb) brightness.bulbControlRoot.getDevice()).getId(),
                                    "", "", "", String.valueOf(level), ""});
                }
            }
        }
    }
}
