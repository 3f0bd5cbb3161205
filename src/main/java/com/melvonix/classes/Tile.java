/*
 * Named item with a property map and a bitmap icon. The map and icon are stored as passed, and
 * only the name and map can be replaced later.
 */
package com.melvonix.classes;

import android.graphics.Bitmap;

import java.util.Map;

public final class Tile extends Entity {
    private String name;
    private Map properties;
    private Bitmap icon;

    public Tile(String name, Map properties, Bitmap icon) {
        this.name = name;
        this.properties = properties;
        this.icon = icon;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setProperties(Map properties) {
        this.properties = properties;
    }

    public final Map getProperties() {
        return properties;
    }

    public final Bitmap getIcon() {
        return this.icon;
    }
}
