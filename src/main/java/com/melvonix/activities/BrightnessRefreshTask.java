/*
 * A Runnable whose only work is telling the brightness tab's device service to start its worker
 * threads.
 */
package com.melvonix.activities;

final class BrightnessRefreshTask implements Runnable {
    final TabBrightness brightness;

    BrightnessRefreshTask(TabBrightness brightness) {
        this.brightness = brightness;
    }

    @Override
    public final void run() {
        brightness.deviceService.startWorkerThreads();
    }
}
