package com.ralnoro.graphics.sg.interfaces;

import java.awt.Rectangle;

public interface SGEEAxis extends SGEditableElement {
    default int getAxisType() {return 0;}
    String getLabel();
    Rectangle getLabelArea();
    TextInterface getLabelTextStyle();
    boolean isLabelOn();
    boolean isLabelRotated();
    void setLabel(String label);
    void setLabelOn(boolean onOrOff);
    default void setValueTextStyle(TextInterface valueStyle) {}
}
