/*
 * A Callback that, when done, sets the brightness tab's dirty flag under its lock. This lets
 * BrightnessPollTask resume sending slider levels to the lamp.
 */
package com.melvonix.activities;

import com.melvonix.classes.Callback;

final class BrightnessStartListener implements Callback {
    final TabBrightness brightness;

    BrightnessStartListener(TabBrightness brightness) {
        this.brightness = brightness;
    }

    @Override
    public final void onDone() {
        synchronized (brightness.lock) {
            brightness.dirty = true;
        }
    }
}
