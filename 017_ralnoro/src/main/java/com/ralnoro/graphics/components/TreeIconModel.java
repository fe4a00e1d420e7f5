/*
 * Wraps one icon, fixed at construction, which HierarchyModel copies into all four tree icon slots
 * of a value.
 */
package com.ralnoro.graphics.components;

import javax.swing.Icon;

/**
 * The icon a tree table shows for one value (task) of its hierarchy, open or closed.
 */
public class TreeIconModel
{
    private final Icon icon;

    public TreeIconModel(Icon icon)
    {
        this.icon = icon;
    }

    public Icon getIcon()
    {
        return icon;
    }
}
