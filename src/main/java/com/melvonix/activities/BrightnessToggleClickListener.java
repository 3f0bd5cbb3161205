/*
 * Toggles the controlled light between off and a remembered level when the power button is tapped.
 * It updates the icon, the slider, the model light and the member bulbs found in the device map.
 * It then sends the new level with the same command 7 and command 2 rows as BrightnessPollTask.
 * The tab's brightness field holds the level to restore on the next tap.
 */
package com.melvonix.activities;

import android.view.View;

import com.melvonix.classes.Bulb;
import com.melvonix.classes.Group;
import com.melvonix.classes.Light;

import java.util.List;
import java.util.Map;

final class BrightnessToggleClickListener implements View.OnClickListener {
    final TabBrightness brightness;

    BrightnessToggleClickListener(TabBrightness brightness) {
        this.brightness = brightness;
    }

    @Override
    public final void onClick(View v) {
        Light light = brightness.bulbControlRoot.getDevice();
        int lightLevel = light.getBrightness();
        // A non-zero level means the light is on, so this tap turns it off.
        if (lightLevel != 0) {
            brightness.powerButton.setImageResource(R.drawable.bulb_on);
            brightness.brightnessFrame.setValue(0);
            // This is read before setBrightness(0) below, so the old level is kept. For example, a
            // light at 70 saves 70 and then goes to 0.
            brightness.brightness = light.getBrightness();
            light.setBrightness(0);
        } else {
            brightness.powerButton.setImageResource(R.drawable.bulb_highlight);
            // With no saved level, for example when the light was off from the start, turning on
            // uses 100.
            if (brightness.brightness == 0) {
                brightness.brightness = 100;
            }

            brightness.brightnessFrame.setValue(brightness.brightness);
            light.setBrightness(brightness.brightness);
        }

        // Member bulbs present in the device map take the new level too. Rows for absent members
        // stay null in the array.
        if (brightness.bulbControlRoot.getType() != 1) {
            Map<String, Bulb> bulbs = brightness.deviceService
                    .getDeviceMap();

            List<String> bulbList = ((Group) brightness.bulbControlRoot.getDevice())
                    .getMembers();
            Object[] temp = new Object[bulbList.size()];
            for (int i = 0; i < bulbList.size(); i++) {
                Bulb bulb = bulbs.get(bulbList.get(i));
                if (bulb != null) {
                    bulb.setBrightness(light.getBrightness());
                    String[] result = new String[]{bulbList.get(i), "", "",
                            "", String.valueOf(light.getBrightness()), ""};
                    temp[i] = result;
                }
            }
            Object[] result = new Object[]{brightness.deviceId, "",
                    "", "", String.valueOf(light.getBrightness()), ""};
            // This uses the same version split as BrightnessPollTask: per-member rows below 2014,
            // and one group row otherwise.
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
                            ((Bulb) light).getId(), "", "",
                            "", String.valueOf(light.getBrightness()), ""});
        }
    }
}
