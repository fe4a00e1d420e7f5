/*
 * Forwards every tree setting to the table axis model it was built for and keeps no state of its
 * own, so a read always returns what that axis model holds. Only code in this package can create
 * one, passing the axis model it belongs to.
 */
package com.ralnoro.graphics.components;

/**
 * The hierarchy (tree) part of a table axis: whether rows are shown as a tree, and the icons of
 * particular values. It works on the table axis model it belongs to, so the table sees every
 * change.
 * @see TableAxisModel#getHierarchyModel()
 */
public class HierarchyModel
{
    private final TableAxisModel tableAxisModel;

    HierarchyModel(TableAxisModel tableAxisModel)
    {
        this.tableAxisModel = tableAxisModel;
    }

    public void setEnabled(boolean enabled)
    {
        tableAxisModel.setHierarchyEnabled(enabled);
    }

    public boolean isEnabled()
    {
        return tableAxisModel.isHierarchyEnabled();
    }

    /** Shows the icon of the model for the value, in place of the tree's open/closed/leaf icons. */
    public void putTreeIconModel(Object value, TreeIconModel model)
    {
        // The one icon is stored as the plain, open, closed and leaf icon, so the value looks the
        // same in every tree state; model must not be null, since getIcon is called on it.
        tableAxisModel.putTreeValueIcon(value, model.getIcon());
        tableAxisModel.putTreeValueOpenIcon(value, model.getIcon());
        tableAxisModel.putTreeValueClosedIcon(value, model.getIcon());
        tableAxisModel.putTreeValueLeafIcon(value, model.getIcon());
    }

    public void removeTreeIconModel(Object value)
    {
        // Clears all four kinds together, undoing putTreeIconModel for the value.
        tableAxisModel.removeTreeValueIcon(value);
        tableAxisModel.removeTreeValueOpenIcon(value);
        tableAxisModel.removeTreeValueClosedIcon(value);
        tableAxisModel.removeTreeValueLeafIcon(value);
    }
}
