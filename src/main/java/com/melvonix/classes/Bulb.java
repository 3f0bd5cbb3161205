/*
 * Holds one bulb's reported state: id, on flag, color mode, packed color int, brightness and
 * saturation. receive in BoxConnection builds these from S, GLB and NEW lines. The name starts
 * equal to the id, and only brightness and color can be changed after construction.
 */
package com.melvonix.classes;

import android.graphics.Color;

import java.io.Serializable;

public final class Bulb extends Light implements Serializable {
    private String id;
    private String name;
    private boolean on;
    private int colorMode;
    private int color;
    private int brightness;
    private int saturation;

    public Bulb(String id, boolean on, int inColorMode, int inColor, int inBrightness, int inSaturation) {
        this.id = id;
        this.name = id;
        this.on = on;
        this.colorMode = inColorMode;
        this.color = inColor;
        this.brightness = inBrightness;
        this.saturation = inSaturation;
    }

    public final String getId() {
        return this.id;
    }

    @Override
    public final void setBrightness(int value) {
        this.brightness = value;
    }

    @Override
    public final void setColor(int value) {
        this.color = value;
    }

    public final boolean isOn() {
        return this.on;
    }

    public final int getColorMode() {
        return colorMode;
    }

    /**
     * The red, green and blue getters unpack 0–255 components from the packed color with
     * android.graphics.Color.
     */
    public final int getRed() {
        return Color.red(this.color);
    }

    public final int getGreen() {
        return Color.green(this.color);
    }

    public final int getBlue() {
        return Color.blue(this.color);
    }

    @Override
    public final int getBrightness() {
        return brightness;
    }

    @Override
    public final int getColor() {
        return color;
    }
}
