/*
 * Exposes an axis for selection and editing: its type, its label text, area, style and on/off
 * switch, and whether the label is drawn rotated.
 */
package com.ralnoro.graphics.sg.interfaces;

import java.awt.Rectangle;

/**
 * An axis the graph editor can select and change.
 */
public interface SGEEAxis extends SGEditableElement {
    int getAxisType();
    String getLabel();
    Rectangle getLabelArea();
    TextInterface getLabelTextStyle();
    boolean isLabelOn();
    boolean isLabelRotated();
    void setLabel(String label);
    void setLabelOn(boolean onOrOff);
}
