/*
 * Drives the colour tab's saturation seek bar. Each progress change stores saturation and
 * recomputes the preview colour through TabColor.updateColor, and active stays true under the
 * shared lock during a drag. On release it re-reads the bar, recomputes, and takes the resulting
 * colour from colorFrame. It stores that colour on the model light and the member bulbs, then
 * sends the RGB to the lamp with command 7 for a group or command 2 for a single bulb.
 */
package com.melvonix.activities;

import android.graphics.Color;
import android.widget.SeekBar;

import com.melvonix.classes.Bulb;
import com.melvonix.classes.Group;

import java.util.List;
import java.util.Map;

final class ColorSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final TabColor color;
    /**
     * Instantiates a new color seek bar listener.
     *
     * @param tabColor the color
     */
    ColorSeekBarListener(TabColor tabColor) {
        color = tabColor;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        // This runs for drags and for programmatic changes alike, since fromUser is not checked.
        // Only the preview changes here; nothing is sent.
        color.saturation = progress;
        TabColor.updateColor(color);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        // ColorStartListener sets the same flag; it is cleared again on release.
        synchronized (color.lock) {
            color.active = true;
        }
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        synchronized (color.lock) {
            color.active = false;
        }

        // The progress is read again so the colour sent matches the bar's final position.
        color.saturation = seekBar.getProgress();
        TabColor.updateColor(color);
        int clr = color.colorFrame.getColor();
        // For example, the opaque colour 0xFFFF8000 yields r 255, g 128 and b 0, which are sent as
        // the strings "255", "128" and "0".
        int r = Color.red(clr);
        int g = Color.green(clr);
        int b = Color.blue(clr);
        color.bulbControlRoot.getDevice().setColor(clr);

        if (color.bulbControlRoot.getType() != 1) {
            Map<String, Bulb> bulbs = color.deviceService
                    .getDeviceMap();

            @SuppressWarnings("unchecked")
            List<String> bulbList = ((Group) color.bulbControlRoot.getDevice())
                    .getMembers();
            // Unlike the brightness paths, every member gets a row here, so the array has no null
            // slots.
            Object[] temp = new Object[bulbList.size()];
            for (int i = 0; i < bulbList.size(); i++) {
                // A member missing from the device map, such as a bulb gone offline, keeps its row
                // but has no bulb to colour.
                Bulb bulb = bulbs.get(bulbList.get(i));
                if (bulb != null) {
                    bulb.setColor(clr);
                }

                // The RGB goes in fields two to four. The fifth field, which carries the level in
                // the brightness commands, is left empty.
                String[] result = new String[]{bulbList.get(i),
                        String.valueOf(r), String.valueOf(g), String.valueOf(b),
                        "", ""};
                temp[i] = result;
            }
            Object[] result = new Object[]{color.deviceId,
                    String.valueOf(r),
                    String.valueOf(g),
                    String.valueOf(b), "", ""};
            // Below version code 2014 the per-member rows are sent; otherwise one row for the
            // group's deviceId is sent.
            if (color.deviceService.getDeviceManager().getVersionCode() < 2014)
                color.deviceService.sendCommand(7,
                        temp);
            else
                color.deviceService.sendCommand(7,
                        result);
        } else {
            // A single bulb gets command 2 with its own id and the same RGB fields.
            color.deviceService.sendCommand(2, new Object[]{
                    ((Bulb) color.bulbControlRoot.getDevice()).getId(), String.valueOf(r),
                    String.valueOf(g), String.valueOf(b), "", ""});
        }

    }
}
