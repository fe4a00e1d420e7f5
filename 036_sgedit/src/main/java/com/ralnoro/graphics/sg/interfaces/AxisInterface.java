/*
 * Exposes an axis to the editing panels. Its label, tick values, grid, line and ticks can all be
 * read, but only the label text and the grid, label and tick value switches can be written; the
 * line and tick switches are read-only.
 */
package com.ralnoro.graphics.sg.interfaces;

import java.awt.Rectangle;

/**
 * An axis as the axis panels edit it: label, tick values, grid and line.
 */
public interface AxisInterface {
    int getAxisType();
    Object getElementID();
    LineInterface getGridStyle();
    String getLabel();
    Rectangle getLabelArea();
    TextInterface getLabelTextStyle();
    TextInterface getValueTextStyle();
    boolean isGridOn();
    boolean isLabelOn();
    boolean isLineOn();
    boolean isTickValuesOn();
    boolean isTicksOn();
    void setGridOn(boolean p0);
    void setLabel(String p0);
    void setLabelOn(boolean p0);
    void setTickValuesOn(boolean p0);
}
