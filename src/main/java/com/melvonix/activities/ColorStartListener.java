/*
 * A Callback that sets the colour tab's active flag under its lock. It is the same flag a seek-bar
 * drag sets.
 */
package com.melvonix.activities;

import com.melvonix.classes.Callback;

final class ColorStartListener implements Callback {
    final TabColor color;

    ColorStartListener(TabColor tabColor) {
        color = tabColor;
    }

    @Override
    public final void onDone() {
        synchronized (color.lock) {
            color.active = true;
        }
    }
}
