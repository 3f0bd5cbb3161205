/*
 * Abstract base for anything with a brightness and packed color, implemented by Bulb and Group so
 * both can be adjusted through one type.
 */
package com.melvonix.classes;

public abstract class Light extends Entity {
    public abstract void setBrightness(int brightness);

    public abstract void setColor(int color);

    public abstract int getBrightness();

    public abstract int getColor();
}
