/*
 * Applies a brightness value delivered as a decimal string. It clears dirty so BrightnessPollTask
 * stops sending slider levels, sets the power icon, and stores the level in the tab and the model
 * light. It then sends the original string to the lamp, with command 7 for a group or command 2
 * for a single bulb.
 */
package com.melvonix.activities;

import com.melvonix.classes.ValueListener;
import com.melvonix.classes.Group;
import com.melvonix.classes.Bulb;

import java.util.List;

final class BrightnessValueCallback implements ValueListener {
    final TabBrightness brightness;

    BrightnessValueCallback(TabBrightness brightness) {
        this.brightness = brightness;
    }

    @Override
    public final void onValue(Object obj) {
        synchronized (brightness.lock) {
            brightness.dirty = false;
        }

        // The obj must be a String holding an integer, or this line throws. Any such failure comes
        // after dirty has already been cleared.
        int level = Integer.valueOf((String) obj);

        // For example, "35" shows bulb_highlight and "0" or "-5" shows bulb_on.
        if (level > 0) {
            brightness.powerButton.setImageResource(R.drawable.bulb_highlight);
        } else if (level <= 0) {
            brightness.powerButton.setImageResource(R.drawable.bulb_on);
        }
        brightness.brightness = level;
        brightness.bulbControlRoot.getDevice().setBrightness(level);

        if (brightness.bulbControlRoot.getType() != 1) {
            List<String> bulbList = ((Group) brightness.bulbControlRoot.getDevice())
                    .getMembers();
            // One row per member, as BrightnessPollTask builds them.
            Object[] temp = new Object[bulbList.size()];
            // Unlike the poll and toggle paths, this path updates no member Bulb objects, and
            // every member gets a row whether or not it is in the device map.
            for (int i = 0; i < bulbList.size(); i++) {
                temp[i] = new String[]{bulbList.get(i), "", "", "", (String) obj, ""};
            }

            Object[] result = new Object[]{brightness.deviceId, "",
                    "", "", (String) obj, ""};
            // Below version code 2014 the per-member rows are sent; otherwise one row for the
            // group's deviceId is sent.
            if (brightness.deviceService.getDeviceManager()
                    .getVersionCode() < 2014)
                brightness.deviceService.sendCommand(
                        7, temp);
            else
                brightness.deviceService.sendCommand(
                        7, result);
        } else {
            brightness.deviceService
                    .sendCommand(2, new String[]{
                            ((Bulb) brightness.bulbControlRoot.getDevice()).getId(), "",
                            "", "", (String) obj, ""});
        }
    }
}
