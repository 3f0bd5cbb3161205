/*
 * Named set of lights with its own brightness, color and remark; members holds the list that was
 * passed in, not a copy.
 */
package com.melvonix.classes;

import java.util.List;

public final class Group extends Light {
    private String remark = "";
    private String name;
    private int brightness;
    private int color;
    private List members;

    public Group(String name, int brightness, int color, List bulbs) {
        this.name = name;
        this.brightness = brightness;
        this.color = color;
        this.members = bulbs;
    }

    public final String getName() {
        return this.name;
    }

    @Override
    public final void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setMembers(List members) {
        this.members = members;
    }

    public final List getMembers() {
        return members;
    }

    @Override
    public final void setColor(int color) {
        this.color = color;
    }

    public final void setRemark(String remark) {
        this.remark = remark;
    }

    public final String getRemark() {
        return remark;
    }

    @Override
    public final boolean equals(Object o){
        if(o instanceof Group && ((Group)o).remark.equals(this.remark)){
            return true;
        }
        return false;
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
