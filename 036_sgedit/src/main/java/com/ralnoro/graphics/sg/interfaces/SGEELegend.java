/*
 * Exposes a legend for selection and editing. To the legend settings it adds the bounds, the title
 * area, the background and border colors, the orientation, and whether the legend sits inside the
 * plot area and has its background on. Of all these, only the title can be set.
 */
package com.ralnoro.graphics.sg.interfaces;

import java.awt.Color;
import java.awt.Rectangle;

/**
 * A legend the graph editor can select and change.
 */
public interface SGEELegend extends SGEditableElement, LegendInterface {
    java.awt.Color getBackgroundColor();
    java.awt.Color getBorderColor();
    Rectangle getBounds();
    int getInsidePosition();
    int getOrientation();
    int getOutsidePosition();
    String getTitle();
    Rectangle getTitleArea();
    TextInterface getTitleTextStyle();
    boolean isBackgroundOn();
    boolean isDiscrete();
    boolean isInside();
    void setTitle(String label);
}
