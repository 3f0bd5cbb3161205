/*
 * Switches the brightness tab's power-button image. For message 0, an arg1 at or below zero shows
 * bulb_on and any positive arg1 shows bulb_highlight. BrightnessPollTask posts these through
 * obtainMessage(), which leaves what at 0.
 */
package com.melvonix.activities;

import android.os.Handler;
import android.os.Message;

final class BrightnessHandler extends Handler {
    final TabBrightness brightness;

    BrightnessHandler(TabBrightness brightness) {
        super();
        this.brightness = brightness;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0: {
                // The arg1 is the slider level. For example, 0 shows bulb_on and 40 shows
                // bulb_highlight.
                if (msg.arg1 <= 0) {
                    brightness.powerButton.setImageResource(R.drawable.bulb_on);
                } else {
                    brightness.powerButton.setImageResource(R.drawable.bulb_highlight);
                }
            }
            break;
        }
    }
}
