/*
 * Bundles what is needed to map screen areas of a plot back to data. For each of seven roles
 * (column, row, x, y, y2, size and group) it keeps a VariableList, a PlotValueZone array and a
 * LabelZoneList, plus one more value-zone array for data elements. Instances are filled through a
 * constructor and then read through getters or, by subclasses and same-package code, through the
 * protected fields. Both constructors store references only, so arrays and lists are shared with
 * whoever supplied them.
 */
package com.ralnoro.graphics.components;

import java.awt.Component;

public class PlotImageMapInfo
{
    /**
     * Shallow copy: the new instance points at the same lists and arrays as other, so changing an
     * array element through either one shows in both. A null other leaves every field null, and
     * the public source field is not copied.
     */
    public PlotImageMapInfo(PlotImageMapInfo other)
    {
        super();
        if (other != null)
        {
            this.columnVariableList = other.columnVariableList;
            this.rowVariableList = other.rowVariableList;
            this.xVariableList = other.xVariableList;
            this.yVariableList = other.yVariableList;
            this.y2VariableList = other.y2VariableList;
            this.sizeVariableList = other.sizeVariableList;
            this.groupVariableList = other.groupVariableList;

            // dataElementValueZones has no matching variable or label list; it is copied together
            // with the per-role zone arrays.
            this.columnValueZones = other.columnValueZones;
            this.rowValueZones = other.rowValueZones;
            this.xValueZones = other.xValueZones;
            this.yValueZones = other.yValueZones;
            this.y2ValueZones = other.y2ValueZones;
            this.sizeValueZones = other.sizeValueZones;
            this.groupValueZones = other.groupValueZones;
            this.dataElementValueZones = other.dataElementValueZones;

            this.columnLabelZoneList = other.columnLabelZoneList;
            this.rowLabelZoneList = other.rowLabelZoneList;
            this.xLabelZoneList = other.xLabelZoneList;
            this.yLabelZoneList = other.yLabelZoneList;
            this.y2LabelZoneList = other.y2LabelZoneList;
            this.sizeLabelZoneList = other.sizeLabelZoneList;
            this.groupLabelZoneList = other.groupLabelZoneList;
        }
    }

    /**
     * Parameters come in three blocks: variable lists, then value zones, then label zone lists.
     * Each block runs column, row, x, y, y2, size, group, and the data-element zones close the
     * middle block. Swapping two arguments of the same type still compiles, so callers must keep
     * this order.
     */
    public PlotImageMapInfo(
            VariableList columnVariableList, VariableList rowVariableList,
            VariableList xVariableList, VariableList yVariableList,
            VariableList y2VariableList, VariableList sizeVariableList,
            VariableList groupVariableList,
            PlotValueZone[] columnValueZones, PlotValueZone[] rowValueZones,
            PlotValueZone[] xValueZones, PlotValueZone[] yValueZones,
            PlotValueZone[] y2ValueZones, PlotValueZone[] sizeValueZones,
            PlotValueZone[] groupValueZones,
            PlotValueZone[] dataElementValueZones,
            LabelZoneList columnLabelZoneList, LabelZoneList rowLabelZoneList,
            LabelZoneList xLabelZoneList, LabelZoneList yLabelZoneList,
            LabelZoneList y2LabelZoneList, LabelZoneList sizeLabelZoneList,
            LabelZoneList groupLabelZoneList)
    {
        super();
        this.columnVariableList = columnVariableList;
        this.rowVariableList = rowVariableList;
        this.xVariableList = xVariableList;
        this.yVariableList = yVariableList;
        this.y2VariableList = y2VariableList;
        this.sizeVariableList = sizeVariableList;
        this.groupVariableList = groupVariableList;

        this.columnValueZones = columnValueZones;
        this.rowValueZones = rowValueZones;
        this.xValueZones = xValueZones;
        this.yValueZones = yValueZones;
        this.y2ValueZones = y2ValueZones;
        this.sizeValueZones = sizeValueZones;
        this.groupValueZones = groupValueZones;
        this.dataElementValueZones = dataElementValueZones;

        this.columnLabelZoneList = columnLabelZoneList;
        this.rowLabelZoneList = rowLabelZoneList;
        this.xLabelZoneList = xLabelZoneList;
        this.yLabelZoneList = yLabelZoneList;
        this.y2LabelZoneList = y2LabelZoneList;
        this.sizeLabelZoneList = sizeLabelZoneList;
        this.groupLabelZoneList = groupLabelZoneList;
    }

    public VariableList getColumnVariableList()
    {
        return columnVariableList;
    }

    public VariableList getRowVariableList()
    {
        return rowVariableList;
    }

    public VariableList getXVariableList()
    {
        return xVariableList;
    }

    public VariableList getYVariableList()
    {
        return yVariableList;
    }

    public VariableList getY2VariableList()
    {
        return y2VariableList;
    }

    public VariableList getSizeVariableList()
    {
        return sizeVariableList;
    }

    public VariableList getGroupVariableList()
    {
        return groupVariableList;
    }

    public LabelZoneList getXLabelZoneList()
    {
        return xLabelZoneList;
    }

    /**
     * Returns the stored array itself, not a copy; writing into it alters this info and any copy
     * made from it.
     */
    public PlotValueZone[] getXValueZones()
    {
        return xValueZones;
    }

    public LabelZoneList getYLabelZoneList()
    {
        return yLabelZoneList;
    }

    public PlotValueZone[] getYValueZones()
    {
        return yValueZones;
    }

    public LabelZoneList getY2LabelZoneList()
    {
        return y2LabelZoneList;
    }

    public PlotValueZone[] getY2ValueZones()
    {
        return y2ValueZones;
    }

    public LabelZoneList getColumnLabelZoneList()
    {
        return columnLabelZoneList;
    }

    public PlotValueZone[] getColumnValueZones()
    {
        return columnValueZones;
    }

    public PlotValueZone[] getDataElementValueZones()
    {
        return dataElementValueZones;
    }

    public LabelZoneList getRowLabelZoneList()
    {
        return rowLabelZoneList;
    }

    public PlotValueZone[] getRowValueZones()
    {
        return rowValueZones;
    }

    public LabelZoneList getGroupLabelZoneList()
    {
        return groupLabelZoneList;
    }

    public PlotValueZone[] getGroupValueZones()
    {
        return groupValueZones;
    }

    /**
     * For the size role, only the variable list has a getter; its value zones and label zone list
     * are reached through these protected fields.
     */
    protected VariableList columnVariableList;
    protected VariableList rowVariableList;
    protected VariableList xVariableList;
    protected VariableList yVariableList;
    protected VariableList y2VariableList;
    protected VariableList groupVariableList;
    protected VariableList sizeVariableList;

    protected PlotValueZone[] columnValueZones;
    protected PlotValueZone[] rowValueZones;
    protected PlotValueZone[] xValueZones;
    protected PlotValueZone[] yValueZones;
    protected PlotValueZone[] y2ValueZones;
    protected PlotValueZone[] groupValueZones;
    protected PlotValueZone[] sizeValueZones;
    protected PlotValueZone[] dataElementValueZones;

    protected LabelZoneList columnLabelZoneList;
    protected LabelZoneList rowLabelZoneList;
    protected LabelZoneList xLabelZoneList;
    protected LabelZoneList yLabelZoneList;
    protected LabelZoneList y2LabelZoneList;
    protected LabelZoneList sizeLabelZoneList;
    protected LabelZoneList groupLabelZoneList;

    /**
     * Neither constructor sets source, so it starts null and gets a value only by direct
     * assignment.
     */
    public Component source;
}
