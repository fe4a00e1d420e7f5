/*
 * Pairs a gallery group name with whether its tab is shown; toString gives the name so Swing lists
 * and combo boxes display it.
 */
package com.ralnoro.graphics.sgdesigner;

/**
 * A gallery group as listed for organizing: its name and whether its tab is shown.
 */
public class GroupItem {

    public String group;
    public boolean selected;

    public GroupItem(String group, boolean selected) {
        this.group = group;
        this.selected = selected;
    }

    public String getGroup() {
        return group;
    }

    public String toString() {
        return group;
    }
}
